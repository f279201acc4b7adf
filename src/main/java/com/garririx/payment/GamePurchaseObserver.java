/*
 * Receives purchase callbacks from the gdx-pay library and forwards completed purchases. Each
 * transaction that has an order id is saved locally against the current player and then sent to
 * the server, both steps running on the application thread. Restored transactions are replayed
 * through the same purchase path, and a purchase error triggers a restore through the billing
 * manager. The remaining callbacks only log.
 */
package com.garririx.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.garririx.domain.Model;
import com.garririx.game.utils.LocalSettings;
import com.garririx.net.Commander;

import io.netty.util.internal.StringUtil;

public class GamePurchaseObserver implements PurchaseObserver {

  private static final String TAG = GamePurchaseObserver.class.getSimpleName();

  private Commander commander = Commander.getInstance();

  private Model model = Model.getInstance();

  private Billing billing;

  private LocalSettings settings = LocalSettings.getInstance();

  public GamePurchaseObserver(Billing billing) {
    this.billing = billing;
  }

  @Override
  public void handleInstall() {
    Gdx.app.log(TAG, "handleInstall");
  }

  @Override
  public void handleInstallError(Throwable e) {
    Gdx.app.error(TAG, "handleInstallError: " + e.getMessage());
  }

  @Override
  public void handleRestore(Transaction[] transactions) {
    Gdx.app.log(TAG, "handleRestore");
    // Each restored transaction goes through handlePurchase, including its order-id check.
    for (int i = 0; i < transactions.length; i++) {
      handlePurchase(transactions[i]);
    }
  }

  @Override
  public void handleRestoreError(Throwable e) {
    Gdx.app.error(TAG, "handleRestoreError: " + e.getMessage());
  }

  @Override
  public void handlePurchase(final Transaction transaction) {
    // Transactions with a null or empty order id are dropped before any saving, so nothing without
    // an id reaches local storage or the server.
    if (StringUtil.isNullOrEmpty(transaction.getOrderId())) {
      Gdx.app.error(TAG, "handlePurchase orderId of transaction  is empty");
      return;
    }
    // The save and send run on the application's main loop, where model.player is read at run
    // time. Saving first means a local record exists even if sending then throws.
    Gdx.app.postRunnable(new Runnable() {
      @Override
      public void run() {
        settings.saveTransaction(new PlayerTransaction(model.player.id, transaction, false));
        commander.sendTransaction(transaction);
      }
    });
  }

  @Override
  public void handlePurchaseError(Throwable e) {
    Gdx.app.error(TAG, "handlePurchaseError: " + e.getMessage());
    // Restore results return through handleRestore and so pass back into handlePurchase.
    billing.getManager().purchaseRestore();
  }

  @Override
  public void handlePurchaseCanceled() {
    Gdx.app.error(TAG, "handlePurchaseCanceled");
  }
}
