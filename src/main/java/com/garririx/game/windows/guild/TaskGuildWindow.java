/*
 * Shows a guild task window with a statistics panel beside it. openHandler picks a task widget
 * from the code of the selected avatar's guild task type, fills it from the GuildTaskList packet,
 * and adds it to the left of the statistics. An avatar without a guild sees only the statistics.
 * statistic builds one row per task type with the avatar's score and rank icon.
 */
package com.garririx.game.windows.guild;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.GuildStorage;
import com.garririx.storage.guild.TaskTypeData;

import java.util.List;

import packet.Guild;
import packet.Static;

public class TaskGuildWindow extends DefaultWindow {
	private final Storage storage = Storage.getInstance();
	private Guild.GuildTaskList msg;

	/**
	 * Leaves msg null. That only works for an avatar without a guild, because only the guild
	 * branch of openHandler reads msg.
	 */
	public TaskGuildWindow() {
		super("");
	}

	public TaskGuildWindow(Guild.GuildTaskList msg) {
		super("");
		this.msg = msg;
	}

	@Override
	public void openHandler() {
		setTitle("Гильдия");

		getContentTable().defaults().pad(6f);

		AvatarData avatar = model.player.selectedAvatar;

		if (avatar.hasGuild()) {
			TaskTypeData taskType = storage.taskType.get(avatar.getGuild()
					.getTaskTypeId());
			Table table = null;
			// Defense, invade and devastation tasks all share GateTasksWidget, built from the task
			// list. Hunting builds AvatarTasksWidget from the avatar list instead.
			switch (taskType.data.getCode()) {
				case "mine":
					table = new MineTasksWidget(msg.getTasksList());
					break;
				case "defense":
					table = new GateTasksWidget(msg.getTasksList());
					break;
				case "invade":
					table = new GateTasksWidget(msg.getTasksList());
					break;
				case "devastation":
					table = new GateTasksWidget(msg.getTasksList());
					break;
				case "hunting":
					table = new AvatarTasksWidget(msg.getAvatarsList());
					break;
				default:
					break;
			}

			getContentTable().add(table).pad(6f).top();
			getContentTable().add(statistic()).minWidth(200f).pad(6f).right()
					.top();
		} else {
			getContentTable().add(statistic()).minWidth(200f).pad(14f).right()
					.top();
		}
	}

	/**
	 * Builds a three-column table with the heading spanning all three columns. Each row holds the
	 * task name, read from the language key "task." plus the code, then the avatar's score, then a
	 * rank icon.
	 */
	private Table statistic() {
		Table table = new Table();

		AvatarData avatar = model.player.selectedAvatar;
		List<TaskTypeData> taskTypes = storage.taskType.getAll();

		TextureAtlas elements = assets.get("entity/entity_elements.atlas");
		Array<TextureRegion> guildTextures = assets.extractRegions(elements,
				"guild_icon");

		Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold16,
				Color.valueOf("#EFD774"));
		Label statisticLabel = new Label("Статистика", style);
		table.add(statisticLabel).colspan(3).padBottom(4f).row();

		for (TaskTypeData taskType : taskTypes) {
			style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
			Label nameLabel = new Label(model.lang.get("task."
					+ taskType.data.getCode()), style);
			table.add(nameLabel).expandX().left();

			Guild.AvatarTaskDto avatarTaskData = avatar.getTask(taskType.data
					.getId());
			int num = avatarTaskData != null ? avatarTaskData.getScore()
					: 0;
			// The style is copied so that the red colour set below changes only this label and not
			// the name label, which shares the original style.
			Label numLabel = new Label(String.valueOf(num), new Label.LabelStyle(style));
			numLabel.setAlignment(Align.right);
			table.add(numLabel).right().padRight(6f);

			Static.StaticGuild guild = storage.guild.getGuildByTaskId(taskType.data.getId());

			if (guild != null) {
				Static.StaticGuildRank rank = null;
				if (avatarTaskData != null) {
					rank = storage.guildRanks.getRankByScore(guild.getId(), avatarTaskData.getScore());
				}
				// With no task record, or a score that matches no rank, the first rank is used
				// instead. If the score is below that rank's requirement, the label turns red and
				// shows score over required; for example, a score of 3 against 10 reads "3/10".
				if (rank == null) {
					rank = storage.guildRanks.getRank(guild.getId(), 1);
					if (num < rank.getRequiredNumScoreTask()) {
						numLabel.getStyle().fontColor = Color.RED;
						numLabel.setText(num + "/" + rank.getRequiredNumScoreTask());
					}
				}

				// The frame index picks one of the guild_icon regions. Task types with no guild
				// get no icon cell, so their row ends after the score.
				int frame = GuildStorage.getGuildRankFrame(rank);
				table.add(new Image(guildTextures.get(frame)));
			}

			table.row();
		}

		return table;
	}
}
