/*
 * Lays out and animates the battle overlay. resize computes, for each profile and for the control
 * panel, an on-screen origin and an off-screen hide position scaled by ScaleScreen, then snaps
 * each to whichever one the hidden flag selects. hideAll and showAll slide them between the two
 * positions over 0.3 s. The countdown is refreshed from the stored end instant once per second of
 * frame time in act, and at once whenever setTimeEnd runs.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.display.Resizeble;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.ScaleScreen;

/**
 * Battle overlay: both sides' profiles at the top corners, the round countdown between them and
 * the control panel at the bottom. While a round plays the profiles and the panel slide away.
 */
public class BattleHud extends Group implements Resizeble {
    private final Model model = Model.getInstance();
    public BattleControlPanel bottomPanel;
    private final BattleAvatarProfile profile1;
    private final BattleAvatarProfile profile2;
    private final TimerWithBackground timer;
    private long timeEnd;
    private float timerDelta;
    /**
     * Whether the slid-away layout is current; resize uses it to choose where to place things.
     */
    private boolean hidden;

    public BattleHud() {
        profile1 = new BattleAvatarProfile(Align.left);
        profile2 = new BattleAvatarProfile(Align.right);
        bottomPanel = new BattleControlPanel();
        // A scale set in resize is applied to the panel's children only with transform on.
        bottomPanel.setTransform(true);
        // Packed here so that getWidth and getHeight hold values when resize reads them.
        bottomPanel.pack();
        profile1.pack();
        profile2.pack();

        BitmapFont font = Assets.getInstance().get("fonts/centry_gothic_bold_25.fnt");
        timer = new TimerWithBackground(font, Color.GOLD);
        timer.setTouchable(Touchable.disabled);

        addActor(profile1);
        addActor(profile2);
        addActor(timer);
        addActor(bottomPanel);
    }

    public void setAvatars(AvatarData avatar1, AvatarData avatar2) {
        profile1.setAvatar(avatar1);
        profile2.setAvatar(avatar2);
        // Re-packed because new avatars can change the profiles' sizes, which resize reads.
        profile1.pack();
        profile2.pack();
    }

    public void setReady(boolean ready1, boolean ready2) {
        profile1.setReady(ready1);
        profile2.setReady(ready2);
    }

    /**
     * @param serverMillis server-time instant at which the round ends
     */
    public void setTimeEnd(long serverMillis) {
        timeEnd = serverMillis;
        // Passes the milliseconds left, which is negative once server time passes the end.
        timer.update(timeEnd - model.getServerTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        timerDelta += delta;
        if (timerDelta > 1) {
            // Subtracting 1 instead of zeroing keeps the leftover fraction; frames of 1.4 s then
            // 0.7 s refresh at both, leaving 0.4 and then 0.1.
            timerDelta -= 1;
            timer.update(timeEnd - model.getServerTime());
        }
    }

    public void hideAll() {
        hidden = true;
        moveTo(profile1, profile1.hidePosition);
        moveTo(profile2, profile2.hidePosition);
        moveTo(bottomPanel, bottomPanel.hidePosition);
    }

    public void showAll() {
        hidden = false;
        moveTo(profile1, profile1.originPosition);
        moveTo(profile2, profile2.originPosition);
        moveTo(bottomPanel, bottomPanel.originPosition);
    }

    /**
     * An observer cannot act: the control panel is not shown.
     */
    public void showObservationMode() {
        bottomPanel.setVisible(false);
    }

    private void moveTo(Actor actor, Vector2 position) {
        // Clearing first lets a hide interrupt a running show, so the actor heads straight for the
        // new target from where it is.
        actor.clearActions();
        actor.addAction(Actions.moveTo(position.x, position.y, 0.3f, Interpolation.sineOut));
    }

    @Override
    public void resize(int width, int height) {
        float scale = ScaleScreen.getScale();

        profile1.setScale(scale);
        // Scaled 4-unit margin from the top-left corner; with height 720, profile height 100 and
        // scale 1, y is 616.
        profile1.originPosition.set(4 * scale, height - profile1.getHeight() * scale - 4 * scale);
        // Straight up to y = height, just past the top edge, since the actor's position is its
        // bottom-left corner.
        profile1.hidePosition.set(profile1.originPosition.x, height);

        profile2.setScale(scale);
        // Right-aligned with the same scaled 4-unit margin, at profile1's y.
        profile2.originPosition.set(width - (profile2.getWidth() + 4) * scale, profile1.originPosition.y);
        profile2.hidePosition.set(profile2.originPosition.x, height);

        bottomPanel.setScale(scale);
        // Centred horizontally; with width 1280, a panel 400 wide and scale 1, x is 440.
        bottomPanel.originPosition.set((width - bottomPanel.getWidth() * scale) / 2, 6 * scale);
        // Hidden below the bottom edge by its full scaled height.
        bottomPanel.hidePosition.set(bottomPanel.originPosition.x, -bottomPanel.getHeight() * scale);

        timer.setScale(scale);
        timer.setPosition((width - timer.getWidth() * scale) / 2, height - (timer.getHeight() + 8) * scale);

        // Running slides are cancelled and positions are set directly, so a resize during an
        // animation lands on the final spot for the current hidden state.
        for (BattleAvatarProfile profile : new BattleAvatarProfile[]{profile1, profile2}) {
            profile.clearActions();
            profile.setPosition(hidden ? profile.hidePosition.x : profile.originPosition.x, hidden ? profile.hidePosition.y : profile.originPosition.y);
        }
        bottomPanel.clearActions();
        Vector2 panelPosition = hidden ? bottomPanel.hidePosition : bottomPanel.originPosition;
        bottomPanel.setPosition(panelPosition.x, panelPosition.y);
    }
}
