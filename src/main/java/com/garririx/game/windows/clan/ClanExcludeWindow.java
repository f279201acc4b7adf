/*
 * Lets the user type a player's name and send a clan exclusion request for it, then confirms with
 * a popup once the server answers Ok. The click handler and handleMessage share the excluded
 * field: the click stores the trimmed name and sends the request, and the next Ok received while
 * that field is set shows the popup, clears the field and empties the input. The Ok subscription
 * is made in openHandler and dropped in closeHandler.
 */
package com.garririx.game.windows.clan;

import static com.badlogic.gdx.graphics.Color.GRAY;
import static com.badlogic.gdx.graphics.Color.WHITE;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;

import packet.Transport;

public class ClanExcludeWindow extends DefaultWindow implements MessageListener {
    private final WindowManager windowManager = WindowManager.getInstance();

    private Table main;
    /**
     * Kept as a field so handleMessage can empty it after a confirmed exclusion.
     */
    private TextField name;
    /** The name sent with the last exclusion, until its Ok arrives; null when none is pending. */
    private String excluded;

    public ClanExcludeWindow() {
        super("");
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.clan.exclude"));

        main = new Table();
        main.defaults().space(10);
        getContentTable().add(main).growX().pad(10, 20, 10, 20);

        TextureAtlas atlas = assets.getCommonAtlas();

        TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        textInputStyle.fontColor = Color.WHITE;

        // The info text is scarlet on a framed background; with wrapping and a fixed width of 300,
        // long text breaks across lines.
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.SCARLET);
        style.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 6, 6, 4, 4);
        Label info = new Label(model.lang.get("window.clan_exclude.info"), style);
        info.setWrap(true);
        info.setAlignment(Align.center);
        main.add(info).width(300).grow().padBottom(6).row();

        name = new TextField("", textInputStyle);
        name.setAlignment(Align.center);
        // Input stops at 9 characters.
        name.setMaxLength(9);
        name.setMessageText(model.lang.get("window.clan_exit.name"));

        Container<Image> bottomLine = new Container<>(new Image(assets.getDrawable(atlas, "search_clan_line")));
        bottomLine.getActor().getColor().a = 0.5f;
        bottomLine.bottom().padBottom(-4).fillX();
        main.add(new Stack(bottomLine, name)).padBottom(4).expand();

        TextButton actionButton = new TextButton(model.lang.get("window.clan.exclude"), assets.getUi().yellowButtonStyle);
        getButtonTable().add(actionButton);
        getButtonTable().padBottom(6);
        actionButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A second click before the Ok arrives replaces the pending name, so the popup
                // names the latest request.
                excluded = name.getText().trim();
                comander.ClanActionExclude(excluded);
            }
        });

        // Listening stays active until closeHandler removes it; an Ok counts only while an
        // exclusion sent here waits for it.
        model.addListener(this, Cmd.Ok.getCode());
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Only Ok is subscribed; with no exclusion pending it answers another request.
        if (excluded == null) {
            return;
        }
        // The popup text is built from the stored name only; the Ok packet itself is never parsed
        // here.
        WarningWindow window = new WarningWindow(WarningWindow.Type.WARNING, "Клан"
                , String.format("Игрок %s исключен из клана", excluded), "Ok");
        windowManager.open(window, true);
        excluded = null;
        // The input is emptied only after a confirmed exclusion, so the typed name stays visible
        // while the request is pending.
        name.setText("");
    }

    @Override
    public void closeHandler() {
        super.closeHandler();

        // Once the subscription is dropped, a name still pending at close never produces a popup.
        model.removeListeners(this);
    }
}
