/*
 * openHandler builds everything from the AvatarQuest: one GoalWidget per goal, an empty status
 * cell, reward rows for experience and energy, and a countdown label. While needUpdateTimer is
 * set, act() calls updateTimer about once per second. When no time is left, updateTimer stops the
 * ticking, turns the timer red and calls setStatus again. The buttons send quest commands through
 * Commander and close the window; closeHandler unregisters the message listener. updateTimer and
 * setStatus use labels and cells created in openHandler, so they depend on it having run first.
 */
package com.garririx.game.windows.quest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.AvatarQuest;
import com.garririx.domain.avatar.AvatarQuestGoal;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;

import io.netty.util.internal.StringUtil;

import java.util.Iterator;

import packet.Transport;

/**
 * Shows one quest: its goals, the reward, a countdown and the action buttons. A QuestUpdate
 * (the reply to its buttons) closes the window.
 */
public class QuestWindow extends DefaultWindow implements MessageListener {

    private final AvatarQuest avatarQuest;
    /**
     * Seconds accumulated by act() since the last countdown tick.
     */
    private float timerDelta;
    private boolean needUpdateTimer;
    private Label timer;
    /**
     * Stays empty until setStatus puts statusTable into it.
     */
    private Cell statusCell;
    private Label status;
    private Table statusTable;

    public QuestWindow(AvatarQuest avatarQuest) {
        super("");
        this.avatarQuest = avatarQuest;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.quest"));
        Table main = new Table();
        main.defaults().space(6);
        getContentTable().add(main).growX().pad(20, 20, 10, 20);
        // Left time in milliseconds. This opening value sets the timer colour, whether the
        // countdown ticks, and which buttons are shown.
        long timeLeft = avatarQuest.getLeftTime(model.getServerTime());
        Table goals = new Table();

        Iterator iterator = avatarQuest.goals.iterator();
        while (iterator.hasNext()) {
            AvatarQuestGoal questGoal = (AvatarQuestGoal) iterator.next();
            GoalWidget goalWidget = new GoalWidget(avatarQuest, questGoal);
            goals.add(goalWidget).row();
        }
        // The flag is cleared only after the widgets have read it, so the goal pulse plays for
        // this opening and not for the next one unless the flag is set again.
        avatarQuest.goalUpdated = false;

        status = new Label("", new Label.LabelStyle(assets.getFont().arialBold16, Color.valueOf("#D92121")));
        NinePatchDrawable statusBackground = assets.getNinePatchDrawable(assets.getCommonAtlas(), "blurred_background", 50, 50, 6, 6);
        statusTable = new Table();
        statusTable.setBackground(statusBackground);
        statusTable.add(status);
        main.add(goals).left().row();
        // Reserving an empty cell here lets setStatus insert the status banner between the goals
        // and the reward later, without rebuilding the layout.
        statusCell = main.add();
        statusCell.row();


        Table reward = new Table();

        reward.defaults().expand().pad(4);
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        //Опыт
        Label expName = new Label(model.lang.get("window.quest.exp"), style);
        reward.add(expName).left();
        TextureAtlas atlas = assets.getCommonAtlas();
        Image xpIcon = new Image(atlas.findRegion("xp"));
        reward.add(xpIcon).right().padRight(4);

        style = new Label.LabelStyle(assets.getFont().arialBold14, Color.CYAN);
        Label exp = new Label("+" + avatarQuest.getQuestType().getRewardExp(), style);
        reward.add(exp).left().row();
        //Энергия
        style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        Label energyName = new Label(model.lang.get("window.quest.energy"), style);
        reward.add(energyName).left();
        Image energyIcon = new Image(atlas.findRegion("energy_icon_small"));
        reward.add(energyIcon).right().padRight(4);

        style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774"));
        Label energy = new Label("+" + avatarQuest.getQuestType().getRewardEnergy(), style);
        reward.add(energy).left().row();


        //Осталось времени
        style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        Label timerName = new Label(model.lang.get("window.quest.time_left"), style);
        // The colour is chosen once, when the window opens: green if time remains, red otherwise.
        // updateTimer later changes this style's fontColor directly.
        style = new Label.LabelStyle(assets.getFont().centryGothicBold25, timeLeft > 0 ? Color.valueOf("#84BD55") : Color.valueOf("#D92121"));

        // The placeholder text is replaced right away by the updateTimer call below.
        timer = new Label("00:00", style);


        Table rewardTable = new Table();
        rewardTable.defaults().pad(3);
        rewardTable.add(reward);

        Table timerTable = new Table();
        timerTable.defaults().pad(4);
        timerTable.add(timerName).row();
        timerTable.add(timer).expand();

        Table bottom = new Table();
        bottom.add(rewardTable).expandX().left().top().padLeft(20);
        bottom.add(timerTable).expandX().right().padRight(20);
        main.add(bottom).growX();

        needUpdateTimer = timeLeft > 0;
        // Calling updateTimer immediately shows the real remaining time before the first act()
        // tick.
        updateTimer();

        // When timeLeft is already 0, updateTimer has called setStatus too. Running it twice only
        // sets the same text and actor again.
        setStatus();

        // Registered while open (removed in closeHandler), but only after the current dispatch:
        // MapScreen opens this window on a QuestUpdate, which must not close it at once.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // If the window was closed before this runnable ran, closeHandler has already
                // removed the listeners. Registering now would leave a listener that nothing
                // removes, so it is skipped.
                if (getStage() != null) {
                    model.addListener(QuestWindow.this, Cmd.QuestUpdate.getCode());
                }
            }
        });

        //Кнопки
        getButtonTable().padBottom(6);

        TextButton actionButton = new TextButton(model.lang.get("window.quest.get_started"), getSkin(), "yellow-btn");
        actionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Time is recomputed at click time. A pending reward sends QuestTakeReward with a
                // sound, an expired quest sends QuestTake, and in any other case no command is
                // sent but the window still closes.
                long timeLeft = avatarQuest.getLeftTime(model.getServerTime());
                if (avatarQuest.reward) {
                    soundSystem.fx.play("sound/fx/23. Successfull_mine, dig, pryanik.mp3");
                    Commander.getInstance().QuestTakeReward(avatarQuest.id);
                } else if (timeLeft == 0) {
                    Commander.getInstance().QuestTake(avatarQuest.id);
                }
                closeHandler();
            }
        });
        // A completed quest with a reward gets the "take reward" button, and a quest with no time
        // left at opening gets "next". Any other quest gets only a crystal-priced skip button.
        if (avatarQuest.completed && avatarQuest.reward) {
            actionButton.setText(model.lang.get("window.quest.take_reward"));
            getButtonTable().add(actionButton);
        } else if (timeLeft == 0) {
            actionButton.setText(model.lang.get("window.quest.next"));
            getButtonTable().add(actionButton);
        } else {
            TextButton skipQuestBtn = new TextButton(model.lang.get("window.quest.skip"), assets.getUi().buyButtonStyle);
            getButtonTable().add(skipQuestBtn);
            skipQuestBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The confirm window only appears if the player has enough crystals for
                    // PRICE_SKIP_QUEST.
                    if (FinanceManager.checkCrystals(model.player, FinanceManager.PRICE_SKIP_QUEST)) {
                        FinanceManager.showConfirmWindow(FinanceManager.PRICE_SKIP_QUEST.intValue(), new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // This closes the confirm window, which is the current one, before
                                // SkipQuest is sent and this window closes.
                                WindowManager.getInstance().closeCurrentWindow();
                                Commander.getInstance().SkipQuest(avatarQuest.id);
                                soundSystem.fx.play("sound/fx/28. Buy_crystal.mp3");
                                closeHandler();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // The listener is registered only for QuestUpdate, so any message arriving here is a
        // QuestUpdate, and it closes the window.
        closeHandler();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (needUpdateTimer) {
            timerDelta += delta;
            // Deltas of 0.6 and 0.6 add up to 1.2, which triggers a tick; the 0.2 left over is
            // carried into the next second, so ticks do not drift.
            if (timerDelta > 1) {
                timerDelta -= 1;
                updateTimer();
            }
        }
    }

    private void updateTimer() {
        long timeLeft = avatarQuest.getLeftTime(model.getServerTime());
        // timeLeft is cast to int and then divided by 1000, so 90,500 ms is shown as 90 seconds.
        timer.setText(TimeUtils.convertTimeHours((int) timeLeft / 1000));
        if (timeLeft == 0) {
            needUpdateTimer = false;
            timer.getStyle().fontColor = Color.valueOf("#D92121");
            setStatus();
        }
    }

    /**
     * Completion takes priority over failure. If the quest is neither completed nor inactive, the
     * status cell stays empty. A failed quest keeps the red colour set on the status style in
     * openHandler.
     */
    private void setStatus() {
        if (avatarQuest.completed) {
            status.getStyle().fontColor = Color.valueOf("#84BD55");
            status.setText(model.lang.get("window.quest.completed"));
            statusCell.setActor(statusTable);
        } else if (!avatarQuest.isActive()) {
            status.setText(model.lang.get("window.quest.failed"));
            statusCell.setActor(statusTable);
        }
    }



    @Override
    public void closeHandler() {
        super.closeHandler();
        // Removing the listener stops handleMessage from closing this window after it has already
        // closed.
        model.removeListeners(this);
    }


    /**
     * Lays out one goal. The left column holds the completion mark with the clamped count, the
     * right column holds the wrapped description, and an optional second row holds the PvE hint
     * under the description.
     */
    class GoalWidget extends Table {

        public GoalWidget(AvatarQuest avatarQuest, AvatarQuestGoal avatarQuestGoal) {
            TextureAtlas atlas = assets.getWindowAtlas();
            NinePatchDrawable background = assets.getNinePatchDrawable(atlas, "content_background", 6, 6, 10, 10);
            setBackground(background);
            atlas = assets.get("ui/common.atlas");
            int amount = avatarQuestGoal.getQuestGoalType().getAmount();
            // A goal counts as completed once count reaches amount. The shown count is clamped, so
            // a count of 7 against an amount of 5 reads "5/5".
            boolean completed = avatarQuestGoal.count >= amount;
            Image questMark = new Image(atlas.findRegion(completed ? "missions_mark_complete" : "missions_mark"));
            Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, completed ? Color.WHITE : Color.valueOf("#606466"));
            Label num = new Label(Math.min(avatarQuestGoal.count, amount) + "/" + amount, style);

            VerticalGroup stats = new VerticalGroup();
            stats.addActor(questMark);
            stats.addActor(num);
            super.add(stats).expand().top().pad(10, 10, 0, 20);
            if(avatarQuest.goalUpdated){
                // The pulse waits 0.4 s, scales up to 1.2 over 0.2 s, then scales back to 1 over
                // 0.2 s.
                stats.addAction(Actions.sequence(Actions.delay(0.4f), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
            }


            Label.LabelStyle descriptionStyle = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
            // markupEnabled is set on the BitmapFont's data, so it applies to every label that
            // uses this font object, not just this one.
            descriptionStyle.font.getData().markupEnabled = true;
            Label description = new Label(avatarQuestGoal.description(model.lang), descriptionStyle);
            description.setWrap(true);
            super.add(description).width(320).row();

            // The PvE hint is shown only for an unfinished goal of an active quest, and only when
            // the hint text is not null or empty.
            if (avatarQuestGoal.notCompleted() && avatarQuest.isActive()) {
                String pveInfo = avatarQuestGoal.pveInfo(model.lang);
                if (!StringUtil.isNullOrEmpty(pveInfo)) {
                    // This empty cell fills the left column, so the hint lines up under the
                    // description.
                    super.add();

                    Label.LabelStyle pveStyle = new Label.LabelStyle(assets.getFont().arial12, Color.valueOf("#F0E9CF"));
                    pveStyle.font.getData().markupEnabled = true;
                    Label pve = new Label(pveInfo, pveStyle);
                    pve.setWrap(true);
                    super.add(pve).padTop(10).padBottom(5).width(320);
                }
            }
        }
    }
}
