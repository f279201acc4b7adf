/*
 * Builds a panel describing one clan: its master's profile (name, avatar icon, guild-rank and
 * treasure-map badges, a message button and battle statistics), followed by the clan's own figures
 * and description. The constructor lays out every widget once with empty or zero values, and
 * update fills them from a ClanDto; update can be called again to show another clan. The master
 * AvatarData is reused across updates, so the message button always addresses the master from the
 * latest update. An optional button sends a membership application to the clan last passed to
 * update.
 */
package com.garririx.game.windows.clan;

import static com.badlogic.gdx.graphics.Color.WHITE;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.massage.MessageWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Commander;
import com.garririx.net.DataConverter;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.GuildStorage;

import packet.Clan;
import packet.Static;

public class ClanInfoView extends Table {
    private final Assets assets = Assets.getInstance();
    private final Model model = Model.getInstance();
    private final Storage storage = Storage.getInstance();
    /**
     * A separate atlas holding the guild rank icons and the treasure map icon that update places
     * on the avatar.
     */
    private final TextureAtlas elements = assets.get("entity/entity_elements.atlas");

    /**
     * nameColor is used for captions and the description; numColor for every statistic value.
     */
    private final Color nameColor = Color.valueOf("#F0E9CF");
    private final Color numColor = Color.valueOf("#EFD774");

    /**
     * update hands this object to DataConverter.fromAvatarDto and then reads its fields, so it
     * describes the master shown last.
     */
    private final AvatarData master = new AvatarData();
    private final Label name;
    private final Image avatarImage;
    private final Image guild;
    private final Image treasureMap;
    private final ImageButton messageBtn;
    private final Label wins;
    private final Label defeats;
    private final Label draws;
    private final Label escapes;
    private final Label winStreak;
    private final Label clanName;
    private final Label clanSize;
    private final Label clanRating;
    private final Label clanCoffers;
    private final Label clanPrice;
    private Label clanDesc;
    private Table nameTable;
    /**
     * Null until the first update; the application button reads its tag.
     */
    private Clan.ClanDto clan;

    public ClanInfoView(boolean showAppBtn) {
        setBackground(assets.getNinePatchDrawable(assets.getWindowAtlas(), "content_background", 12, 12, 5, 10));

        Table content = new Table();
        content.defaults().space(10);
        // The content scrolls inside a fixed 354-pixel-high area.
        add(new ScrollPane(content)).height(354).expand().top();

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774"));
        Label title = new Label(model.lang.get("window.clans.master"), labelStyle);
        content.add(title).colspan(2).row();

        Table profile = new Table();
        profile.defaults().space(6);
        content.add(profile);

        TextureAtlas atlas = assets.getCommonAtlas();

        // The name sits in its own table so update can swap that table's background by faction.
        nameTable = new Table();
        Label.LabelStyle nameStyle = new Label.LabelStyle(assets.getFont().arialBold14, WHITE);
        name = new Label("", nameStyle);
        nameTable.add(name).expand().top();
        profile.add(nameTable).width(146).expand().top().row();

        avatarImage = new Image();
        Stack stack = new Stack(avatarImage);

        Table table = new Table();
        guild = new Image();
        treasureMap = new Image();
        // Negative padding pushes the treasure badge past the avatar's top-left corner and the
        // guild badge to its top-right corner.
        table.add(treasureMap).expand().top().left().padLeft(-18).padTop(-10);
        table.add(guild).expand().top().right().padRight(-1).padTop(-1).row();
        // An empty cell fills the lower-left slot, so the message button lands in the second
        // column of the second row, at the avatar's bottom-right.
        table.add();
        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = assets.getDrawable(atlas, "message_btn0001");
        btnStyle.down = assets.getDrawable(atlas, "message_btn0003");
        messageBtn = new ImageButton(btnStyle);
        table.add(messageBtn).expand().bottom().right().padRight(-14).padBottom(-12).row();
        messageBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reads master.name when clicked, not when built, so the message goes to the
                // master from the most recent update.
                WindowManager.getInstance().open(new MessageWindow(master.name), true);
            }
        });

        stack.add(table);
        profile.add(stack).expand().top().center().padTop(10).padBottom(16).row();

        // The application button is only created when the caller asks for it; without it, clan is
        // read only by update.
        if (showAppBtn) {
            TextButton.TextButtonStyle appBtnStyle = new TextButton.TextButtonStyle();
            appBtnStyle.up = assets.getNinePatchDrawable(atlas, "clan_red_btn_up", 5, 5, 2, 2);
            appBtnStyle.down = assets.getNinePatchDrawable(atlas, "clan_red_btn_down", 5, 5, 2, 2);
            appBtnStyle.font = assets.getFont().arial14;
            appBtnStyle.fontColor = WHITE;
            // cpy() gives a separate colour, so setting its alpha to 0.8 leaves the shared WHITE
            // constant unchanged.
            appBtnStyle.downFontColor = WHITE.cpy();
            appBtnStyle.downFontColor.a = 0.8f;

            TextButton sendAppBtn = new TextButton(model.lang.get("window.clans.send_app"), appBtnStyle);
            sendAppBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Requires update to have run first, because clan is null until then. The info
                    // popup opens as soon as the request is sent, not on a server reply.
                    Commander.getInstance().ClanActionApplication(clan.getTag());
                    WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO
                            , "window.confirm.clan_app", "window.confirm.clan_app.message", "window.confirm.ok");
                    WindowManager.getInstance().open(wnd, true);
                }
            });
            profile.add(sendAppBtn);
        }

        Table stats = new Table();
        stats.defaults().space(6);
        // Each statistic starts at 0 and keeps the returned value label, so update only has to
        // replace its text.
        wins = addStatField(stats, model.lang.get("window.profile.wins"), 0, numColor);
        defeats = addStatField(stats, model.lang.get("window.profile.defeats"), 0, numColor);
        draws = addStatField(stats, model.lang.get("window.profile.draws"), 0, numColor);
        escapes = addStatField(stats, model.lang.get("window.profile.escapes"), 0, numColor);
        winStreak = addStatField(stats, model.lang.get("window.profile.win_streak"), 0, numColor);

        // Statistics sit beside the profile column, which is why the title and clan sections use
        // colspan(2).
        content.add(stats).expand().fill().bottom().row();

        Label clanInfo = new Label(model.lang.get("window.clans.info"), labelStyle);
        content.add(clanInfo).colspan(2).row();

        Table clanStats = new Table();
        clanStats.defaults().space(6);
        clanName = addStatField(clanStats, model.lang.get("window.clans.name"), "", numColor);
        clanSize = addStatField(clanStats, model.lang.get("window.clans.size"), 0, numColor);
        clanRating = addStatField(clanStats, model.lang.get("window.clans.rating"), 0, numColor);
        clanCoffers = addStatField(clanStats, model.lang.get("window.clans.coffers"), 0, numColor);
        clanPrice = addStatField(clanStats, model.lang.get("window.clans.price"), 0, numColor);

        content.add(clanStats).colspan(2).growX().row();

        Label.LabelStyle descStyle = new Label.LabelStyle(assets.getFont().arialBold14, nameColor);
        clanDesc = new Label("", descStyle);
        clanDesc.setWrap(true);
        content.add(clanDesc).colspan(2).width(320).expand().top().left();
    }

    /**
     * Adds one row with a caption on the left and a right-aligned value label, and returns the
     * value label so it can be updated later. The value goes through String.valueOf, so 0 shows as
     * "0" and "" as an empty label; the color argument applies only to the value, while the
     * caption always uses nameColor.
     */
    private Label addStatField(Table table, String name, Object value, Color color) {
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, nameColor);
        Label text = new Label(name, style);
        table.add(text).expandX().fillX().left();

        Label.LabelStyle numStyle = new Label.LabelStyle(assets.getFont().arialBold14, color);
        Label num = new Label(String.valueOf(value), numStyle);
        num.setAlignment(Align.right);
        table.add(num).expandX().right().row();

        return num;
    }

    public void update(Clan.ClanDto clan) {
        this.clan = clan;
        // Refills the reused master object from the clan's master before any of its fields are
        // read below.
        DataConverter.fromAvatarDto(master, clan.getMaster());

        TextureAtlas atlas = assets.getCommonAtlas();

        Static.StaticFaction fraction = storage.faction.get(master.fractionId);
        // Faction is looked up from the master's fractionId; when isOseon holds, the name
        // background is fraction_back0001, otherwise fraction_back0002.
        boolean isOseon = storage.faction.isOseon(fraction.getCode());

        String nameBack = isOseon ? "fraction_back0001" : "fraction_back0002";
        nameTable.setBackground(assets.getNinePatchDrawable(atlas, nameBack, 15, 15, 0, 4));

        String iconName = master.getImageName() + "_icon";
        avatarImage.setDrawable(assets.getDrawable(atlas, iconName));
        // For example, the tag ABC and the full name Ash produce ABC.Ash.
        name.setText(clan.getTag() + "." + master.getFullName());

        if (master.hasGuild()) {
            Static.StaticGuildRank rank = storage.guildRanks.get(master.guildRankId);
            // The rank's frame number picks one region from the guild_icon sequence; linear
            // filtering keeps that texture smooth when it is drawn at 0.85 scale.
            int frame = GuildStorage.getGuildRankFrame(rank);
            TextureRegion guildTexture = assets.extractRegions(elements, "guild_icon").get(frame);
            guildTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            guild.setDrawable(new TextureRegionDrawable(guildTexture));
            guild.setScale(0.85f);
        } else {
            // Clearing the drawable removes a badge left over from a previously shown master who
            // had a guild.
            guild.setDrawable(null);
        }
        // Any treasureId above zero shows the map badge; zero or below clears it.
        if (master.treasureId > 0) {
            treasureMap.setDrawable(assets.getDrawable(elements, "treasure_map_icon"));
        } else {
            treasureMap.setDrawable(null);
        }
        wins.setText(String.valueOf(master.wins));
        defeats.setText(String.valueOf(master.defeats));
        draws.setText(String.valueOf(master.draws));
        escapes.setText(String.valueOf(master.escape));
        winStreak.setText(String.valueOf(master.winsStreak));

        // The clan figures are overwritten on every call, so nothing from a previous clan remains
        // after update.
        clanName.setText(clan.getName());
        clanSize.setText(String.valueOf(clan.getSize()));
        clanCoffers.setText(String.valueOf(clan.getCoffers()));
        clanPrice.setText(String.valueOf(clan.getEnterPrice()));
        clanRating.setText(String.valueOf(clan.getRating()));
        clanDesc.setText(clan.getDescription());
    }
}
