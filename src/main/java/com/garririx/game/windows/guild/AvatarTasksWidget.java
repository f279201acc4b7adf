/*
 * Builds the hunting-guild target list. Each avatar DTO is converted to AvatarData and becomes one
 * background row. The row holds the avatar's full name in its faction colour and, when the planet
 * is found in local storage, the planet name on the right.
 */
package com.garririx.game.windows.guild;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.net.DataConverter;
import com.garririx.storage.Storage;
import com.garririx.storage.planet.PlanetData;

import java.util.List;

import packet.Avatars;

/**
 * Hunting guild: the target avatars, name[level] in the faction colour and the planet they are on.
 */
public class AvatarTasksWidget extends TasksWidget {
	private final Storage storage = Storage.getInstance();

	public AvatarTasksWidget(List<Avatars.AvatarDto> avatars) {
		// Passing the count lets the base class show its no-tasks label when the list is empty.
		super("window.guild.targets", avatars.size());
		for (Avatars.AvatarDto dto : avatars) {
			AvatarData avatar = DataConverter.fromAvatarDto(dto);
			Table row = new Table();
			row.setBackground(assets.getDrawable(assets.getCommonAtlas(), "task_bg"));

			Color color = Color.valueOf(storage.faction.getColor(avatar.fractionId));
			row.add(new Label(avatar.getFullName(), new Label.LabelStyle(assets.getFont().arialBold14, color)))
					.expandX().left().padLeft(6f);

			// A planet id not found in storage leaves the row with the name cell only.
			PlanetData planet = storage.planet.get(avatar.planetId);
			if (planet != null) {
				row.add(new Label(planet.name, new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE)))
						.right().padRight(6f);
			}
			list.add(row).row();
		}
	}
}
