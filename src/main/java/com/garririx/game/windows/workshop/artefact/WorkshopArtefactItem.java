/*
 * Builds one shop card for an artefact type. The card has the type's name on top, then a row with
 * the type's icon beside an "x5" batch label over a faint, enlarged copy of that icon, the wrapped
 * description, and a price with a buy button. The price shown and charged is five times the type's
 * unit price, matching the batch of five sent to the server. The selected avatar's level is read
 * once, at construction, to add a red level notice and disable the button, so the card does not
 * follow later level changes.
 */
package com.garririx.game.windows.workshop.artefact;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Commander;
import com.garririx.sound.SoundSystem;
import com.garririx.storage.avatar.ArtefactType;

public class WorkshopArtefactItem extends Table {

    private final Assets assets = Assets.getInstance();
    private final Model model = Model.getInstance();
    private final SoundSystem soundSystem = SoundSystem.getInstance();
    private final WindowManager windowManager = WindowManager.getInstance();

    /**
     * The workshop atlas supplies both icon images, the button patches and the slot background.
     */
    private final TextureAtlas atlas = assets.get("ui/workshop.atlas");

    /**
     * Requires model.player.selectedAvatar to be set, since its level is read here and its slots
     * and energy are read when buying.
     */
    public WorkshopArtefactItem(ArtefactType artefactType){
        final Label name = new Label(artefactType.name, new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#95DEFF")));

        Table content = new Table();
        Image techImage = new Image(atlas.findRegion(getImageKey(artefactType)));

        Label value = new Label("x5", new Label.LabelStyle(assets.getFont().arialBold16, Color.valueOf("#FFCC4F")));

        Table valueTable = new Table();
        valueTable.defaults().space(6);
        valueTable.add(value).expandY();
        valueTable.add(techImage);

        Table backdropTable = new Table();
        // Looks up the same region as techImage, so the backdrop is an enlarged copy of the front
        // icon.
        TextureRegion texhImageBgRegion = atlas.findRegion(getImageKey(artefactType));
        Image imageBg = new Image(texhImageBgRegion);
        if (texhImageBgRegion != null) {
            // The filter is set on the whole atlas page texture, so every region on that page is
            // smoothed; linear filtering keeps the 4x-scaled backdrop from looking blocky.
            texhImageBgRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } else {
            // An unknown code has no region: both images are left without a drawable and draw
            // nothing.
            techImage.setDrawable(null);
            imageBg.setDrawable(null);
        }
        imageBg.setScale(4);
        // A copy is used because getColor().a below changes the image's own color, and that must
        // not alter the shared WHITE constant.
        imageBg.setColor(Color.WHITE.cpy());
        imageBg.getColor().a = 0.09f;
        // The negative padding shifts the enlarged image down and left so only part of it shows
        // behind the value row.
        backdropTable.add(imageBg).padBottom(-110).padLeft(-96);

        content.add(new Stack(backdropTable, valueTable)).size(100, 50).expand().left();
        // Clipping cuts the scaled backdrop at the content bounds so it does not spill over the
        // name or the slot edges.
        content.setClip(true);

        Table descriptionTable = new Table();
        Label description = new Label(artefactType.description, new Label.LabelStyle(assets.getFont().arial12, Color.WHITE));
        description.setWrap(true);
        descriptionTable.add(description).width(153).row();

        final AvatarData avatar = model.player.selectedAvatar;
        // For example, an avatar at level 3 looking at a type with minLevel 5 gets the red notice
        // and a disabled buy button.
        if (avatar.level < artefactType.minLevel) {
            Label lockLevel = new Label(model.lang.format("window.workshop.tech.need_level",
                    artefactType.minLevel), new Label.LabelStyle(assets.getFont().arial12, Color.RED));
            descriptionTable.add(lockLevel).growX().bottom();
        }

        content.add(descriptionTable).expandY();

        TextureAtlas.AtlasRegion region = assets.getCommonAtlas().findRegion("energy_icon_small");
        region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image energyIcon = new Image(region);

        // With a unit price of 40 the label shows 200, the same amount checked against energy when
        // buying.
        Label price = new Label(String.valueOf(artefactType.price*5), new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#FFFD81")));
        Table priceTable = new Table();
        priceTable.defaults().space(6);
        priceTable.add(energyIcon);
        priceTable.add(price);

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "blue_btn_up", 5, 5, 2, 2);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "blue_btn_down", 5, 5, 2, 2);
        btnStyle.disabled = assets.getNinePatchDrawable(atlas, "blue_btn_disable", 5, 5, 2, 2);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.WHITE;

        TextButton buyButton = new TextButton(model.lang.get("window.workshop.buy"), btnStyle);
        // A disabled button does not react to clicks, so the buy listener is not reached by
        // avatars below minLevel.
        buyButton.setDisabled(avatar.level<artefactType.minLevel);
        buyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A free slot is needed only when the avatar holds no artefact of this type yet;
                // with 3 slots all filled by other types the warning opens and nothing is bought.
                if (avatar.getArtefactByType(artefactType.id) == null && avatar.artefacts.size >= avatar.availNumArtefact) {
                    WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO, "window.workshop.artefacts", "window.workshop.artefacts.no_slots_available", "window.confirm.ok");
                    windowManager.open(wnd, true);
                } else if (FinanceManager.checkEnergy(avatar, artefactType.price*5)) {
                    Commander.getInstance().ArtefactActionBuy(artefactType.id, 5);
                    soundSystem.fx.play("sound/fx/3. Buy.mp3");
                }
            }
        });

        Table buyTable = new Table();
        buyTable.defaults().space(10);
        buyTable.add(priceTable).row();
        buyTable.add(buyButton);

        content.add(buyTable).expand().pad(6).padRight(10);

        Image background = new Image(assets.getNinePatchDrawable(atlas, "item_slot_bg", 5,5,20,10));

        Table slot = new Table();
        slot.add(name).expandX().height(20).top().row();
        slot.add(content).height(85).expand().growX();

        add(new Stack(background, slot)).grow();
    }

    /**
     * Maps the type's code to its card icon region; any other code gives null, which leaves both
     * card images empty.
     */
    public static String getImageKey(ArtefactType artefactType) {
        switch (artefactType.code) {
            case "heal":
                return "artefact_heal_item_icon";
            case "dynamic_shield":
                return "artefact_shield_item_icon";
            case "dead_ray":
                return "artefact_ray_item_icon";
            case "double_power":
                return "artefact_power_item_icon";
        }
        return null;
    }

}
