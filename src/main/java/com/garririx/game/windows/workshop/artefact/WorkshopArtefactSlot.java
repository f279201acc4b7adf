/*
 * Shows one artefact slot of the selected avatar in the workshop and handles clicks on it. update
 * rebuilds the children from the given artefact and the locked flag: an owned artefact shows its
 * icon with a count badge and a throw caption, or, when locked, a dimmed icon with a lock; an
 * empty locked slot shows only the lock, and an empty unlocked slot shows an empty caption.
 * Clicking a locked slot offers a slot purchase for crystals, clicking an owned artefact asks to
 * throw it away, and clicking an empty unlocked slot does nothing. While pressed, the slot is
 * drawn through a tint shader.
 */
package com.garririx.game.windows.workshop.artefact;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.player.PlayerData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Commander;
import com.garririx.sound.SoundSystem;
import com.garririx.storage.avatar.ArtefactType;

public class WorkshopArtefactSlot extends Table {

    private final Assets assets = Assets.getInstance();
    private final Commander commander = Commander.getInstance();
    private final Model model = Model.getInstance();
    private final SoundSystem soundSystem = SoundSystem.getInstance();
    private final WindowManager windowManager = WindowManager.getInstance();

    private final TextureAtlas atlas = assets.get("ui/workshop.atlas");

    private Image background;
    /**
     * Kept between updates together with artefactTypeId, so the icon Image is built again only
     * when the artefact type changes; 0 means no cached type.
     */
    private Image artefactIcon;
    private long artefactTypeId = 0;

    /**
     * Kept so draw can ask whether the slot is pressed.
     */
    private ClickListener clickListener;

    private ShaderProgram shader;

    private ArtefactData artefactData;

    /**
     * Read both when the layout is rebuilt and at click time.
     */
    private boolean locked;

    public WorkshopArtefactSlot(final ArtefactData artefactData, boolean locked){
        this.artefactData = artefactData;
        this.locked = locked;

        shader = assets.get("tint_shader");

        background = new Image(assets.getNinePatchDrawable(atlas, "category_slot_bg", 5, 5, 5, 5));

        // Builds the first layout before the click listener is attached.
        update(artefactData);

        addListener(clickListener = new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {
                final PlayerData player = model.player;
                final AvatarData avatar = player.selectedAvatar;

                // The field is read on each click, so setLocked changes the click behaviour at
                // once, even before update runs.
                if (WorkshopArtefactSlot.this.locked) {
                    // The slot price depends on slots already available: with 1 it costs 50
                    // crystals, with 2 or more it costs 75.
                    final int needCrystals = avatar.availNumArtefact < 2 ? 50 : 75;
                    FinanceManager.showConfirmWindow(model.lang.format("window.workshop.buy_slot", needCrystals), new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // When the crystal check fails the confirm window stays open and no
                            // command is sent.
                            if (FinanceManager.checkCrystals(player, needCrystals)) {
                                windowManager.closeCurrentWindow();
                                commander.ArtefactActionBuySlot();
                                soundSystem.fx.play("sound/fx/28. Buy_crystal.mp3");
                            }
                        }
                    });
                } else if (WorkshopArtefactSlot.this.artefactData != null) {
                    final WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO, "window.workshop.artefacts",
                            "window.workshop.artefacts.throw_message", "window.workshop.artefacts.throw");
                    wnd.setActionlistener(new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // The warning is closed before the remove command is sent.
                            wnd.closeHandler();
                            commander.ArtefactActionRemove(WorkshopArtefactSlot.this.artefactData.id);
                            soundSystem.fx.play("sound/fx/4. Sell.mp3");
                        }
                    });
                    windowManager.open(wnd, true);
                }
            }
        });
    }

    /**
     * reset removes all children, so each call lays out the slot from scratch; the background
     * image is added again every time.
     */
    public void update(ArtefactData artefactData) {
        this.artefactData = artefactData;
        reset();

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().arial12, Color.WHITE);

        if (artefactData != null) {
            ArtefactType artefactType = artefactData.getType();

            // When the type id matches the cached one the existing icon is reused; for example a
            // heal artefact going from x3 to x2 keeps its Image and only the count label is
            // rebuilt.
            if (artefactTypeId != artefactType.id) {
                switch (artefactType.code) {
                    case "heal":
                        artefactIcon = new Image(atlas.findRegion("artefact_heal_icon"));
                        break;
                    case "dynamic_shield":
                        artefactIcon = new Image(atlas.findRegion("artefact_shield_icon"));
                        break;
                    case "dead_ray":
                        artefactIcon = new Image(atlas.findRegion("artefact_ray_icon"));
                        break;
                    case "double_power":
                        artefactIcon = new Image(atlas.findRegion("artefact_power_icon"));
                        break;
                }
            }

            artefactTypeId = artefactType.id;

            Table container = new Table();
            Table numTable = new Table();
            numTable.setBackground(assets.getNinePatchDrawable(atlas, "artefact_num_place", 6, 6, 2, 4));
            final Label numLabel = new Label("x" + artefactData.count, labelStyle);
            numTable.add(numLabel);
            // The count badge sits in the top right corner, 40 units wide.
            container.add(numTable).width(40).expand().top().right().pad(2).row();

            if (!locked) {
                Image bottom = new Image(assets.getDrawable(atlas, "artefact_bottom_line"));
                Label throwText = new Label(model.lang.get("window.workshop.artefacts.throw"), labelStyle);
                throwText.setAlignment(Align.center);
                container.add(new Stack(bottom, throwText)).expand().bottom();

                // A reused icon may still be dimmed from a locked state.
                artefactIcon.getColor().a = 1f;
                add(new Stack(background, artefactIcon, container));
            } else {
                // The dimming stays on the reused icon until a later unlocked update sets alpha
                // back to 1.
                artefactIcon.getColor().a = 0.6f;
                container.getColor().a = 0.6f;
                add(new Stack(background, artefactIcon, container, new Container(new Image(atlas.findRegion("lock_btn_icon")))));
            }

        } else if (locked) {

            // Replaces the icon field, so the type is forgotten too: a later artefact of the
            // last-seen type builds its icon again instead of reusing the lock image.
            artefactIcon = new Image(atlas.findRegion("lock_btn_icon"));
            artefactTypeId = 0;
            add(new Stack(background, new Container(artefactIcon))).grow();

        } else {

            // Unlike the other captions, this text is a fixed literal rather than taken from
            // model.lang.
            Label empty = new Label("Пусто", labelStyle);
            add(new Stack(background, new Container(empty))).grow();

        }

    }

    /**
     * Only stores the flag; the layout shows it after the next update call.
     */
    public void setLocked(boolean locked){
        this.locked = locked;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The tint shader is used only while the click listener reports a visual press.
        if (clickListener.isVisualPressed()) {
            batch.setShader(shader);
            shader.setUniformf("u_color", Color.LIGHT_GRAY);
        }

        super.draw(batch, parentAlpha);

        // Restores the batch's default shader so the actors drawn after this slot are not tinted.
        batch.setShader(null);
    }

}
