package com.garririx.game.windows.guild;

import java.util.List;

import packet.Guild;

/**
 * Mine guild: the mines of the task, one TaskBuildingLine each.
 */
public class MineTasksWidget extends TasksWidget {

	public MineTasksWidget(List<Guild.TaskBuildingInfoDto> tasks) {
		super("window.guild.mines", tasks.size());
		for (Guild.TaskBuildingInfoDto task : tasks) {
			// One row per mine. The count given to super only decides whether the no-tasks message
			// is shown.
			list.add(new TaskBuildingLine(task)).row();
		}
	}
}
