/*
 * Lets the selected avatar browse every stored guild, read each guild's task, and join or leave
 * one; when opened from a building it also offers to usurp that citadel. menu builds one toggle
 * button per guild in a ButtonGroup, and checking a button calls setGuild, which swaps the guild
 * widget, the task text and the action button state. The action button reads the checked button's
 * guild to decide between leaving, refusing and joining. The window listens for AvatarUpdate so
 * the checked guild is redrawn after the server changes the avatar, and closeHandler removes that
 * listener.
 */
package com.garririx.game.windows.citadel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.TaskTypeData;

import java.util.List;

import packet.Guild;
import packet.Static;
import packet.Transport;

public class CitadelWindow extends DefaultWindow implements MessageListener {
    private Storage storage = Storage.getInstance();
    /**
     * Holds one button per guild. The checked button's user object is the guild that the action
     * button and handleMessage act on.
     */
    private ButtonGroup<Button> buttons = new ButtonGroup<>();
    private GuildInfoWidget guildInfo;
    private GuildProgressWidget guildProgress;
    private Table taskBlock;
    /**
     * Captured when the window is created; every later membership and task check reads this same
     * object.
     */
    private AvatarData avatarData = model.player.selectedAvatar;
    private Label taskDescription;
    private VerticalGroup guildContent;
    private TextButton actionButton;
    /**
     * Set only by the building constructor; when it is non-null, openHandler adds the usurp
     * button.
     */
    private Static.StaticBuilding building;

    public CitadelWindow() {
        super("", 660, 440);
    }

    /**
     * Opened from a citadel building: the window also offers to usurp that citadel.
     */
    public CitadelWindow(Static.StaticBuilding building) {
        // Delegates to the default constructor for the 660 by 440 size before storing the
        // building.
        this();
        this.building = building;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.citadel"));

        Static.StaticFaction fraction = storage.faction.get(avatarData.fractionId);

        TextureAtlas atlas = assets.get("ui/common.atlas");
        Drawable wallFlag;
        // The wall flag follows the avatar's faction: an Oseon faction gets the oseon flag, and
        // any other faction gets the wayland flag.
        if (storage.faction.isOseon(fraction.getCode())) {
            wallFlag = new TextureRegionDrawable(atlas.findRegion("oseon_wall_flag"));
        } else {
            wallFlag = new TextureRegionDrawable(atlas.findRegion("wayland_wall_flag"));
        }

        Table rightSide = new Table();
        TextureAtlas windowAtlas = assets.get("ui/window.atlas");
        rightSide.defaults().pad(6);
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        Label citadelDescription = new Label(model.lang.get("window.citadel.description"), style);
        citadelDescription.setWrap(true);
        rightSide.add(citadelDescription).left().top().width(472).row();

        Table guildBlock = new Table();
        guildBlock.setBackground(assets.getNinePatchDrawable(windowAtlas, "content_background", 1, 1, 1, 1));
        guildContent = new VerticalGroup();
        guildContent.space(6);

        // taskBlock, guildInfo, guildContent and actionButton must exist before menu is called
        // below, because building the menu already runs setGuild.
        taskBlock = task(atlas);
        guildInfo = new GuildInfoWidget(assets);
        ScrollPane pane = new ScrollPane(guildContent);
        guildBlock.add(pane).expand().top().pad(6);

        rightSide.add(guildBlock).expand().fill().row();

        actionButton = new TextButton("Вступить", assets.getDefaultSkin(), "yellow-btn");
        actionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Acts on the guild of the currently checked menu button, not on a guild captured
                // when the listener was created.
                Static.StaticGuild guild = (Static.StaticGuild) buttons.getChecked().getUserObject();

                // There are three cases. For the avatar's own guild it asks to confirm leaving.
                // Membership in another guild only shows an info window. Otherwise joining goes
                // ahead once FinanceManager.checkEnergy accepts the entry price computed from the
                // guild and the avatar level.
                if (avatarData.guildId == guild.getId()) {
                    WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Гильдия", "Ваш взнос не вернется, вы действительно хотите покинуть гильдию?", "Да");
                    wnd.setActionlistener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Sends the leave request and closes the confirmation; the window
                            // content is refreshed later through the AvatarUpdate handler.
                            Commander.getInstance().GuildLeave();
                            wnd.closeHandler();
                        }
                    });
                    WindowManager.getInstance().open(wnd, true);

                } else if (avatarData.hasGuild()) {
                    String text = model.lang.format("window.citadel.guild.avatar_has_guild", avatarData.getGuild().getName());
                    WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Гильдия", text, "Ок");
                    WindowManager.getInstance().open(wnd, true);
                } else if (FinanceManager.checkEnergy(avatarData, storage.guild.calcEntryPrice(guild, avatarData.level))) {
                    soundSystem.fx.play("sound/fx/24. Join_guild.mp3");
                    Commander.getInstance().GuildJoin(guild.getId());
                }
            }
        });
        rightSide.add(actionButton).padBottom(2);


        Table leftSide = new Table();
        leftSide.add(new Image(wallFlag)).expand().top().row();
        // libGDX button groups require one checked button by default, so adding the first button
        // checks it. That fires its ChangeListener and calls setGuild for the first guild while
        // the menu is still being built.
        leftSide.add(menu(atlas)).expand().row();
        if (building != null) {
            TextButton usurpButton = new TextButton(model.lang.get("window.citadel.usurp"), assets.getUi().redButtonStyle);
            usurpButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Commander.getInstance().CitadelActionUsurp(building.getId());
                    soundSystem.fx.play("sound/fx/18. Capture_a_Portal.mp3");
                }
            });
            leftSide.add(usurpButton).padBottom(10);
        }

        getContentTable().add(leftSide).expand().top().fill().padLeft(14);
        getContentTable().add(rightSide).top().padTop(14).padRight(14).padBottom(14).fill();

        // Registered last, after the menu already has a checked button, because handleMessage
        // reads buttons.getChecked().
        model.addListener(this, Cmd.AvatarUpdate.getCode());
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Redraws the checked guild on any AvatarUpdate, so a join or leave reply updates the
        // widget, the task text and the button label.
        setGuild((Static.StaticGuild) buttons.getChecked().getUserObject());
    }

    private Table task(TextureAtlas atlas) {
        Table taskBlock = new Table();
        taskBlock.setBackground(assets.getNinePatchDrawable(atlas, "task_guild_bg", 4, 4, 4, 4));
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        taskDescription = new Label("", style);
        taskDescription.setWrap(true);
        taskBlock.add(taskDescription).width(442).pad(4);

        return taskBlock;
    }

    /**
     * Renders one guild in the right panel. For the avatar's own guild it shows
     * GuildProgressWidget with an enabled leave button; that widget is reused while its guildId
     * matches the avatar's and rebuilt otherwise. For any other guild it shows the shared
     * GuildInfoWidget with a join button.
     */
    private void setGuild(Static.StaticGuild guild) {
        GuildWidget guildWidget;
        if (avatarData.guildId == guild.getId()) {
            if (guildProgress == null || guildProgress.guildId != avatarData.guildId) {
                guildProgress = new GuildProgressWidget(assets);
            }
            guildWidget = guildProgress;
            actionButton.setText("Покинуть");
            actionButton.setDisabled(false);

        } else {
            guildWidget = guildInfo;
            actionButton.setText("Вступить");

            // Joining requires the task score of the guild's first rank
            Guild.AvatarTaskDto task = avatarData.getTask(guild.getTaskTypeId());
            // A missing task counts as a score of 0. The requirement comes from the first entry of
            // the guild's rank list; a score of 3 against a required 5 leaves the join button
            // disabled until the score reaches 5.
            int taskNum = task == null ? 0 : task.getScore();
            int requiredTaskNum = storage.guildRanks.getRanksByGuildId(guild.getId()).get(0).getRequiredNumScoreTask();
            actionButton.setDisabled(taskNum < requiredTaskNum);
        }

        guildWidget.setGuild(guild, avatarData);
        // The content group is cleared and refilled on each call, so the guild widget always sits
        // above the task block.
        guildContent.clear();
        guildContent.addActor(guildWidget);
        guildContent.addActor(taskBlock);

        TaskTypeData taskType = storage.taskType.get(guild.getTaskTypeId());
        // Defence and invade tasks name a faction: the avatar's own faction for defence and the
        // opposite one for invade. Other task types use a language key built from the task code.
        if (taskType.isDefence()) {
            Static.StaticFaction faction = storage.faction.get(avatarData.fractionId);
            taskDescription.setText(model.lang.format("window.citadel.guild.task.defense", faction.getName()));
        } else if (taskType.isInvade()) {
            Static.StaticFaction faction = storage.faction.getOpposite(avatarData.fractionId);
            taskDescription.setText(model.lang.format("window.citadel.guild.task.invade", faction.getName()));
        } else {
            taskDescription.setText(model.lang.get("window.citadel.guild.task." + taskType.data.getCode()));
        }
    }

    /**
     * Builds the left menu with one ImageTextButton per stored guild, in storage order, and an
     * icon chosen by task code; hunting and unknown codes share the first icon.
     */
    private VerticalGroup menu(TextureAtlas atlas) {
        VerticalGroup menu = new VerticalGroup();
        List<Static.StaticGuild> guilds = storage.guild.getAll();
        for (final Static.StaticGuild staticGuild : guilds) {

            TaskTypeData taskType = storage.taskType.get(staticGuild.getTaskTypeId());
            String guildIconName;

            switch (taskType.data.getCode()) {
                case "mine":
                    guildIconName = "guild_btn_icon0002";
                    break;

                case "defense":
                    guildIconName = "guild_btn_icon0003";
                    break;

                case "invade":
                    guildIconName = "guild_btn_icon0004";
                    break;

                case "devastation":
                    guildIconName = "guild_btn_icon0005";
                    break;

                case "hunting":
                default:
                    guildIconName = "guild_btn_icon0001";
                    break;
            }

            ImageTextButton button = new ImageTextButton(staticGuild.getName(), buttonStyle(atlas, guildIconName));
            button.setUserObject(staticGuild);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    setGuild(staticGuild);
                }
            });


            menu.addActor(button);
            // space and fill are set on the group itself, so repeating them on every pass has the
            // same effect as setting them once.
            menu.space(5);
            menu.fill();
            buttons.add(button);
        }

        return menu;
    }

    /**
     * Each guild gets its own style so that its icon shows in both the up and checked states; only
     * the frame changes between the two states.
     */
    private ImageTextButton.ImageTextButtonStyle buttonStyle(TextureAtlas atlas, String guildBtnIcon) {
        ImageTextButton.ImageTextButtonStyle btnStyle = new ImageTextButton.ImageTextButtonStyle();
        btnStyle.checked = assets.getNinePatchDrawable(atlas, "max_btn_down", 6, 6, 1, 1);
        btnStyle.up = assets.getNinePatchDrawable(atlas, "max_btn_up", 6, 6, 1, 1);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.valueOf("#EFD774");
        btnStyle.imageChecked = new TextureRegionDrawable(atlas.findRegion(guildBtnIcon));
        btnStyle.imageUp = new TextureRegionDrawable(atlas.findRegion(guildBtnIcon));

        return btnStyle;
    }

    @Override
    public void closeHandler() {
        // Removes this window's AvatarUpdate listener before closing, so later avatar updates no
        // longer call setGuild on it.
        model.removeListeners(this);
        super.closeHandler();
    }
}
