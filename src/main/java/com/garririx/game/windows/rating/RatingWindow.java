/*
 * Builds a rating window from one GameRating snapshot given at construction: a left column of tab
 * buttons, a scrollable list area and, for some tabs, a header or footer around that list.
 * openHandler must run before anything else; it creates the button style, the faction header, the
 * tab column, the scroll pane and its container, then shows the invasion tab and finally builds
 * the monthly/all-time toggle. Every tab click goes through setCurrentRating. That method builds
 * the invasion, experience and clan rows once and caches them, rebuilds the guild-task rows on
 * every selection from isMonthRating, and rearranges ratingContainer around the shared
 * scrollRating. The avatars button opens a separate TopAvatarList window instead of changing the
 * list.
 */
package com.garririx.game.windows.rating;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.net.DataConverter;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.TaskTypeData;

import java.util.List;

import packet.Avatars;
import packet.Rating;
import packet.Static;

public class RatingWindow extends DefaultWindow {
    /**
     * One value per tab handled by setCurrentRating; AVATARS opens another window rather than
     * filling the list area.
     */
    enum RatingType {
        INVASION,
        EXPERIENCE,
        CLAN,
        HUNTING,
        MINE,
        DEFENCE,
        INVADE,
        DEVASTATION,
        AVATARS
    }

    /**
     * Shared storage, used here to look up the two factions, faction colours and task types by
     * code.
     */
    private final Storage storage = Storage.getInstance();

    /**
     * Rows of the currently shown list; it is the content of scrollRating, so every tab refills
     * this same table.
     */
    private Table rating = new Table();
    private ScrollPane scrollRating;
    /**
     * The invasion, experience and clan arrays stay null until their tab is first shown, then are
     * reused; the guild-task arrays below are rebuilt on every selection.
     */
    private Array<RatingLine> invasionList;
    private Array<RatingLine> expereanceList;
    private Array<RatingLine> clanList;
    /**
     * Row for the entry with a positive server rank in the experience data; it is kept out of the
     * scrolling list and pinned below it on the experience tab only.
     */
    private RatingLine currentAvatarRating;
    private Table guildRatingTypeBtns;

    /**
     * Holds the monthly and all-time toggle buttons so that only one is checked at a time; monthly
     * is added first, matching the isMonthRating default.
     */
    private ButtonGroup<Button> buttons = new ButtonGroup<>();

    private Array<RatingLine> huntingList;
    private Array<RatingLine> mineList;
    private Array<RatingLine> defenceList;
    private Array<RatingLine> invadeList;
    private Array<RatingLine> devastationList;
    private Array<AvatarData> avatars;
    /**
     * Only the checkable tabs are added, so clicking the avatars button does not move the
     * highlighted tab.
     */
    private ButtonGroup<Button> tabPannel = new ButtonGroup<>();
    private Table buttonGroup = new Table();
    private Table ratingGroup = new Table();
    /**
     * Faction comparison header, built once in openHandler and placed above the list on the
     * invasion tab only.
     */
    private Table fractionRating;

    private Rating.GameRating gameRating;
    private TextureAtlas atlas;
    private TextureAtlas windowAtlas;
    private TextButton.TextButtonStyle btnStyle;
    private Table ratingContainer;
    /**
     * Chooses, for the five guild-task tabs, between per-avatar monthly data (true) and guild
     * all-time data (false).
     */
    private boolean isMonthRating = true;
    /**
     * Last list tab shown; the toggle buttons re-render this type when the period changes.
     */
    private RatingType currentType;

    /**
     * Only keeps the snapshot; widgets are built in openHandler, and every list reads this same
     * object.
     */
    public RatingWindow(Rating.GameRating gameRating) {
        super("Rating");

        this.gameRating = gameRating;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.rating"));
        padRight(6).padBottom(6).padLeft(6);
        atlas = assets.get("ui/common.atlas");

        btnStyle = new TextButton.TextButtonStyle();

        btnStyle.up = assets.getNinePatchDrawable(atlas, "rating_btn_up", 6, 6, 2, 2);
        btnStyle.checked = assets.getNinePatchDrawable(atlas, "rating_btn_down", 6, 6, 2, 2);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.WHITE;

        // Built before any tab is selected, because the invasion branch of setCurrentRating adds
        // this table directly.
        this.fractionRating = this.fractionRating();

        // menuButton reads btnStyle, so the style must be filled in above. The button column is
        // also added to the content table before ratingGroup, which puts it on the left.
        this.leftSideMenu();


        // The online counter label is added to the button table only when the snapshot reports at
        // least one player.
        if (this.gameRating.getPlayersOnline() > 0) {
            this.onlineAvatars();
        }

        this.windowAtlas = assets.get("ui/window.atlas");

        this.rating.defaults().space(4f);
        this.scrollRating = new ScrollPane(rating);

        this.ratingContainer = new Table();
        this.ratingContainer.defaults().space(6);
        this.ratingContainer.add(scrollRating);
        this.ratingContainer.setBackground(assets.getNinePatchDrawable(windowAtlas, "content_background", 4, 4, 4, 4));
        this.ratingContainer.pad(6).top();

        this.ratingGroup.add(this.ratingContainer).grow();
        // Same row as the tab column; the list area grows to fill the remaining width at a fixed
        // height of 340.
        getContentTable().add(ratingGroup).height(340).grow().padBottom(6).padTop(6).padRight(6).top();


        // With ButtonGroup's default minimum of one checked button, the first tab added (invasion)
        // is already checked. This re-selects it by its label text so the highlight matches the
        // list shown next, and it depends on some button being checked.
        this.tabPannel.setChecked(((TextButton) this.tabPannel.getChecked()).getLabel().getText().toString());

        // The invasion branch does not use guildRatingTypeBtns, so building the toggle afterwards
        // is enough for the first display.
        this.setCurrentRating(RatingType.INVASION);
        this.guildRatingTypeBtns = this.guildTypeRatingButton();
    }

    private void onlineAvatars() {
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#F0E9CF"));

        // Text is the localised prefix, a space, then the online count, for example "Online 42".
        Label label = new Label(this.model.lang.get("window.rating.online") + " " + this.gameRating.getPlayersOnline(), style);

        this.getButtonTable().add(label).expand().pad(4);
    }

    /**
     * Linear scan of the faction list; returns the first entry whose id matches, or null when that
     * faction has no entry.
     */
    private Rating.FractionRatingDto getFractionRatinf(long fractionId) {
        for (Rating.FractionRatingDto frd : this.gameRating.getFractionRatingListList()) {
            if (frd.getFractionId() == fractionId) {
                return frd;
            }
        }

        return null;
    }

    /**
     * Lays out the faction names in their faction colours with their scores, and a sentence
     * between them. A faction missing from the snapshot scores 0. For equal scores the default
     * text is used; otherwise the higher one is named, so Wayland 120 against Oseon 95 formats the
     * description with Wayland's name.
     */
    private Table fractionRating() {
        Static.StaticFaction wayland = this.storage.faction.getWayland();
        Static.StaticFaction oseon = this.storage.faction.getOseon();

        Rating.FractionRatingDto waylandRatingData = this.getFractionRatinf(wayland.getId());
        Rating.FractionRatingDto oseonRatingData = this.getFractionRatinf(oseon.getId());

        int waylandRatingNum = waylandRatingData != null ? waylandRatingData.getRating() : 0;
        int oseonRatingNum = oseonRatingData != null ? oseonRatingData.getRating() : 0;

        Table table = new Table();
        VerticalGroup walandWidget = new VerticalGroup();

        walandWidget.space(4);
        Color waylandColor = Color.valueOf(this.storage.faction.getColor(wayland.getId()));
        Label.LabelStyle styleWayland = new Label.LabelStyle(assets.getFont().arialBold14, waylandColor);
        Label waylandName = new Label(wayland.getName(), styleWayland);

        walandWidget.addActor(waylandName);
        Label.LabelStyle styleNum = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
        Label waylandRating = new Label(String.valueOf(waylandRatingNum), styleNum);

        walandWidget.addActor(waylandRating);

        VerticalGroup oseonWidget = new VerticalGroup();

        oseonWidget.space(4);
        Color oseonColor = Color.valueOf(this.storage.faction.getColor(oseon.getId()));
        Label.LabelStyle styleOseon = new Label.LabelStyle(assets.getFont().arialBold14, oseonColor);
        Label oseonName = new Label(oseon.getName(), styleOseon);

        oseonWidget.addActor(oseonName);

        Label oseonRating = new Label(String.valueOf(oseonRatingNum), styleNum);

        oseonWidget.addActor(oseonRating);

        String text = model.lang.get("window.rating.description.default");

        if (waylandRatingNum > oseonRatingNum) {
            text = this.model.lang.format("window.rating.description.fraction", wayland.getName());
        } else if (waylandRatingNum < oseonRatingNum) {
            text = this.model.lang.format("window.rating.description.fraction", oseon.getName());
        }

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial16, Color.WHITE);
        Label label = new Label(text, style);

        table.add(walandWidget).expand();
        table.add(label).space(20).center();
        table.add(oseonWidget);

        return table;
    }

    /**
     * Builds the two-button period toggle. Each click sets isMonthRating and redraws currentType,
     * so the current guild tab is rebuilt from the other data set. The right style copies the left
     * one first, keeping its font and checked colour, and then replaces only the drawables.
     */
    private Table guildTypeRatingButton() {
        HorizontalGroup btns = new HorizontalGroup();

        TextButton.TextButtonStyle leftBtnStyle = new TextButton.TextButtonStyle();

        leftBtnStyle.checked = assets.getNinePatchDrawable(windowAtlas, "green_radio_btn_on", 4, 0, 0, 0);
        leftBtnStyle.up = assets.getNinePatchDrawable(windowAtlas, "green_radio_btn_off", 4, 0, 0, 0);
        leftBtnStyle.font = assets.getFont().arialBold14;
        leftBtnStyle.checkedFontColor = Color.WHITE;
        leftBtnStyle.up.setMinWidth(100);

        final TextButton monthTypeBtn = new TextButton("Месячный", leftBtnStyle);

        monthTypeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                RatingWindow.this.isMonthRating = true;

                RatingWindow.this.setCurrentRating(RatingWindow.this.currentType);
            }
        });

        this.buttons.add(monthTypeBtn);
        btns.addActor(monthTypeBtn);

        TextButton.TextButtonStyle rightBtnStyle = new TextButton.TextButtonStyle(leftBtnStyle);

        rightBtnStyle.checked = assets.getNinePatchDrawable(windowAtlas, "green_right_radio_btn_on", 0, 4, 0, 0);
        rightBtnStyle.up = assets.getNinePatchDrawable(windowAtlas, "green_right_radio_btn_off", 0, 4, 0, 0);
        rightBtnStyle.up.setMinWidth(100);

        TextButton allTypeBtn = new TextButton("Все время", rightBtnStyle);

        allTypeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                RatingWindow.this.isMonthRating = false;

                RatingWindow.this.setCurrentRating(RatingWindow.this.currentType);
            }
        });

        this.buttons.add(allTypeBtn);
        btns.addActor(allTypeBtn);

        Table table = new Table();
        table.add(btns).expand();

        return table;
    }

    private TextButton.TextButtonStyle buttonStyle(TextureAtlas atlas) {
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.checked = assets.getNinePatchDrawable(atlas, "max_btn_down", 6, 6, 1, 1);
        btnStyle.up = assets.getNinePatchDrawable(atlas, "max_btn_up", 6, 6, 1, 1);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.valueOf("#EFD774");

        return btnStyle;
    }

    /**
     * Rows keep the order the server sent, and each position is the 1-based index, so the third
     * entry is shown as 3.
     */
    private void invasionRating() {
        this.invasionList = new Array<RatingLine>(20);

        for (int i = 0; i < this.gameRating.getAvatarInvasionListCount(); i++) {
            Rating.AvatarInvasionDto rating = this.gameRating.getAvatarInvasionList(i);

            this.invasionList.add(
                    new InvasionRatingLine(
                            this.assets,
                            rating,
                            i + 1
                    )
            );
        }
    }

    /**
     * An entry with rank greater than 0 becomes currentAvatarRating with its server rank instead
     * of a list row; if several have one, the last one is kept. Every other entry is numbered by
     * its list index plus one.
     */
    private void experienceRating() {
        this.expereanceList = new Array<RatingLine>(20);

        for (int i = 0; i < this.gameRating.getAvatarRatingListCount(); i++) {
            Rating.AvatarRatingDto rating = this.gameRating.getAvatarRatingList(i);

            if (rating.getRank() > 0) {
                this.currentAvatarRating = new ExperianceRatinLine(
                        this.assets,
                        rating.getName(),
                        rating.getLevel(),
                        rating.getFractionId(),
                        (int) rating.getRating(),
                        rating.getRank()
                );
            } else {
                this.expereanceList.add(
                        new ExperianceRatinLine(
                                this.assets,
                                rating.getName(),
                                rating.getLevel(),
                                rating.getFractionId(),
                                (int) rating.getRating(),
                                i + 1
                        )
                );
            }
        }
    }

    /**
     * Clan rows in server order, numbered by 1-based index like the invasion list.
     */
    private void clanRating() {
        this.clanList = new Array<RatingLine>(20);

        for (int i = 0; i < this.gameRating.getClanRatingListCount(); i++) {
            Rating.ClanRatingDto rating = this.gameRating.getClanRatingList(i);

            this.clanList.add(
                    new ClanRatingLine(
                            this.assets,
                            rating,
                            i + 1
                    )
            );
        }
    }

    /**
     * Keeps only guild entries whose task type id equals the id of the type found by code. pos
     * advances only on kept rows, so positions stay contiguous: types hunting, mine, hunting
     * filtered by "hunting" give positions 1 and 2.
     */
    private Array<RatingLine> guildRating(List<Rating.GuildRatingDto> ratingList, String taskTypeCode) {
        TaskTypeData taskType = storage.taskType.getByCode(taskTypeCode);
        Array<RatingLine> lines = new Array<>(20);
        int pos = 1;
        for (int i = 0; i < ratingList.size(); i++) {
            Rating.GuildRatingDto rating = ratingList.get(i);

            if (rating.getTaskTypeId() != taskType.data.getId()) {
                continue;
            }

            lines.add(
                    new GuildRatingLine(
                            this.storage,
                            assets,
                            rating,
                            pos++
                    )
            );
        }

        return lines;
    }

    /**
     * Same filtering and numbering as guildRating, but over per-avatar task entries drawn as
     * experience-style rows, with the rating cast to int.
     */
    private Array<RatingLine> guildMonthRating(List<Rating.AvatarTaskRatingDto> ratingList, String taskTypeCode) {
        TaskTypeData taskType = this.storage.taskType.getByCode(taskTypeCode);
        Array<RatingLine> lines = new Array<RatingLine>(20);
        int pos = 1;
        for (int i = 0; i < ratingList.size(); i++) {
            Rating.AvatarTaskRatingDto rating = ratingList.get(i);

            if (rating.getTaskTypeId() != taskType.data.getId()) {
                continue;
            }

            lines.add(
                    new ExperianceRatinLine(
                            this.assets,
                            rating.getName(),
                            rating.getLevel(),
                            rating.getFractionId(),
                            (int) rating.getRating(),
                            pos++
                    )
            );
        }

        return lines;
    }

    /**
     * Call order sets the top-to-bottom order of the column. The larger bottom pad of 14 after
     * clan and devastation separates the tab groups, and only the final avatars button is created
     * non-checkable.
     */
    private void leftSideMenu() {
        this.menuButton("window.rating.btn.invasion", 6, true, RatingType.INVASION);
        this.menuButton("window.rating.btn.experiance", 6, true, RatingType.EXPERIENCE);
        this.menuButton("window.rating.btn.clan", 14, true, RatingType.CLAN);
        this.menuButton("window.rating.btn.hunting", 6, true, RatingType.HUNTING);
        this.menuButton("window.rating.btn.mine", 6, true, RatingType.MINE);
        this.menuButton("window.rating.btn.defense", 6, true, RatingType.DEFENCE);
        this.menuButton("window.rating.btn.invade", 6, true, RatingType.INVADE);
        this.menuButton("window.rating.btn.devastation", 14, true, RatingType.DEVASTATION);
        this.menuButton("window.rating.btn.avatars", 6, false, RatingType.AVATARS);

        this.getContentTable().add(buttonGroup).width(130).top().left().padLeft(10).padRight(10).padBottom(20).padTop(10);
    }

    /**
     * A non-checkable button gets a copy of btnStyle with the checked drawable moved to down, so
     * it lights up only while pressed. Copying leaves the shared style used by the other tabs
     * unchanged. Only checkable buttons join tabPannel.
     */
    private Button menuButton(String nameKey, int padBottom, boolean isCheckbox, final RatingType type) {
        TextButton.TextButtonStyle style = this.btnStyle;
        if (!isCheckbox) {
            style = new TextButton.TextButtonStyle(this.btnStyle);

            style.down = style.checked;
            style.checked = null;
        }

        TextButton textButton = new TextButton(this.model.lang.get(nameKey), style);

        textButton.addListener(new ClickListener() {
            // The tab type is captured in the listener so each button selects its own list.
            final RatingType btnType = type;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                setCurrentRating(this.btnType);
            }
        });

        if (isCheckbox) {
            this.tabPannel.add(textButton);
        }

        this.buttonGroup.add(textButton).padBottom(padBottom).fillX().row();

        return textButton;
    }

    /**
     * Refills the rows and resets the container to the scroll pane alone; callers then add a
     * header above or the pinned row below. Adding a cached row to this table again moves it here
     * from its previous parent, as scene2d actors have a single parent.
     */
    private void showRating(Array<RatingLine> list) {
        this.rating.clear();

        for (RatingLine rl : list) {
            this.rating.add(rl).expand().row();
        }

        this.ratingContainer.clear();
        this.ratingContainer.add(this.scrollRating);
    }

    /**
     * Null is ignored. Each branch ends by leaving ratingContainer holding the scroll pane plus at
     * most one extra widget for that tab.
     */
    private void setCurrentRating(RatingType type) {
        if (type == null) {
            return;
        }

        // AVATARS is not stored, so after the avatar window opens, the toggles still redraw the
        // last list tab.
        if (type != RatingType.AVATARS) {
            this.currentType = type;
        }

        // Takes the pinned experience row off the container so it cannot stay visible under
        // another tab; the experience branch puts it back.
        if (this.currentAvatarRating != null) {
            this.currentAvatarRating.remove();
        }

        switch (type) {
            case EXPERIENCE:
                if (this.expereanceList == null) {
                    this.experienceRating();
                }

                this.showRating(this.expereanceList);

                // Added on its own row below the scroll pane, after showRating has reset the
                // container.
                if (this.currentAvatarRating != null) {
                    this.ratingContainer.row();
                    this.ratingContainer.add(this.currentAvatarRating);
                }

                break;

            case INVASION:
                if (this.invasionList == null) {
                    this.invasionRating();
                }

                this.showRating(this.invasionList);

                // showRating has just reset the container, so this rebuilds it with the faction
                // header above the scroll pane.
                this.ratingContainer.clear();
                this.ratingContainer.add(this.fractionRating).padBottom(4).row();
                this.ratingContainer.add(this.scrollRating);

                break;

            case CLAN:
                if (this.clanList == null) {
                    this.clanRating();
                }

                this.showRating(this.clanList);

                break;

            case HUNTING:
                // Guild-task lists are rebuilt on every selection because the period toggle may
                // have changed since the last time. The toggle row is then placed above the list.
                // The same pattern repeats for mine, defense, invade and devastation.
                if (isMonthRating) {
                    this.huntingList = this.guildMonthRating(this.gameRating.getAvatarTaskRatingListList(), "hunting");
                } else {
                    this.huntingList = this.guildRating(this.gameRating.getGuildRatingListList(), "hunting");
                }

                this.showRating(this.huntingList);

                this.ratingContainer.clear();
                this.ratingContainer.add(this.guildRatingTypeBtns).padBottom(4).row();
                this.ratingContainer.add(this.scrollRating);

                break;

            case MINE:
                if (isMonthRating) {
                    this.mineList = this.guildMonthRating(this.gameRating.getAvatarTaskRatingListList(), "mine");
                } else {
                    this.mineList = this.guildRating(this.gameRating.getGuildRatingListList(), "mine");
                }

                this.showRating(this.mineList);

                this.ratingContainer.clear();
                this.ratingContainer.add(this.guildRatingTypeBtns).padBottom(4).row();
                this.ratingContainer.add(this.scrollRating);

                break;

            case DEFENCE:
                if (isMonthRating) {
                    this.defenceList = this.guildMonthRating(this.gameRating.getAvatarTaskRatingListList(), "defense");
                } else {
                    this.defenceList = this.guildRating(this.gameRating.getGuildRatingListList(), "defense");
                }

                this.showRating(this.defenceList);

                this.ratingContainer.clear();
                this.ratingContainer.add(this.guildRatingTypeBtns).padBottom(4).row();
                this.ratingContainer.add(this.scrollRating);

                break;

            case INVADE:
                if (isMonthRating) {
                    this.invadeList = this.guildMonthRating(this.gameRating.getAvatarTaskRatingListList(), "invade");
                } else {
                    this.invadeList = this.guildRating(this.gameRating.getGuildRatingListList(), "invade");
                }

                this.showRating(this.invadeList);

                this.ratingContainer.clear();
                this.ratingContainer.add(this.guildRatingTypeBtns).padBottom(4).row();
                this.ratingContainer.add(this.scrollRating);

                break;

            case DEVASTATION:
                if (isMonthRating) {
                    this.devastationList = this.guildMonthRating(this.gameRating.getAvatarTaskRatingListList(), "devastation");
                } else {
                    this.devastationList = this.guildRating(this.gameRating.getGuildRatingListList(), "devastation");
                }

                this.showRating(this.devastationList);

                this.ratingContainer.clear();
                this.ratingContainer.add(this.guildRatingTypeBtns).padBottom(4).row();
                this.ratingContainer.add(this.scrollRating);

                break;

            case AVATARS:
                // Avatar data is converted from the snapshot once and cached, but a new
                // TopAvatarList window is opened on every click.
                if (this.avatars == null) {
                    this.avatars = new Array<AvatarData>(10);

                    for (Avatars.AvatarDto avatarDto : gameRating.getAvatarsList()) {
                        this.avatars.add(DataConverter.fromAvatarDto(avatarDto));
                    }
                }

                WindowManager.getInstance().open(new TopAvatarList(this.avatars), true);


                break;

        }
    }
}
