/*
 * Base map entity for an avatar. It holds a Skin actor, a nickname label coloured by faction and
 * optional icons for level, shield, time warp, treasure map and guild rank. The constructor adds
 * the skin and label, creates the level icon when allowed, then calls updateData, which runs the
 * icon updates before updateName so the name layout sees which shield and time-warp images exist.
 * Each update adds or removes its icon according to the current AvatarData, creating the image
 * lazily on first need.
 */
package com.garririx.game.maps.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.GuildStorage;

import packet.Static;

public abstract class BaseAvatar extends TpmapEntity implements Disposable {

    protected final Storage storage = Storage.getInstance();
    protected final Assets assets = Assets.getInstance();
    protected final Model model = Model.getInstance();
    protected final TextureAtlas elements = assets.get("entity/entity_elements.atlas");

    /**
     * Static flag shared by every avatar; together with a level of at most 11 it decides whether
     * the level is drawn as a separate icon instead of inside the name.
     */
    public static boolean showLevelIcon = false;

    protected Skin skin;
    protected TimeWarpIcon timeWarp;
    protected Image shield;
    protected Image treasureMap;
    protected Image guild;
    protected Image level;
    protected Label nickname;
    /**
     * Rank last drawn on the guild icon, compared in updateGuild so the drawable is only replaced
     * when the rank changes.
     */
    protected long currentGuildRank;
    public AvatarData avatar;

    public BaseAvatar(AvatarData avatar, Skin skin) {
        this.avatar = avatar;
        this.skin = skin;

        setPriority(10);
        addActor(skin);
        skin.idle();

        BitmapFont font = assets.get("Verdana-Bold_12.ttf", BitmapFont.class);
        Label.LabelStyle nicknameStyle = new Label.LabelStyle(font, Color.valueOf(storage.faction.getColor(avatar.fractionId)));
        nickname = new Label(avatar.getFullName(), nicknameStyle);
        addActor(nickname);

        if (canShowLevelIcon()) {
            level = new Image(assets.getDrawable(elements, "level" + avatar.level));
            // The level value is kept as the user object so updateName can tell whether the icon
            // still matches avatar.level.
            level.setUserObject(avatar.level);
            addActor(level);
        }

        updateData();

        Image shadow = new Image(elements.findRegion("shadow"));
        shadow.setPosition(2, 2);
        // Inserted at child index 0 so the shadow is drawn beneath the skin and every other child.
        addActorAt(0, shadow);
    }

    public void updateData() {

        updateTimeWarp();
        updateTreasureMap();
        updateGuild();
        updateShield();
        updateName();
    }

    public void updateShield() {
        // The shield shows only while its timestamp is positive and later than server time; a zero
        // or expired value removes the icon from the group but keeps the image object for reuse.
        if (avatar.shield > 0L && avatar.shield > model.getServerTime()) {
            if (shield == null) {
                shield = new Image(elements.findRegion("shield_icon"));
                shield.setColor(Color.valueOf(storage.faction.getColor(avatar.fractionId)));
            }
            addActor(shield);
        } else {
            if (shield != null) {
                shield.remove();
            }
        }
    }

    public void updateTimeWarp() {
        if (avatar.timeWarpTypeId > 0) {
            if (timeWarp == null) {
                Array<TextureRegion> regions = assets.extractRegions(elements, "time_warp_icon");
                Array<Drawable> states = new Array<>(2);

                for (TextureRegion r : regions) {
                    states.add(new TextureRegionDrawable(r));
                }

                timeWarp = new TimeWarpIcon(states);
            }
            // The type is looked up on every call, so a changed timeWarpTypeId updates the code on
            // an icon that already exists.
            Static.StaticTimeWarpType timeWarpType = storage.timeWarp.get(avatar.timeWarpTypeId);
            timeWarp.setType(timeWarpType.getCode());
            addActor(timeWarp);
        } else if (timeWarp != null) {
            timeWarp.remove();
        }
    }

    public void updateTreasureMap() {
        if (avatar.treasureId > 0) {
            if (treasureMap == null) {
                treasureMap = new Image(elements.findRegion("treasure_map_icon"));
                treasureMap.setPosition(-4, 56);
            }
            addActor(treasureMap);
        } else if (treasureMap != null) {
            treasureMap.remove();
        }
    }

    public void updateGuild() {
        if (avatar.guildId > 0L) {

            Static.StaticGuildRank rank = avatar.getGuildRank();
            // The rank is turned into a frame index that selects one region from the "guild_icon"
            // sequence.
            int frame = GuildStorage.getGuildRankFrame(rank);
            TextureRegion guildTexture = assets.extractRegions(elements, "guild_icon").get(frame);

            if (guild == null) {
                guild = new Image(guildTexture);
                guild.setPosition(51, 54);
                addActor(guild);
            } else {
                // И если текущий ранг отличается от сохранённого, то обновить картинку
                if (rank.getRank() != currentGuildRank) {
                    guild.setDrawable(new TextureRegionDrawable(guildTexture));
                }
            }

            currentGuildRank = rank.getRank();
        } else if (guild != null) {
            guild.remove();
            // Unlike the other icons, the guild image is dropped after removal, so a later guild
            // membership creates and adds a fresh image.
            guild = null;
        }
    }

    protected void updateName() {

        if (canShowLevelIcon()) {
            // With a level icon the name omits the level; the April Fools text replaces the name
            // but the level icon is still updated.
            if (!model.isItAprilFoolsDay()) {
                nickname.setText(avatar.getFullNameWithoutLevel());
            } else {
                nickname.setText("Dude");
            }

            // The drawable is swapped only when avatar.level differs from the user object stored
            // in the constructor.
            if (!level.getUserObject().equals(avatar.level)) {
                level.setDrawable(assets.getDrawable(elements, "level" + avatar.level));
            }
        } else {
            if (!model.isItAprilFoolsDay()) {
                nickname.setText(avatar.getFullName());
            } else {
                nickname.setText("Dude [" + avatar.level + "]");
            }
        }

        nickname.pack();

        // Centres label plus optional level icon around x = 37: a 60 wide label and a 14 wide icon
        // give x = 37 - 74 / 2 = 0, and the icon then sits at 0 + 60 + 2 = 62.
        nickname.setPosition(37 - (nickname.getWidth() + (canShowLevelIcon() ? level.getWidth() : 0f)) / 2, 100);
        float offset = 0f;

        if (shield != null) {
            shield.setY(nickname.getY() + (nickname.getHeight() - shield.getHeight()) / 2);
            shield.setX(nickname.getX() - shield.getWidth() - 3f);
            // While a shield image exists, the 14 offset moves the time-warp icon further left to
            // clear it; otherwise the time-warp icon sits 2 px left of the name.
            offset = 14;
        }

        if (timeWarp != null) {
            timeWarp.setY(nickname.getY() + (nickname.getHeight() - timeWarp.getHeight()) / 2);
            timeWarp.setX(nickname.getX() - timeWarp.getWidth() - 2f - offset);
        }

        if (canShowLevelIcon()) {
            level.setPosition(nickname.getX() + nickname.getWidth() + 2f, nickname.getY() + (nickname.getHeight() - level.getHeight()) / 2);
        }
    }

    protected boolean canShowLevelIcon() {
        return showLevelIcon && avatar.level <= 11;
    }

    @Override
    public void dispose() {

    }
}
