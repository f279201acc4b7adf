/*
 * Builds the bank window's list of purchasable positions when it opens, ordered from cheapest to
 * most expensive, with each widget showing its position and the billing information for its item
 * id. A click on a widget opens the web shop in a browser on desktop, and on other platforms it
 * starts an in-app purchase for that item id.
 */
package com.garririx.game.windows.bank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garririx.domain.Model;
import com.garririx.game.utils.ScaleScreen;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.payment.Billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import packet.Static;

public class BankWindow extends DefaultWindow {
    private Billing billing = Billing.getInstance();

    public BankWindow() {
        super("");
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.bank"));

        Table main = new Table();
        main.defaults().space(20);
        getContentTable().add(main).expand().padLeft(20).padRight(20).padTop(10).padBottom(10);

        List<Static.StaticBankPosition> positions = storage.bank.getAll();
        // Copies the list before sorting, so the list returned by storage is not reordered.
        positions = new ArrayList<Static.StaticBankPosition>(positions);

        Collections.sort(positions, new Comparator<Static.StaticBankPosition>() {
            @Override
            public int compare(Static.StaticBankPosition o1, Static.StaticBankPosition o2) {
                if (o1.getPrice() < o2.getPrice()) {
                    return -1;
                } else if (o1.getPrice() > o2.getPrice()) {
                    return 1;
                }

                return 0;
            }
        });

        for (int i = 0; i < positions.size(); i++) {
            final Static.StaticBankPosition position = positions.get(i);

            Information information = billing.getManager().getInformation(position.getItemId());
            BankPositionWidget positionWidget = new BankPositionWidget(position, information);

            positionWidget.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // On desktop, the name of the player's first avatar, if there is one, is
                    // passed as a query parameter to the web page.
                    if (ScaleScreen.isDesktop()) {
                        Model model = Model.getInstance();

                        String link = "https://shop.example/bank.html";
                        if (!model.player.avatars.isEmpty()) {
                            link += "?name=" + model.player.avatars.get(0).name;
                        }

                        Gdx.net.openURI(link);
                    } else {
                        billing.getManager().purchase(position.getItemId());
                    }
                }
            });
            main.add(positionWidget);

            // Starts a new row after the third widget, so the first row holds three positions and
            // all later ones share the second row.
            if (i == 2) {
                main.row();
            }

            // Marks the fourth-cheapest position as the best offer.
            if (i == 3) {
                positionWidget.best();
            }
        }
    }
}
