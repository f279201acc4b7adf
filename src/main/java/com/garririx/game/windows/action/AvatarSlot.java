/*
 * Builds a scene2d card for one avatar in its constructor, from top to bottom. First comes a name
 * plate whose background depends on the avatar's faction, with an optional time-warp icon. Next is
 * the avatar picture, with tableOfControls stacked over it; that table holds the treasure-map and
 * guild-rank icons. Last is a two-column table of stat rows filled by addStatField. Subclasses add
 * their own controls to tableOfControls after this constructor returns, so they draw on top of the
 * picture.
 */
package com.garririx.game.windows.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.GuildStorage;

import packet.Static;

public class AvatarSlot extends Table {

    /**
     * Singletons read once at construction; subclasses reuse assets and storage for their own
     * widgets.
     */
    protected final Assets assets = Assets.getInstance();
    protected final Storage storage = Storage.getInstance();
    protected final Model model = Model.getInstance();

    /**
     * Colour of stat labels; the first stat row uses numColor for both its label and its value to
     * set it apart.
     */
    protected final Color nameColor = Color.valueOf("#F0E9CF");
    protected final Color numColor = Color.valueOf("#EFD774");

    protected AvatarData avatar;

    /**
     * Layered over the avatar image by the Stack below; it is created here so subclasses can
     * append buttons beneath the icon row.
     */
    protected Table tableOfControls;

    /**
     * When true, the first stat row shows experience instead of the unit count.
     */
    private boolean isRatingSlot;

    public AvatarSlot(final AvatarData avatar, boolean isRatingSlot) {
        this.avatar = avatar;
        this.isRatingSlot = isRatingSlot;

        TextureAtlas elements = assets.get("entity/entity_elements.atlas");

        // The faction is looked up by the avatar's fractionId; its code chooses which of the two
        // name-plate backgrounds is used.
        Static.StaticFaction fraction = storage.faction.get(avatar.fractionId);
        boolean isOseon = storage.faction.isOseon(fraction.getCode());

        String nameBack = isOseon ? "fraction_back0001" : "fraction_back0002";

        Table nameTable = new Table();
        // A nine-patch background lets the plate stretch to fit the name label.
        nameTable.setBackground(assets.getNinePatchDrawable(assets.getCommonAtlas(), nameBack, 15, 15, 0, 4));

        // Имя игрока
        Label.LabelStyle nameStyle = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);

        // When model.isItAprilFoolsDay() is true, every avatar shows the same mock name with only
        // its level. For example, level 12 gives "Dude [12]".
        String nickName = model.isItAprilFoolsDay() ? ("Dude [" + avatar.level + "]") : avatar.getFullName();
        Label name = new Label(nickName, nameStyle);

        // Time warp
        if (avatar.hasTimeWarp()) {
            // Any timeWarpTypeId other than 2 falls back to frame 1, so the region looked up is
            // always "time_warp_icon0001" or "time_warp_icon0002".
            int type = avatar.timeWarpTypeId == 2 ? 2 : 1;
            TextureRegionDrawable drawable = assets.getDrawable(elements, "time_warp_icon000" + type);

            // The icon is added only when the atlas returned a real region; otherwise the plate
            // holds just the name.
            if (drawable.getRegion() != null) {
                Image timeWarp = new Image(drawable);
                nameTable.add(timeWarp).expand().right();
            }
        }

        // The name goes in after the optional icon, so the icon takes the left cell and is pushed
        // right against the name.
        nameTable.add(name).expand().top();
        add(nameTable).minWidth(146).space(6).row();

        // Авартар игрока
        tableOfControls = new Table();
        String iconName = avatar.getImageName() + "_icon";
        Container<Image> avatarImage = new Container<Image>(new Image(assets.getDrawable(assets.getCommonAtlas(), iconName)));
        avatarImage.align(Align.top);
        // The Stack draws avatarImage first and tableOfControls over it, both in one
        // 136-pixel-high cell that spans the card's width.
        add(new Stack(avatarImage, tableOfControls)).expandX().fillX().top().height(136).row();

        // Поверх аватарки список иконок

        Table icons = new Table();

        // Treasure map icon
        if (avatar.treasureId > 0) {
            Image treasureMapIcon = new Image(assets.getDrawable(elements, "treasure_map_icon"));
            icons.add(treasureMapIcon).expand().left().top();
        }

        // Guild icon
        if (avatar.hasGuild()) {
            // The rank is resolved from guildRankId, and GuildStorage maps it to an index into the
            // frames extracted from "guild_icon".
            Static.StaticGuildRank rank = storage.guildRanks.get(avatar.guildRankId);
            int frame = GuildStorage.getGuildRankFrame(rank);

            TextureRegion guildTexture = assets.extractRegions(elements, "guild_icon").get(frame);
            // Linear filtering keeps the 0.85 scaled icon smooth. Because it is set on the whole
            // texture, it also applies to every other region on the same atlas page.
            guildTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Image guild = new Image(new TextureRegionDrawable(guildTexture));
            guild.setScale(.85f);
            icons.add(guild).expand().right().top().padRight(24);
        }

        // The icon row sits at the top of the controls layer; subclasses add their rows after it.
        tableOfControls.add(icons).expand().fillX().top().row();

        Table stats = new Table();
        // Two pixels of spacing between every label and value cell.
        stats.defaults().space(2);


        // Количество юнитов в отряде или опыт для рейтинга
        if (!isRatingSlot) {
            // A rating slot swaps the unit count for experience; the rest of the stat rows are the
            // same in both modes.
            addStatField(stats, model.lang.get("window.profile.units"), avatar.numUnits, numColor, numColor);
        } else {
            addStatField(stats, model.lang.get("window.profile.experiance"), avatar.experience, numColor, numColor);
        }

        // Количество побед
        addStatField(stats, model.lang.get("window.profile.wins"), avatar.wins, nameColor, numColor);
        // Количество поражений
        addStatField(stats, model.lang.get("window.profile.defeats"), avatar.defeats, nameColor, numColor);
        // Ничьи
        addStatField(stats, model.lang.get("window.profile.draws"), avatar.draws, nameColor, numColor);
        // Побеги
        addStatField(stats, model.lang.get("window.profile.escapes"), avatar.escape, nameColor, numColor);
        // Серия побед
        addStatField(stats, model.lang.get("window.profile.win_streak"), avatar.winsStreak, nameColor, numColor);

        add(stats);
    }

    /**
     * Appends one complete row to the given table: a left-aligned label that takes the spare
     * width, then a bold value pushed to the right, then row(). The value is shown through
     * String.valueOf, so 15 becomes "15". The value label is returned so a caller could update it
     * later; the constructor ignores it.
     */
    private Label addStatField(Table table, String name, Object value, Color nameColor, Color numColor) {
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, nameColor);
        Label text = new Label(name, style);
        table.add(text).expandX().fillX().left();

        Label.LabelStyle styleBold = new Label.LabelStyle(assets.getFont().arialBold14, numColor);
        Label num = new Label(String.valueOf(value), styleBold);
        num.setAlignment(Align.right);
        table.add(num).expandX().right().row();

        return num;
    }
}
