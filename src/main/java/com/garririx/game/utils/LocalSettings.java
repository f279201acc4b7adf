/*
 * Stores the game's user settings in the libGDX preferences file "garririx-settings" and writes
 * each change to disk right away with flush. Boolean options are read with defaults. Most of them
 * default to on, and level icons default to off. The language falls back to a value worked out
 * from the system locale. Payment records are kept as one JSON string under "transactions",
 * holding a map from order id to PlayerTransaction. Every transaction method parses that whole
 * string, changes the map and writes it all back.
 */
package com.garririx.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.garririx.payment.PlayerTransaction;

import java.util.Locale;

import packet.Payment;

public class LocalSettings {

    public static final String VIBRATION = "vibration";

    public static final String VIBRATION_IN_BATTLE = "vibration-in-battle";

    public static final String CHAT_AUTO_OPEN = "chat-auto-open";

    public static final String SOUND = "sound";

    public static final String MUSIC = "music";

    public static final String LEVEL_ICONS = "level_icons";

    public static final String TRANSACTIONS = "transactions";

    public static final String LANG = "language";

    public static final String GAME_NOTIFICATIONS ="main_notifications";

    public static final String PLAYER_NOTIFICATIONS = "player_notifications";

    public static final String LANG_RU = "ru";

    public static final String LANG_EN = "en";

    /**
     * This shared instance is created when the class initializes, so the constructor's Gdx.app
     * lookup runs then. The libGDX application must already exist before the class is first used.
     */
    private static final LocalSettings instance = new LocalSettings();

    private Preferences prefs;

    public static LocalSettings getInstance(){
        return LocalSettings.instance;
    }

    public LocalSettings(){
        prefs = Gdx.app.getPreferences("garririx-settings");
    }

    /**
     * Maps the system language codes ru, be, kk, ky, uk, uz and ce to "ru" and all other codes to
     * "en". That result is only the default, because a LANG value saved earlier takes priority.
     * For example, a "de" system with nothing saved returns "en".
     */
    public String getLang(){
        String locale = Locale.getDefault().getLanguage();
        switch(locale){
            case "ru":
            case "be":
            case "kk":
            case "ky":
            case "uk":
            case "uz":
            case "ce":
                locale = LANG_RU;
                break;
            default:
                locale = LANG_EN;
        }
        return prefs.getString(LANG, locale);
    }

    /**
     * Writes the value and flushes at once, so each call is persisted on its own.
     */
    public void save(String setting, String value){
        prefs.putString(setting, value);
        prefs.flush();
    }

    public boolean get(String setting, boolean defaultVal){
        return prefs.getBoolean(setting, defaultVal);
    }

    public void enable(String setting, boolean value){
        prefs.putBoolean(setting, value);
        prefs.flush();
    }

    public boolean sound(){
        return prefs.getBoolean(SOUND, true);
    }

    public boolean music(){
        return prefs.getBoolean(MUSIC, true);
    }

    public boolean vibration(){
        return prefs.getBoolean(VIBRATION, true);
    }

    public boolean levelIcons(){
        return prefs.getBoolean(LEVEL_ICONS, false);
    }

    public boolean vibrationInBattle() {
        return prefs.getBoolean(VIBRATION_IN_BATTLE, true);
    }

    public boolean chatAutoOpen() {
        return prefs.getBoolean(CHAT_AUTO_OPEN, true);
    }

    /**
     * The lookup key is the order id. If that id is already stored, the method returns without
     * writing, so the first record saved for an order is kept and later ones are ignored. When
     * parsing gives no map, a new empty map is started and the record becomes its first entry.
     */
    public void saveTransaction(PlayerTransaction pt){
        String payments = prefs.getString("transactions");
        Json json = new Json();
        ObjectMap<String, PlayerTransaction> map = json.fromJson(ObjectMap.class, PlayerTransaction.class, payments);
        if(map != null){
            if(map.containsKey(pt.transaction.getOrderId())){
                return;
            }
        } else {
            map = new ObjectMap<String, PlayerTransaction>();
        }
        map.put(pt.transaction.getOrderId(), pt);
        prefs.putString("transactions", json.toJson(map));
        prefs.flush();
    }

    /**
     * Returns whatever the stored JSON parses to, which can be null when nothing usable is saved,
     * so callers must check for null.
     */
    public ObjectMap<String, PlayerTransaction> transactions(){
        String payments = prefs.getString("transactions");
        Json json = new Json();
        ObjectMap<String, PlayerTransaction> map = json.fromJson(ObjectMap.class, PlayerTransaction.class, payments);
        return map;
    }

    /**
     * Sets processed on the entry for the order and writes the whole map back. The entry itself
     * stays in the map. An unknown order id changes nothing, and a map that fails to parse only
     * logs an error.
     */
    public void transactionProcessed(Payment.PaymentDto paymentDto) {
        String payments = prefs.getString("transactions");
        Json json = new Json();
        ObjectMap<String, PlayerTransaction> map = json.fromJson(ObjectMap.class, PlayerTransaction.class, payments);
        if(map == null){
            Gdx.app.error(getClass().getSimpleName(), "Payments map is null");
            return;
        }
        PlayerTransaction pt = map.get(paymentDto.getOrderId());
        if(pt == null){
            return;
        }
        pt.processed = true;
        prefs.putString("transactions", json.toJson(map));
        prefs.flush();
    }
}
