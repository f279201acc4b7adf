package com.garririx.game.windows.guild;

import java.util.List;

import packet.Guild;

/**
 * Defense, invade and devastation guilds: the gates of the task, one TaskBuildingLine each.
 */
public class GateTasksWidget extends TasksWidget {

	public GateTasksWidget(List<Guild.TaskBuildingInfoDto> tasks) {
		super("window.guild.gates", tasks.size());
		for (Guild.TaskBuildingInfoDto task : tasks) {
			// One row per gate. The count given to super only decides whether the no-tasks message
			// is shown.
			list.add(new TaskBuildingLine(task)).row();
		}
	}
}
