/*
 * Draws an animated gift icon that replays its animation on a repeating timer. When clicked, it
 * asks the server for the gift list and opens a gift selection window once that reply arrives. The
 * sprite is drawn on its own, so the overrides of setX, setY and setScale copy each change onto it
 * to keep it over the actor's hit area. dispose must be called to cancel the repeating replay
 * task.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.gift.GiftSelectWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

import packet.Transport;

public class GiftButton extends Actor implements Disposable {
    private final Assets assets = Assets.getInstance();

    private AnimatedSprite animatedSprite;
    private Timer.Task animationTimer;

    public GiftButton() {
        TextureAtlas atlas = assets.get("ui/hud.atlas");
        // Each frame lasts 1/22 s and NORMAL mode plays the frames once, so a replay ends on the
        // last frame until the next tick restarts it.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(1f / 22f, assets.extractRegions(atlas, "gift_icon"));
        animation.setPlayMode(Animation.PlayMode.NORMAL);

        this.animatedSprite = new AnimatedSprite(animation);
        this.animatedSprite.setCenterFrames(true);
        // Origin at the bottom-left corner, so scaling grows the icon from the point set through
        // setX and setY, as a scaled actor does.
        this.animatedSprite.setOrigin(0,0);

        // Starts stopped; the scheduled task first rewinds and plays the animation after 3 s, then
        // every 8 s until dispose cancels it.
        animatedSprite.stop();
        animationTimer = Timer.schedule(new Timer.Task() {
            @Override
            public void run () {
                animatedSprite.setTime(0);
                animatedSprite.play();
            }
        }, 3f, 8);


        // One-shot listener: it removes itself after the first GiftList reply. It is one for the
        // button, and a click drops it before adding it, so repeated clicks do not stack window
        // openings.
        final MessageListener messageListener = new MessageListener() {
            @Override
            public void handleMessage(int code, Object data, Transport.Packet packet) {
                WindowManager.getInstance().open(new GiftSelectWindow());
                Model.getInstance().removeListeners(this);
            }
        };

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Model.getInstance().removeListener(messageListener, Cmd.GiftList.getCode());
                Model.getInstance().addListener(messageListener, Cmd.GiftList.getCode());
                Commander.getInstance().GetGiftList();
            }
        });


        // The actor takes the unscaled frame size; scale is applied separately through setScale.
        setSize(animatedSprite.getWidth(), animatedSprite.getHeight());
    }

    @Override
    public void setScale(float scaleXY) {
        animatedSprite.setScale(scaleXY);
        super.setScale(scaleXY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        animatedSprite.draw(batch, parentAlpha);
    }

    @Override
    public void dispose() {
        animationTimer.cancel();
    }

    @Override
    public void setX(float x) {
        animatedSprite.setX(x);
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        animatedSprite.setY(y);
        super.setY(y);
    }
}
