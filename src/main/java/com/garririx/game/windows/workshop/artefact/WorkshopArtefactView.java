/*
 * Lists one WorkshopArtefactItem card per given artefact type, in array order, inside a vertical
 * scroll pane 290 units high.
 */
package com.garririx.game.windows.workshop.artefact;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.garririx.storage.avatar.ArtefactType;

public class WorkshopArtefactView extends Table {

    private ScrollPane scrollPane;
    private Table table = new Table();

    /**
     * An empty array leaves an empty pane; each card reads the avatar's level once, here, when it
     * is built.
     */
    public WorkshopArtefactView(Array<ArtefactType> srtefactTypes) {

        table.defaults().space(8);
        for (int i = 0; i < srtefactTypes.size; i++){
            ArtefactType artefactType = srtefactTypes.get(i);
            final WorkshopArtefactItem artefactItem = new WorkshopArtefactItem(artefactType);
            table.add(artefactItem).expand().row();
        }

        scrollPane = new ScrollPane(table);
        // Touches go to the cards inside, while the pane itself is not hit directly.
        scrollPane.setTouchable(Touchable.childrenOnly);

        add(scrollPane).height(290).growX();
    }

}
