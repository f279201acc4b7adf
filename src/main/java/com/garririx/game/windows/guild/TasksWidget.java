package com.garririx.game.windows.guild;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;

/**
 * A titled, scrollable list of guild task rows; subclasses fill {@link #list}.
 */
abstract class TasksWidget extends Table {
	protected final Assets assets = Assets.getInstance();
	protected final Model model = Model.getInstance();
	protected final Table list = new Table();

	protected TasksWidget(String titleKey, int size) {
		Label title = new Label(model.lang.get(titleKey),
				new Label.LabelStyle(assets.getFont().arialBold16, Color.valueOf("#EFD774")));
		add(title).padBottom(4f).row();

		// These defaults apply to every row a subclass adds after super returns: full width, with
		// 4 between rows.
		list.defaults().space(4f).growX();
		ScrollPane scroll = new ScrollPane(list);
		scroll.setFadeScrollBars(false);
		// The viewport is fixed at 320 by 300, and longer lists scroll.
		add(scroll).size(320f, 300f).top();

		// An empty task list still tells the player why nothing is shown.
		if (size == 0) {
			list.add(new Label(model.lang.get("window.guild.no_tasks"),
					new Label.LabelStyle(assets.getFont().arial14, Color.WHITE)));
		}
		// Keeps short lists pinned to the top of the pane instead of centred.
		list.top();
	}
}
