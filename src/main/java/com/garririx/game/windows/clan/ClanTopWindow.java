/*
 * Shows the top clans ranking next to a detail panel and lets the player search for a clan by tag
 * or start creating a new one. openHandler builds a left column and a right column. The left
 * column holds ClanListView, with its search row, and the create button. The right column holds a
 * ClanInfoView. Clicking a ranked row passes its ClanDto through SelectClanListener to the info
 * panel. A search sends a request through comander, and the ClanSearchResult reply is parsed and
 * shown in the same panel. Error and ClanSearchResult messages are subscribed while the window is
 * open and dropped in closeHandler.
 */
package com.garririx.game.windows.clan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;

import packet.Base;
import packet.Clan;
import packet.Transport;

public class ClanTopWindow extends DefaultWindow implements MessageListener {

    private final WindowManager windowManager = WindowManager.getInstance();
    private Table main;
    /**
     * Ranking data received at construction. Its order sets the rank number shown in each row.
     */
    private Clan.ClanList clanList;
    /**
     * Assigned in openHandler only after the list view is built, which is why the selection
     * callback checks it for null.
     */
    private ClanInfoView clanInfoView;

    public ClanTopWindow(Clan.ClanList clanList) {
        super("");
        this.clanList = clanList;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.clans"));

        main = new Table();
        main.defaults().space(10);
        getContentTable().add(main).expand().pad(10, 20, 10, 20);

        Table left = new Table();
        left.defaults().space(6);
        ClanListView clanListView = new ClanListView(new SelectClanListener() {
            @Override
            public void selected(Clan.ClanDto clan) {
                // clanInfoView is assigned further down in openHandler, so a selection reaches the
                // panel only once it exists.
                if (clanInfoView != null) {
                    clanInfoView.update(clan);
                }
            }
        });
        // No button may be checked while rows are added. The limit is raised to one below, and
        // only if the ranking has any clans.
        clanListView.buttonGroup.setMaxCheckCount(0);
        left.add(clanListView).row();

        TextureAtlas atlas = assets.getCommonAtlas();
        TextButton.TextButtonStyle createBtnStyle = new TextButton.TextButtonStyle();
        createBtnStyle.up = assets.getNinePatchDrawable(atlas, "clan_red_btn_up", 5, 5, 4, 4);
        createBtnStyle.down = assets.getNinePatchDrawable(atlas, "clan_red_btn_down", 5, 5, 4, 4);
        createBtnStyle.font = assets.getFont().arialBold14;
        createBtnStyle.fontColor = Color.WHITE;
        // downFontColor is a copy of WHITE, so setting its alpha to 0.8 leaves the shared
        // Color.WHITE constant untouched.
        createBtnStyle.downFontColor = Color.WHITE.cpy();
        createBtnStyle.downFontColor.a = 0.8F;
        TextButton createBtn = new TextButton(model.lang.get("window.clans.create_new"), createBtnStyle);
        createBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Avatars below level 2 get a warning instead of the creation window. At level 1
                // the warning opens; at level 2 NewClanWindow opens.
                if (model.player.selectedAvatar.level < 2) {
                    WarningWindow wnd = WarningWindow.create(
                            WarningWindow.Type.WARNING,
                            "window.confirm.clan_app",
                            "window.error.new_clan.level",
                            "window.error.new_clan.answer"
                    );
                    windowManager.open(wnd, true);
                } else {
                    windowManager.open(new NewClanWindow(), true);
                }
            }
        });
        left.add(createBtn).growX();

        Table right = new Table();
        clanInfoView = new ClanInfoView(true);
        right.add(clanInfoView).expand().top();

        // With at least one clan, the first entry is shown in the panel at once. With none, the
        // panel stays as constructed.
        if (clanList.getClansCount() > 0) {
            clanListView.buttonGroup.setMaxCheckCount(1);
            clanInfoView.update(clanList.getClans(0));
        }

        main.add(left).expand().top();
        main.add(right).expand().top();

        model.addListener(this, Cmd.Error.getCode());
        model.addListener(this, Cmd.ClanSearchResult.getCode());
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case ClanSearchResult:
                // A search reply replaces whatever the info panel showed, including a clan picked
                // from the ranking.
                clanInfoView.update(Clan.ClanDto.parseFrom(msg.getData()));
                break;
            case Error:
                Base.ErrorMsg error = Base.ErrorMsg.parseFrom(msg.getData());
                // Only error code 320 opens a warning, using the clan search texts. Other error
                // codes are ignored here.
                if (error.getCode() == 320) {
                    WarningWindow wnd = WarningWindow.create(
                            WarningWindow.Type.WARNING,
                            "window.error.clan_search",
                            "window.error.clan_search.message",
                            "window.error.clan_search.answer"
                    );
                    windowManager.open(wnd, true);
                }
                break;
        }
    }

    @Override
    public void closeHandler() {
        super.closeHandler();
        // One call removes both the Error and the ClanSearchResult subscriptions.
        model.removeListeners(this);
    }

    /**
     * Left panel: a title, a scrollable ranking of ClanView buttons in one ButtonGroup, and the
     * tag search row under it.
     */
    class ClanListView extends Table {
        /**
         * Public so that openHandler can change its check limits after the rows are added.
         */
        public ButtonGroup<ClanView> buttonGroup = new ButtonGroup<>();

        public ClanListView(final SelectClanListener listener) {
            setBackground(assets.getNinePatchDrawable(assets.getWindowAtlas(), "content_background", 6, 6, 5, 5));
            defaults().space(6);

            Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774"));
            Label title = new Label(model.lang.get("window.clans.top"), labelStyle);
            add(title).row();

            Table container = new Table();
            container.defaults().space(6);
            Table scroll = new Table();
            scroll.add(new ScrollPane(container)).expandY().top();
            // The scroll area is fixed at 150 by 270, so longer rankings scroll.
            add(scroll).size(150, 270).expand().top().row();

            for (int i = 0; i < clanList.getClansCount(); i++) {
                final Clan.ClanDto clan = clanList.getClans(i);
                // Ranks start at one, so the clan at index 0 is labelled "1.".
                ClanView clanBtn = new ClanView(clan, i + 1);
                clanBtn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Each iteration captures its own final clan, so every row reports its own
                        // entry.
                        listener.selected(clan);
                    }
                });
                buttonGroup.add(clanBtn);
                container.add(clanBtn).row();
            }

            Table searchTable = new Table();
            TextureAtlas atlas = assets.getCommonAtlas();
            TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
            textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
            textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
            textInputStyle.font = assets.getFont().arialBold14;
            textInputStyle.fontColor = Color.WHITE;
            final TextField inputClanTag = new TextField("", textInputStyle);
            inputClanTag.setMessageText(model.lang.get("window.clans.tag"));
            searchTable.add(inputClanTag).width(130);
            inputClanTag.setTextFieldListener(new TextField.TextFieldListener() {
                @Override
                public void keyTyped(TextField textField, char c) {
                    // A carriage return or a line feed counts as Enter. Either one sends the
                    // search and hides the on-screen keyboard, the same as the search button.
                    if (c == '\r' || c == '\n') {
                        comander.ClanActionSearch(textField.getText());
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                }
            });

            ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
            btnStyle.up = assets.getDrawable(atlas, "search_clan_btn_up");
            btnStyle.down = assets.getDrawable(atlas, "search_clan_btn_down");
            ImageButton searchBtn = new ImageButton(btnStyle);
            searchTable.add(searchBtn);
            searchBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    comander.ClanActionSearch(inputClanTag.getText());
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });

            Container<Image> bottomLine = new Container<>(new Image(assets.getDrawable(atlas, "search_clan_line")));
            bottomLine.getActor().getColor().a = 0.5F;
            bottomLine.bottom().padBottom(-4).fillX();

            // The half-transparent line is stacked under the search row and pulled four pixels
            // below it.
            add(new Stack(bottomLine, searchTable)).padBottom(6).padTop(5).row();
        }
    }

    /**
     * Ranking row button whose checked drawable marks the selected clan. Its label reads
     * "position. [tag] name": position 3, tag "ABC" and name "Wolves" give "3. [ABC] Wolves".
     */
    static class ClanView extends Button {
        public ClanView(Clan.ClanDto clan, int position) {
            TextureAtlas atlas = assets.getCommonAtlas();
            ButtonStyle style = new ButtonStyle();
            style.up = assets.getDrawable(atlas, "clan_tab_up");
            style.checked = assets.getDrawable(atlas, "clan_tab_down");
            setStyle(style);

            Label.LabelStyle nameStyle = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
            String text = String.format("%d. [%s] %s", position, clan.getTag(), clan.getName());
            Label name = new Label(text, nameStyle);
            name.setEllipsis(true);
            // A fixed width of 142 plus 4 of left padding, with ellipsis, keeps long names inside
            // the 150-pixel scroll column.
            add(name).width(142).height(30).fill().padLeft(4);
        }
    }

    /**
     * Callback from ClanListView to the window, called with the clicked clan's data.
     */
    interface SelectClanListener {
        void selected(Clan.ClanDto clan);
    }
}
