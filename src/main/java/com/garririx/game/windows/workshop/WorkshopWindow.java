/*
 * Presents a workshop window with a vertical tab menu on the left and a single content area on the
 * right. The content area shows one of three panels. The first three tabs reuse one tech panel and
 * switch its parameter type, while the other two tabs show the artefact and other panels. The
 * panels are created once per opening and kept in fields, so their state survives tab switches.
 * Incoming artefact, avatar and tech messages refresh the matching panel even when it is not on
 * screen. The listeners registered on open are removed on close.
 */
package com.garririx.game.windows.workshop;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.workshop.artefact.WorkshopArtefactPanel;
import com.garririx.game.windows.workshop.other.WorkshopOtherPanel;
import com.garririx.game.windows.workshop.tech.WorkshopTechPanel;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;

import packet.Transport;

public class WorkshopWindow extends DefaultWindow implements MessageListener{
    private WorkshopTechPanel techPanel;
    private WorkshopArtefactPanel artefactPanel;
    private Table main;
    private Table rightSide;
    private WorkshopOtherPanel otherPanel;

    public WorkshopWindow() {
        // The title is empty here because openHandler sets the localized title when the window
        // opens.
        super("");
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.workshop"));

        main = new Table();
        main.defaults().space(20);
        getContentTable().add(main).expand().pad(10, 20, 10, 20);
        // The menu takes the first column and grows to the full height. rightSide takes the second
        // column and receives whichever panel is selected.
        main.add(menu()).growY();

        rightSide = new Table();
        main.add(rightSide).expand();

        techPanel = new WorkshopTechPanel();
        // techPanel must exist before this call because setTechPanel uses it. Damage (type 0) is
        // shown first, which matches the damage tab that the ButtonGroup checks first.
        setTechPanel(0);
        artefactPanel = new WorkshopArtefactPanel();
        otherPanel = new WorkshopOtherPanel();

        // Five message codes are registered, and handleMessage sends each to either the artefact
        // panel or the tech panel.
        model.addListener(this, Cmd.ArtefactPurchased.getCode());
        model.addListener(this, Cmd.ArtefactUpdate.getCode());
        model.addListener(this, Cmd.AvatarUpdate.getCode());
        model.addListener(this, Cmd.UnitTechUpdate.getCode());
        model.addListener(this, Cmd.UnitTechPurchased.getCode());
    }

    private VerticalGroup menu() {
        TextureAtlas windowAtlas = assets.getWindowAtlas();
        TextureAtlas workshopAtlas = assets.get("ui/workshop.atlas");

        // The backgrounds are nine-patches with 4-pixel borders. The checked drawable gives the
        // selected tab its pressed look.
        ImageTextButton.ImageTextButtonStyle tabStyle =
                new ImageTextButton.ImageTextButtonStyle();
        tabStyle.up = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_up", 4, 4, 4, 4);
        tabStyle.over = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_over", 4, 4, 4, 4);
        tabStyle.checked = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_down", 4, 4, 4, 4);
        tabStyle.disabled = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_disable", 4, 4, 4, 4);
        tabStyle.imageUp = assets.getDrawable(workshopAtlas, "damage_btn_icon");
        tabStyle.font = assets.getFont().arialBold14;

        // ButtonGroup allows only one checked button. Its default minimum of one checked button
        // marks the first tab added (damage) as checked.
        ButtonGroup<Button> tabPannel = new ButtonGroup<>();

        VerticalGroup buttonGroup = new VerticalGroup();
        buttonGroup.space(10);

        Button button = new WorkshopImageButton(model.lang.get("window.workshop.tech.damage"), tabStyle);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setTechPanel(0);
            }
        });
        tabPannel.add(button);
        buttonGroup.addActor(button);

        // Each tab copies the previous style and replaces only the icon, so the background
        // drawables and font stay shared.
        tabStyle = new ImageTextButton.ImageTextButtonStyle(tabStyle);
        tabStyle.imageUp = assets.getDrawable(workshopAtlas, "armor_btn_icon");
        button = new WorkshopImageButton(model.lang.get("window.workshop.tech.armor"), tabStyle);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setTechPanel(1);
            }
        });
        tabPannel.add(button);
        buttonGroup.addActor(button);

        tabStyle = new ImageTextButton.ImageTextButtonStyle(tabStyle);
        tabStyle.imageUp = assets.getDrawable(workshopAtlas, "health_btn_icon");
        button = new WorkshopImageButton(model.lang.get("window.workshop.tech.health"), tabStyle);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setTechPanel(2);
            }
        });
        tabPannel.add(button);
        buttonGroup.addActor(button);

        tabStyle = new ImageTextButton.ImageTextButtonStyle(tabStyle);
        tabStyle.imageUp = assets.getDrawable(workshopAtlas, "artefacts_btn_icon");
        button = new WorkshopImageButton(model.lang.get("window.workshop.artefacts"), tabStyle);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setArtefactPanel();
            }
        });
        tabPannel.add(button);
        buttonGroup.addActor(button);

        tabStyle = new ImageTextButton.ImageTextButtonStyle(tabStyle);
        // A plain TextButton is used for this tab. It accepts the ImageTextButtonStyle as a
        // TextButtonStyle and shows no icon.
        button = new TextButton(model.lang.get("window.workshop.other"), tabStyle);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setOtherPanel();
            }
        });
        tabPannel.add(button);
        buttonGroup.addActor(button);

        return buttonGroup;
    }

    /**
     * parameterType 0, 1 and 2 select damage, armor and health, as the tab listeners pass them.
     * Clearing rightSide first keeps a single panel in the content area.
     */
    private void setTechPanel(int parameterType) {
        rightSide.clear();
        techPanel.setParameterType(parameterType);
        rightSide.add(techPanel).expand();
    }

    private void setArtefactPanel() {
        rightSide.clear();
        rightSide.add(artefactPanel).expand();
    }

    private void setOtherPanel() {
        rightSide.clear();
        rightSide.add(otherPanel).expand();
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Codes that match no case leave both panels unchanged. The case groups mirror the five
        // codes registered in openHandler.
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case ArtefactPurchased:
            case ArtefactUpdate:
            case AvatarUpdate:
                artefactPanel.update();
                break;
            case UnitTechUpdate:
            case UnitTechPurchased:
                techPanel.update();
                break;
        }
    }

    @Override
    public void closeHandler() {
        model.removeListeners(this);
        super.closeHandler();
    }
}
