/*
 * Gate building on the tile map. The constructor finds the planet through the zone, takes the
 * faction only for a home planet, builds drawable states from the "gate" atlas regions and places
 * the texture and a name label. On action, a home-planet gate registers itself for GateStatsList
 * and asks the server for gate stats, and handleMessage opens the faction gate window from the
 * reply. Any other gate opens a GateWindow at once, with no server round trip.
 */
package com.garririx.game.maps.buildings;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.Model;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.windows.FractionGateWindow;
import com.garririx.game.windows.gate.GateWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.storage.planet.PlanetData;

import packet.Fraction;
import packet.Static;
import packet.Transport;

public class Gate extends Building implements MessageListener {

    /**
     * Planet of the gate's zone, resolved once in the constructor and reused by action to pick
     * between the two windows.
     */
    private PlanetData planet;

    public Gate(Static.StaticBuilding data) {
        super(data);
        planet = storage.planet.get(storage.zone.get(data.getZoneId()).getPlanetId());
        if (storage.planet.isHomePlanet(planet)) {
            fraction = storage.faction.get(planet.factionId);
        }

        Array<TextureRegion> regions = assets.extractRegions(atlas, "gate");
        for (TextureRegion r : regions) {
            buildingStates.add(new TextureRegionDrawable(r));
        }

        texture.setDrawable(buildingStates.first());
        texture.setPosition(-16, -54);
        texture.pack();

        addActor(texture);

        Static.StaticZone zone = storage.zone.get(data.getZoneId());
        // Label text is the building type name followed by "№" and the zone position, e.g. a zone
        // at position 3 gives "<type name> №3".
        nameLabel.setText(buildingType.getName() + " №" + zone.getPosition());
        name.pack();
        name.setPosition(Tpmap.TILE_WIDTH - name.getWidth() / 2, 102);
        addActor(name);
    }

    @Override
    public void action() {
        if (storage.planet.isHomePlanet(planet)) {
            // The listener is registered before the request so the reply reaches handleMessage,
            // which removes it again; each click therefore listens for exactly one reply.
            Model.getInstance().addListener(this, Cmd.GateStatsList.getCode());
            Commander.getInstance().GetGateStats();
        } else {
            windowManager.open(new GateWindow(data));
        }
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case GateStatsList:
                // Unregisters before opening the window, so a later GateStatsList does not open a
                // second window unless action runs again.
                Model.getInstance().removeListeners(this);
                windowManager.open(new FractionGateWindow(Fraction.GateStatsList.parseFrom(msg.getData())));
                break;
        }
    }
}
