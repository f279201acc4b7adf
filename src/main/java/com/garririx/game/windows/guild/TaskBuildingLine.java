/*
 * Builds one table row for a guild building task: an optional building-type icon, the building's
 * location, and a status label on the right. The task's building id is looked up in storage to get
 * its zone, planet and type. These give the icon, the location text and the faction colours. The
 * status shows the task holder's name and level when the task has a name; otherwise it shows
 * whether the selected avatar may use the building.
 */
package com.garririx.game.windows.guild;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;
import com.garririx.storage.planet.PlanetData;

import packet.Guild;
import packet.Static;

public class TaskBuildingLine extends Table {
	private Assets assets = Assets.getInstance();
	private Storage storage = Storage.getInstance();
	private Model model = Model.getInstance();

	/**
	 * Looked up once in the constructor and returned by getBuilding, so callers can tell which
	 * building a row stands for.
	 */
	private final Static.StaticBuilding building;

	public TaskBuildingLine(Guild.TaskBuildingInfoDto task) {
		building = storage.building.get(task.getBuildingId());

		AvatarData avatar = model.player.selectedAvatar;
		Static.StaticZone zone = storage.zone.get(building.getZoneId());
		PlanetData planet = storage.planet.get(zone.getPlanetId());
		Static.StaticBuildingType buildingType = storage.buildingType.get(building
				.getBuildingTypeId());

		TextureAtlas atlas = assets.get("ui/common.atlas");

		setBackground(assets.getDrawable(atlas, "task_bg"));

		Image icon = null;

		// Only gate and mine types get an icon. Any other code leaves icon null, so the row starts
		// with the location label and the grey-out below is skipped.
		switch (buildingType.getCode()) {
			case "gate":
				icon = new Image(assets.getDrawable(atlas,
						"building_gate_icon"));
				add(icon);
				break;
			case "mine":
				icon = new Image(assets.getDrawable(atlas,
						"building_mine_icon"));
				add(icon);
				break;
			default:
				break;
		}

		if (icon != null && !avatar.checkBuildingAvail(building.getId())) {
			icon.setColor(Color.GRAY);
		}

		Color buildingColor = Color.valueOf(storage.faction.getColor(building
				.getFactionId()));
		Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14,
				buildingColor);
		// The location text is the planet name and the zone position joined by a hyphen; for
		// example, planet "Terra" at position 3 gives "Terra-3".
		Label buildingName = new Label(String.format("%s-%d", planet.name,
				zone.getPosition()), style);
		buildingName.setAlignment(Align.left);
		add(buildingName).expandX().left();

		// A named task takes priority: the holder is shown even if the avatar cannot use the
		// building. The red unavailable label and the white free label appear only for unnamed
		// tasks.
		if (task.hasName()) {
			Color fractionColor = Color.valueOf(storage.faction
					.getColor(task.getFractionId()));
			style = new Label.LabelStyle(assets.getFont().arialBold14, fractionColor);
			Label avatarName = new Label(String.format("%s[%d]",
					task.getName(), task.getLevel()), style);
			add(avatarName).expandX().right().padRight(6f);
		} else if (!avatar.checkBuildingAvail(building.getId())) {
			style = new Label.LabelStyle(assets.getFont().arialBold14, Color.RED);
			Label notAvail = new Label("Недоступно", style);
			add(notAvail).expandX().right().padRight(6f);
		}
		else {
			style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
			Label avail = new Label("Свободно", style);
			add(avail).expandX().right().padRight(6f);
		}
	}

	public Static.StaticBuilding getBuilding() {
		return building;
	}
}
