/*
 * Builds the profile window for the player's selected avatar and reacts to the server replies its
 * buttons ask for. openHandler lays out one content row (profile column, separator, stats table,
 * separator, scrolling inventory), then adds four bottom buttons, and only after that subscribes
 * to four message codes. The buttons and the name click either send requests through comander or
 * open other windows at once. Replies arrive in handleMessage, which opens the matching window or
 * refreshes the name label. The avatar is captured once on open, so the layout shows that
 * snapshot, and closeHandler removes every subscription the window made.
 */
package com.garririx.game.windows.profile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarItem;
import com.garririx.domain.avatar.TimeWarpData;
import com.garririx.domain.avatar.UnitTechData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.TimeWarpWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.admin.AdminWindow;
import com.garririx.game.windows.chroncle.ChronicleWindow;
import com.garririx.game.windows.clan.ClanInvitationsWindow;
import com.garririx.game.windows.guild.TaskGuildWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.GuildStorage;
import com.garririx.storage.planet.PlanetData;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import packet.Clan;
import packet.Guild;
import packet.Static;
import packet.Transport;

public class AvatarWindow extends DefaultWindow implements MessageListener {

    /**
     * Profile atlas, loaded in openHandler; every drawable lookup in the builders reads it, so it
     * must be set before profile() runs.
     */
    private TextureAtlas atlas;
    private final Storage storage = Storage.getInstance();
    private final WindowManager windowManager = WindowManager.getInstance();
    /**
     * Colour for captions and names, while numColor colours values; addStatField has a parameter
     * also called numColor that hides the field inside that method.
     */
    private final Color nameColor = Color.valueOf("#F0E9CF");
    private final Color numColor = Color.valueOf("#EFD774");
    /**
     * Snapshot of model.player.selectedAvatar taken on open; the builders and button listeners
     * read this reference, not the model.
     */
    private AvatarData avatar;
    /**
     * Kept as a field so an AvatarUpdate message can change its text without rebuilding the
     * window.
     */
    private Label avatarName;

    @Override
    public void openHandler() {

        setTitle(model.lang.get("window.profile"));

        atlas = assets.get("ui/profile.atlas");

        avatar = model.player.selectedAvatar;

        // Each builder adds cells to the same row of the content table, so this call order is the
        // left-to-right order on screen.
        getContentTable().pad(10);
        profile();
        separator();
        stats();
        separator();
        inventory();
        bottomMenu();

        // Subscriptions come after the layout exists, because the AvatarUpdate branch writes to
        // avatarName, which profile() creates.
        model.addListener(this, Cmd.GuildTaskList.getCode());
        model.addListener(this, Cmd.AvatarUpdate.getCode());
        model.addListener(this, Cmd.BattleChronicles.getCode());
        model.addListener(this, Cmd.ClanInvitationList.getCode());

    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {

        // The cases cover the four codes subscribed in openHandler; a constant without a case
        // leaves the switch with no effect.
        Cmd cmd = Cmd.Enums.byInt(code);

        switch (cmd) {

            case GuildTaskList:

                // The list is parsed from the packet body in msg, not taken from data, and handed
                // to a new TaskGuildWindow.
                Guild.GuildTaskList guildTaskList = Guild.GuildTaskList.parseFrom(msg.getData());
                windowManager.open(new TaskGuildWindow(guildTaskList), true);

                break;

            case AvatarUpdate:

                // Reads the name from the model rather than the avatar snapshot, so a rename shows
                // even though the rest of the window keeps the data from open time.
                avatarName.setText(model.player.selectedAvatar.name.toUpperCase());

                break;

            case BattleChronicles:

                // Nothing from this reply is passed on; ChronicleWindow is opened with no
                // arguments.
                windowManager.open(new ChronicleWindow(), true);

                break;

            case ClanInvitationList:

                // Parsed from the packet body, like the guild task list, and handed to the
                // invitations window.
                Clan.ClanInvitationList invitationList = Clan.ClanInvitationList.parseFrom(msg.getData());
                windowManager.open(new ClanInvitationsWindow(invitationList), true);

                break;
        }

    }

    @Override
    public void closeHandler() {
        // Removes every subscription made in openHandler before the base close logic runs.
        model.removeListeners(this);
        super.closeHandler();
    }

    // Отображает разделитель
    private void separator() {

        // expandY gives the separator cell the row's spare height, and pad(10) keeps it apart from
        // the columns on either side.
        getContentTable().add(new Image(assets.getDrawable(atlas, "separator"))).expandY().pad(10);
    }

    // Профиль игрока
    private void profile() {

        storage.faction.get(avatar.fractionId);

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold16, nameColor);
        // Upper-cased here and again on AvatarUpdate, so both paths show the name in the same
        // form.
        avatarName = new Label(avatar.name.toUpperCase(), style);

        Table table = new Table();
        table.defaults().space(6);

        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = assets.getDrawable(atlas, "change_name_btn_up");
        btnStyle.down = assets.getDrawable(atlas, "change_name_btn_up");
        ImageButton changeNameBtn = new ImageButton(btnStyle);

        Table nameTable = new Table();
        nameTable.add(avatarName).padRight(6);
        nameTable.add(changeNameBtn);
        // The whole name-and-button table takes the click, so tapping either the name label or the
        // button opens ChangeNameWindow.
        nameTable.setTouchable(Touchable.enabled);

        nameTable.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                windowManager.open(new ChangeNameWindow(), true);
            }
        });

        table.add(nameTable).padLeft(14).row();

        // For example, an image name of knight looks up the region knight_round_icon in the
        // profile atlas.
        String iconName = avatar.getImageName() + "_round_icon";

        Image avatarImage = new Image(assets.getDrawable(atlas, iconName));
        // Only admins get a click handler on the portrait; for everyone else it is a plain image.
        if (avatar.isAdmin()) {

            avatarImage.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {

                    windowManager.open(new AdminWindow(), true);

                }
            });

        }

        table.add(avatarImage).expandX().row();


        // The clan row appears only for a positive clanId, and it shows the clan tag
        // right-aligned; the same test blocks the faction change further down.
        if (avatar.clanId > 0) {

            style = new Label.LabelStyle(assets.getFont().arialBold14, nameColor);
            Label text = new Label(model.lang.get("window.profile.clan"), style);
            text.setAlignment(Align.left);

            Label.LabelStyle numStyle = new Label.LabelStyle(assets.getFont().arialBold14, numColor);
            Label num = new Label(avatar.clanTag, numStyle);
            num.setAlignment(Align.right);

            Table clanTable = new Table();
            clanTable.add(text).expandX().left();
            clanTable.add(num);
            table.add(clanTable).expandX().fillX().row();

        }

        if (avatar.hasGuild()) {

            Static.StaticGuild guild = storage.guild.getGuild(avatar.guildId);
            Static.StaticGuildRank rank = storage.guildRanks.get(avatar.guildRankId);

            // The rank selects a frame index into the guild_icon regions, so the icon differs by
            // rank; an index at or past the array size makes get throw.
            int frame = GuildStorage.getGuildRankFrame(rank);

            TextureAtlas elements = assets.get("entity/entity_elements.atlas");

            Array<TextureRegion> regions = assets.extractRegions(elements, "guild_icon");

            TextureRegion guildTexture = regions.get(frame);
            // The filter is set on the texture behind the region, so it applies to every region on
            // that atlas page, not just this icon.
            guildTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image guilImage = new Image(guildTexture);
            guilImage.setScale(0.9f);
            Label guildLabel = new Label(guild.getName(), new Label.LabelStyle(assets.getFont().arialBold14, numColor));
            Table guildTable = new Table();
            guildTable.add(guildLabel).expandX().left();
            guildTable.add(guilImage).expandX().right();
            table.add(guildTable).expandX().fillX().row();
        }

        TextureAtlas windowAtlas = assets.getWindowAtlas();
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // All four states use nine-patches with 4-pixel borders from the shared window atlas; the
        // pressed state reuses the disabled image.
        textButtonStyle.up = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_up", 4, 4, 4, 4);
        textButtonStyle.over = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_over", 4, 4, 4, 4);
        textButtonStyle.down = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_disable", 4, 4, 4, 4);
        textButtonStyle.disabled = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_disable", 4, 4, 4, 4);
        textButtonStyle.font = assets.getFont().arialBold14;
        textButtonStyle.fontColor = nameColor;

        TextButton changeFraction = new TextButton("Сменить фракцию", textButtonStyle);

        changeFraction.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // A clan member gets a warning and nothing is sent or charged; the cost prompt is
                // never shown.
                if (avatar.clanId > 0) {

                    windowManager.open(new WarningWindow(WarningWindow.Type.WARNING, "Смена фракции", "Вам необходимо покинуть клан!", "Ок"), true);

                    return;
                }

                // The price of 200 crystals is filled into the confirmation text; the balance is
                // checked only when the player confirms, not at the first click.
                FinanceManager.showConfirmWindow(model.lang.format("window.confirm.change_avatar_fraction", 200), new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        // Only when checkCrystals passes is the change sent; the current window is
                        // then closed and this window's closeHandler drops its subscriptions.
                        if (FinanceManager.checkCrystals(model.player, 200)) {

                            comander.ChangeAvatarFraction();

                            windowManager.closeCurrentWindow();

                            closeHandler();

                        }
                    }
                });
            }
        });

        table.add(changeFraction).expand().padBottom(10).row();

        // The profile column is fixed at 140 wide and pinned to the top of its cell.
        getContentTable().add(table).width(140).padLeft(6).top();

    }

    // отображает статистику игрока
    private void stats() {

        PlanetData planet = storage.planet.get(avatar.planetId);
        Static.StaticZone zone = storage.zone.get(avatar.zoneId);
        // The next level is looked up by level + 1; at the highest defined level this is null, and
        // the remaining experience shows as 0.
        Static.StaticLevel nextLevel = storage.level.getLevel(avatar.level + 1);
        // Example: a next-level threshold of 1500 and experience of 1200 give 300.
        long expToNextLevel = nextLevel != null ? nextLevel.getExp() - avatar.experience : 0;
        // A planet with a positive factionId is tinted with that faction's colour string; a
        // neutral planet uses numColor.
        Color planetColor = planet.factionId > 0 ? Color.valueOf(storage.faction.getColor(planet.factionId)) : numColor;

        Table table = new Table();
        table.defaults().space(4);

        // Location is the planet name, a hyphen and the zone position, so planet Alpha in zone
        // position 3 reads Alpha-3.
        addStatField(table, model.lang.get("window.profile.location"), planet.name + "-" + zone.getPosition(), planetColor, 0);
        addStatField(table, model.lang.get("window.profile.level"), avatar.level, numColor, 0);
        addStatField(table, model.lang.get("window.profile.max_level"), avatar.maxLevel, numColor, 0);
        addStatField(table, model.lang.get("window.profile.energy"), avatar.energy, numColor, 0);
        addStatField(table, model.lang.get("window.profile.experiance"), avatar.experience, numColor, 0);
        // The caption is formatted with the next level number, and padBottom of 8 sets this row
        // apart from the battle counts below it.
        addStatField(table, model.lang.format("window.profile.to_next_level", avatar.level + 1), expToNextLevel, numColor, 8);
        addStatField(table, model.lang.get("window.profile.wins"), avatar.wins, numColor, 0);
        addStatField(table, model.lang.get("window.profile.defeats"), avatar.defeats, numColor, 0);
        addStatField(table, model.lang.get("window.profile.draws"), avatar.draws, numColor, 0);
        addStatField(table, model.lang.get("window.profile.escapes"), avatar.escape, numColor, 0);
        addStatField(table, model.lang.get("window.profile.win_streak"), avatar.winsStreak, numColor, 0);

        getContentTable().add(table).top().padTop(16);
    }

    // Показывает поле со статистикой
    private void addStatField(Table table, String name, Object value, Color numColor, int padBottom) {

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, nameColor);
        Label text = new Label(name, style);
        table.add(text).width(120).left().padBottom(padBottom);

        Label.LabelStyle numStyle = new Label.LabelStyle(assets.getFont().arialBold14, numColor);
        // String.valueOf lets callers pass an int, long or String alike; a null value would show
        // as the text null.
        Label num = new Label(String.valueOf(value), numStyle);
        num.setAlignment(Align.right);
        table.add(num).width(70).right().padBottom(padBottom).row();
    }

    // Выводит инвентарь
    private void inventory() {

        // Entries go into the widget in a fixed order: unit techs, artefacts, active time warp,
        // shield, treasure, then timed items.
        InventoryWidget inventoryWidget = new InventoryWidget();

        if (avatar.unitTechs.size > 0) {

            for (UnitTechData utd : avatar.unitTechs) inventoryWidget.addItem(utd);
        }

        if (avatar.artefacts.size > 0) {

            for (ArtefactData ad : avatar.artefacts) inventoryWidget.addItem(ad);
        }

        TimeWarpData timeWarpData = avatar.getActiveTimeWarp();
        // A null result means no time warp is running, and nothing is added.
        if (timeWarpData != null) {

            inventoryWidget.addItem(timeWarpData);
        }

        if (avatar.hasShield()) {

            // A shield is listed only when it is not tied to a battle (battleId 0) and is still
            // active at server time.
            if (avatar.shieldData.battleId == 0) {

                Static.StaticShieldType shieldType = storage.shieldType.get(avatar.shieldData.typeId);

                // The shield type's action time is in hours and converted to milliseconds for
                // isActive; for example, 24 hours becomes 86,400,000 ms.
                if (avatar.shieldData.isActive(model.getServerTime(), TimeUnit.HOURS.toMillis(shieldType.getTimeAction()))) {

                    inventoryWidget.addShield(avatar.shieldData);
                }

            }


        }

        if (avatar.treasureData != null) {

            inventoryWidget.addItem(avatar.treasureData);

        }

        for (AvatarItem item : avatar.items.values()) {

            // An item is listed only while server time is strictly before effectEndTime; an item
            // whose end equals the current time is left out.
            if (model.getServerTime() < item.effectEndTime) {

                inventoryWidget.addItem(item);

            }

        }

        // show() runs once, after every entry has been added.
        inventoryWidget.show();


        ScrollPane scroll = new ScrollPane(inventoryWidget);

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, nameColor);
        Label text = new Label(model.lang.get("window.profile.inventory"), style);
        text.setAlignment(Align.left);

        Table table = new Table();
        table.add(text).expandX().left().padBottom(6).row();
        table.add(scroll).padTop(6).left();

        // The inventory cell is fixed at 250 high; the ScrollPane wraps the widget so a longer
        // inventory can scroll inside it.
        getContentTable().add(table).height(250).top().left().padRight(4);
    }

    // Показывает кнопки в нижней части окна
    private void bottomMenu() {

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().arial12, nameColor);

        // Each button gets its own style object, because a libgdx button keeps the style instance
        // it is given; changing up on a shared style would change buttons already built.
        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();

        btnStyle.up = assets.getDrawable(atlas, "chronicle_btn");
        ImageButton chronicleBtn = new ImageButton(btnStyle);
        VerticalGroup btnGroup = new VerticalGroup();
        btnGroup.addActor(chronicleBtn);
        btnGroup.addActor(new Label(model.lang.get("window.profile.chronicles_btn"), labelStyle));
        // Each button and its caption share a VerticalGroup, and expand spreads the four groups
        // evenly across the button table.
        getButtonTable().add(btnGroup).expand();

        chronicleBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // Only a request is sent here; ChronicleWindow opens from handleMessage when a
                // BattleChronicles message arrives.
                comander.GetBattleChronicles();
            }
        });


        btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = assets.getDrawable(atlas, "ap_btn");
        ImageButton applicationBtn = new ImageButton(btnStyle);
        btnGroup = new VerticalGroup();
        btnGroup.addActor(applicationBtn);
        btnGroup.addActor(new Label(model.lang.get("window.profile.clan_btn"), labelStyle));
        getButtonTable().add(btnGroup).expand();

        applicationBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // Only a request is sent here; the invitations window opens from handleMessage
                // when a ClanInvitationList message arrives.
                comander.GetClanInvitationList();

            }
        });

        btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = assets.getDrawable(atlas, "tasks_btn");
        ImageButton taskBtn = new ImageButton(btnStyle);
        btnGroup = new VerticalGroup();
        btnGroup.addActor(taskBtn);
        btnGroup.addActor(new Label(model.lang.get("window.profile.tasks_btn"), labelStyle));
        getButtonTable().add(btnGroup).expand();

        taskBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                // With a guild, the task list is requested and the window opens from the
                // GuildTaskList reply; without one, TaskGuildWindow opens at once with no list.
                if (avatar.hasGuild()) {

                    comander.GetGuildTaskList();

                }
                else {

                    windowManager.open(new TaskGuildWindow(), true);

                }

            }
        });


        btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = assets.getDrawable(atlas, "timewarp_btn");
        ImageButton timeWarpBtn = new ImageButton(btnStyle);
        btnGroup = new VerticalGroup();
        btnGroup.addActor(timeWarpBtn);
        btnGroup.addActor(new Label(model.lang.get("window.profile.time_warp_btn"), labelStyle));
        getButtonTable().add(btnGroup).expand();

        // The acceleration time-warp type is looked up once, when the menu is built, and captured
        // for the listener, which pairs it with the avatar's id.
        final Static.StaticTimeWarpType timeWarpType = storage.timeWarp.get("acceleration");
        timeWarpBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                windowManager.open(new TimeWarpWindow(timeWarpType, avatar.id), true);

            }
        });


        getButtonTable().padBottom(6);

    }

}
