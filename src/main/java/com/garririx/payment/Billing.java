package com.garririx.payment;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.garririx.storage.Storage;

import packet.Static;

/**
 * Holds the platform's purchase manager, installed with one offer per bank position.
 */
public class Billing {

  private static final Billing instance = new Billing();

  private PurchaseManager manager;

  public static Billing getInstance() {
    return instance;
  }

  /**
   * Called on every StaticContent; the manager is installed only once.
   */
  public void init(PurchaseManager purchaseManager) {
    // Replaced on every call, even when the earlier manager is already installed.
    manager = purchaseManager;
    // Offers come from the bank content present at the first install; later content adds none.
    if (manager.installed()) {
      return;
    }
    PurchaseManagerConfig config = new PurchaseManagerConfig();
    for (Static.StaticBankPosition position : Storage.getInstance().bank.getAll()) {
      // Every bank position is a consumable offer identified by its item id.
      config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(position.getItemId()));
    }
    manager.install(new GamePurchaseObserver(this), config, true);
  }

  public PurchaseManager getManager() {
    return manager;
  }
}
