/*
 * Lists each static exchanger position as a pressable row that trades crystals for energy.
 * openHandler loads the tint shader and builds one ExchangerPosition per storage entry, each
 * showing the crystal price, an arrow, the energy amount with an optional surplus line, and icons.
 * A click checks the player's crystals through FinanceManager, then opens a confirmation whose own
 * listener sends the exchange request by position id, plays a sound and closes the current window.
 * While a row is pressed, its draw swaps in the shader to tint it light gray.
 */
package com.garririx.game.windows.exchanger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.Colors;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;

import packet.Static;

public class ExchangerWindow extends DefaultWindow {

    private final WindowManager windowManager = WindowManager.getInstance();
    /**
     * Loaded in openHandler before any row is created, and shared by the draw of every row.
     */
    private ShaderProgram shader;

    public ExchangerWindow() {
        super("Обменник");
    }

    @Override
    public void openHandler() {
        shader = assets.get("tint_shader");

        Table main = new Table();
        main.defaults().space(6);
        main.setBackground(assets.getNinePatchDrawable(assets.getWindowAtlas(), "content_background", 10, 10, 10, 10));
        getContentTable().add(main).growX().pad(20, 20, 10, 20);


        // Rows appear in the order storage returns them, one per table row, each stretched to the
        // table width.
        for (Static.StaticExchangerPosition position: storage.exchanger.getAll()){
            main.add(new ExchangerPosition(position)).growX().row();
        }

    }

    @Override
    public void closeHandler() {
        super.closeHandler();
    }

    class ExchangerPosition extends Button {


        public ExchangerPosition(Static.StaticExchangerPosition position) {
            defaults().space(10);
            TextureAtlas commonAtlas = assets.getCommonAtlas();
            ButtonStyle buttonStyle = new ButtonStyle();
            buttonStyle.up = assets.getDrawable(commonAtlas, "exchanger_pos");

            setStyle(buttonStyle);
            pad(4);

            Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold16, Color.WHITE);
            Label price = new Label(String.valueOf(position.getCrystals()), style);
            price.setAlignment(Align.right);
            // The fixed width with right alignment keeps numbers of different lengths lined up
            // across rows.
            add(price).width(32).right();

            Image crystalIcon = new Image(commonAtlas.findRegion("crystal_icon"));
            add(crystalIcon);

            Image arrow = new Image(commonAtlas.findRegion("exchanger_arrow"));
            add(arrow);


            Table energyTable = new Table();


            // The style is copied so that setting the energy colour below does not recolour the
            // price label, which uses the original style.
            Label energy = new Label(String.valueOf(position.getCrystals()), new Label.LabelStyle(style));
            energy.getStyle().fontColor = Colors.ENERGY_COLOR;
            energyTable.add(energy).expandX().right().row();

            // The surplus line appears only when energy exceeds crystals; 10 crystals for 15
            // energy adds "+5" under the main number.
            if (position.getEnergy() > position.getCrystals()) {
                style = new Label.LabelStyle(assets.getFont().arial14, Colors.ENERGY_COLOR);
                Label extraEnergy = new Label("+" + (position.getEnergy() - position.getCrystals()), style);
                energyTable.add(extraEnergy).expandX().right();
            }

            // The fixed width keeps the energy column and its icon aligned across rows.
            add(energyTable).width(36).right();


            Image energyIcon = new Image(commonAtlas.findRegion("energy_icon"));
            add(energyIcon);


            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The confirmation opens only when the crystal check passes, and the request
                    // itself is sent only from the confirmation's listener.
                    if (FinanceManager.checkCrystals(model.player, position.getCrystals())) {
                        FinanceManager.showConfirmWindow(position.getCrystals(), new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                comander.ExchangeEnergyRequest(position.getId());
                                soundSystem.fx.play("sound/fx/29. Exchange_crystal_to_energy.mp3");
                                windowManager.closeCurrentWindow();
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The shader and its uniform are applied only while the row is pressed, tinting it
            // light gray.
            if (isPressed()) {
                batch.setShader(shader);
                shader.setUniformf("u_color", Color.LIGHT_GRAY);
            }
            super.draw(batch, parentAlpha);
            // Resetting to the default shader after drawing keeps the tint from reaching actors
            // drawn later in the same batch.
            batch.setShader(null);
        }
    }
}
