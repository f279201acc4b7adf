/*
 * Builds an error window for a punishment notice but does not open it.
 */
package com.garririx.game.managers;

import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.GameWindow;
import com.garririx.game.windows.warning.WarningWindow;

import packet.Punishment;

/**
 * Notices of punishments: code 1 = ban, 2 = chat mute.
 */
public class PunishmentManager {

    public static GameWindow createWindow(Punishment.PunishmentDto punishment) {
        // Any code other than 1 gets the chat-mute title.
        String title = punishment.getCode() == 1 ? "Персонаж заблокирован" : "Чат заблокирован";
        // The message is the description, then a line with the converted end time.
        String message = punishment.getDescription() + "\nДо " + TimeUtils.convertTime(punishment.getTime());
        return new WarningWindow(WarningWindow.Type.ERROR, title, message, "Ок");
    }
}
