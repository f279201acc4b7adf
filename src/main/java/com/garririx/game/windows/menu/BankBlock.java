/*
 * Menu block with a bank button that opens `BankWindow`, plus a row showing the player's crystal
 * balance and a crystal icon. The button font is generated at construction from a TTF file and
 * owned by this block, so `dispose` must be called to release it. `update` rewrites the balance
 * from the model and repacks the table.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.bank.BankWindow;

public class BankBlock extends Table implements Disposable {

    private Assets assets = Assets.getInstance();
    private Model model = Model.getInstance();
    /**
     * Generated here and released only in dispose.
     */
    private BitmapFont font;
    private Label label;

    public BankBlock(TextureAtlas menuAtlas) {

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 16;
        parameter.hinting = FreeTypeFontGenerator.Hinting.None;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.borderStraight = true;
        parameter.borderColor = Color.GRAY;
        parameter.borderGamma = 2.1f;
        parameter.borderWidth = 0.4f;
        // Only these characters are rasterised, so the button label renders correctly only if its
        // localized text uses them.
        parameter.characters = "Bank" + "Банк";

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/arialbd.ttf"));
        font = generator.generateFont(parameter);
        // The generator is needed only to produce the font, so it is released straight away while
        // the font is kept.
        generator.dispose();

        TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle();
        tbStyle.up = assets.getNinePatchDrawable(menuAtlas, "bank_btn_up", 5, 22, 5, 5);
        tbStyle.down = assets.getNinePatchDrawable(menuAtlas, "bank_btn_down", 5, 22, 5, 5);
        tbStyle.font = font;
        tbStyle.fontColor = Color.WHITE;

        TextButton bankBtn = new TextButton(model.lang.get("menu.bank"), tbStyle);

        // The button spans both columns of the balance row beneath it.
        add(bankBtn).width(120).colspan(2).row();
        bankBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WindowManager.getInstance().open(new BankWindow(), true);
            }
        });

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial16, Color.WHITE);
        // The placeholder text is overwritten by the update call at the end of the constructor.
        this.label = new Label("Current balance: ", style);

        add(label).padRight(4);

        TextureAtlas commonAtlas = assets.get("ui/common.atlas");

        Image crystalIcon = new Image(commonAtlas.findRegion("crystal_icon"));
        crystalIcon.setScale(.8f);
        add(crystalIcon).padBottom(2);

        update();
    }

    /**
     * Joins the localized prefix directly to the crystal count and repacks, so the table resizes
     * to the new text width.
     */
    public void update() {
        label.setText(model.lang.get("menu.balance") + model.player.crystals);
        pack();
    }

    @Override
    public void dispose() {
        font.dispose();
    }
}
