/*
 * Wraps a server-supplied building record as a map actor two cells wide and two tall, anchored on
 * its zone index. The constructor looks up the building type in storage. For a plain Building it
 * also turns the atlas regions named by the type code into state drawables and centres the type
 * name above the footprint. setMap places the actor and must run before findNearestNode, which
 * reads the map. occupies and findNearestNode let a walker stop on a walkable cell just outside
 * the footprint, and action then opens a window or sends a mine command, chosen by the type code.
 */
package com.garririx.game.maps.buildings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.BuildingStatusData;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.entity.TpmapEntity;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.barrack.BarrackWindow;
import com.garririx.game.windows.citadel.CitadelWindow;
import com.garririx.game.windows.exchanger.ExchangerWindow;
import com.garririx.game.windows.workshop.WorkshopWindow;
import com.garririx.net.Commander;
import com.garririx.sound.SoundSystem;
import com.garririx.storage.Storage;

import packet.Static;

/**
 * A building of the zone. Its anchor cell (data position) and the cells right of and below it make its
 * 2x2 footprint; action() opens the building's window as its type code says.
 */
public class Building extends TpmapEntity {

    protected final Storage storage = Storage.getInstance();
    protected final Assets assets = Assets.getInstance();
    protected final WindowManager windowManager = WindowManager.getInstance();
    protected final TextureAtlas atlas = assets.get("entity/entity_elements.atlas");

    protected final Static.StaticBuilding data;
    protected final Static.StaticBuildingType buildingType;
    protected Static.StaticFaction fraction;
    /**
     * One drawable per building state, in region order; setStatus indexes it from 1, so status 1
     * is the first region.
     */
    protected final Array<Drawable> buildingStates = new Array<>();
    protected final Image texture = new Image();
    protected final Label nameLabel;
    protected final Table name = new Table();
    /**
     * Null until setMap is called; findNearestNode dereferences it.
     */
    private Tpmap map;

    public Building(Static.StaticBuilding data) {
        this.data = data;
        buildingType = storage.buildingType.get(data.getBuildingTypeId());
        nameLabel = new Label("", new Label.LabelStyle(assets.get("Verdana-Bold_12.ttf", BitmapFont.class), Color.WHITE));
        name.add(nameLabel);
        // The actor box covers the whole footprint, which is why the name can be centred on
        // TILE_WIDTH.
        setSize(2 * Tpmap.TILE_WIDTH, 2 * Tpmap.TILE_HEIGHT);

        // subclasses (Gate) lay themselves out
        if (getClass() == Building.class) {
            // Region order decides the status numbering; if the atlas has no region for this code,
            // first() below throws on the empty Array.
            for (TextureRegion r : assets.extractRegions(atlas, getTypeCode())) {
                buildingStates.add(new TextureRegionDrawable(r));
            }
            texture.setDrawable(buildingStates.first());
            // The image is offset from the actor origin, so the art may extend outside the 2x2
            // box.
            texture.setPosition(-16, -54);
            texture.pack();
            addActor(texture);

            nameLabel.setText(buildingType.getName());
            name.pack();
            // Centres the label over the two-tile width: a label 80 px wide gets x = TILE_WIDTH -
            // 40.
            name.setPosition(Tpmap.TILE_WIDTH - name.getWidth() / 2, 102);
            addActor(name);
        }
    }

    /**
     * Ties the building to the map and places it on its anchor cell.
     */
    public void setMap(Tpmap map) {
        this.map = map;
        updatePosition(getCell());
        if (fraction != null) {
            // Only tinted when a faction has been set before setMap; otherwise the label stays
            // white.
            nameLabel.setColor(Color.valueOf(storage.faction.getColor(fraction.getId())));
        }
    }

    public int getCell() {
        return data.getPosition();
    }

    public String getTypeCode() {
        return buildingType.getCode();
    }

    public boolean occupies(TiledNode node) {
        // Offsets 0 and 1 are the anchor and the cell after it, COLUMNS and COLUMNS + 1 the same
        // pair one row on; with anchor 45 the footprint is 45, 46, 45 + COLUMNS and 46 + COLUMNS.
        int d = node.position - getCell();
        // Border nodes have a negative position and are rejected before the offset test.
        return node.position >= 0 && (d == 0 || d == 1 || d == Tpmap.COLUMNS || d == Tpmap.COLUMNS + 1);
    }

    /**
     * Shows state drawable status - 1 when the building has it.
     */
    public void setStatus(int status) {
        // Status 0 or any value above the number of states leaves the current drawable unchanged.
        if (status >= 1 && status <= buildingStates.size) {
            texture.setDrawable(buildingStates.get(status - 1));
        }
    }

    public void select() {
        texture.setColor(1f, 1f, 0.6f, 1f);
    }

    public void unselect() {
        texture.setColor(Color.WHITE);
    }

    /**
     * The walkable cell beside the footprint nearest to start, or null when there is none.
     */
    public TiledNode findNearestNode(TiledNode start) {
        GridPoint2 anchor = Tpmap.getPosition(getCell());
        TiledNode nearest = null;
        int best = Integer.MAX_VALUE;
        // Scans the 4x4 box around the footprint: one column either side, and rows anchor.y - 2 to
        // anchor.y + 1.
        for (int col = anchor.x - 1; col <= anchor.x + 2; col++) {
            for (int row = anchor.y - 2; row <= anchor.y + 1; row++) {
                // A cell counts when its column or its row falls within the footprint, which drops
                // the box's four corners so only orthogonal neighbours remain; the footprint cells
                // also pass here but are removed by occupies.
                boolean beside = col >= anchor.x && col <= anchor.x + 1 || row >= anchor.y - 1 && row <= anchor.y;
                TiledNode node = map.getNode(col, row);
                if (!beside || node == null || !node.walkable || occupies(node)) {
                    continue;
                }
                // Manhattan distance on node coordinates; since only a strictly smaller distance
                // replaces the best, a tie keeps the cell scanned first, the leftmost column and
                // then the lower row.
                int distance = Math.abs(node.x - start.x) + Math.abs(node.y - start.y);
                if (distance < best) {
                    best = distance;
                    nearest = node;
                }
            }
        }
        // Null when no neighbouring cell is walkable, for example a building boxed in by
        // obstacles.
        return nearest;
    }

    public void action() {
        // A type code matching no case does nothing.
        switch (getTypeCode()) {
            case "barrack":
                windowManager.open(new BarrackWindow());
                break;
            case "citadel":
                windowManager.open(new CitadelWindow(data));
                break;
            case "workshop":
                windowManager.open(new WorkshopWindow());
                break;
            case "exchanger":
                windowManager.open(new ExchangerWindow());
                break;
            case "mine":
                // a second visit stops the digging this mine has started
                BuildingStatusData status = Model.getInstance().player.selectedAvatar.buildingStatus;
                // Status 1 on this same mine sends a stop, with a sound; no status, a different
                // building or any other status sends a dig instead.
                if (status != null && status.id == data.getId() && status.status == 1) {
                    SoundSystem.getInstance().fx.play("sound/fx/21. Leave portal, mine, digg.mp3");
                    Commander.getInstance().MineActionStop(data.getId());
                } else {
                    Commander.getInstance().MineActionDig(data.getId());
                }
                break;
        }
    }
}
