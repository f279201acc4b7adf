package com.garririx.lwjgl3;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * Stand-in for an app store: the desktop has none (the bank opens the web shop), so it answers unpaid —
 * no offer is available, a purchase is cancelled and a restore finds nothing.
 */
public class DesktopPurchaseManger implements PurchaseManager {
	private PurchaseObserver observer;

	@Override
	public String storeName() {
		return "Desktop";
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		// Install completes at once, so installed() is true right after this.
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
	}

	@Override
	public void purchase(String identifier) {
		// Valid only between install and dispose; every purchase ends cancelled and nothing is
		// charged.
		observer.handlePurchaseCanceled();
	}

	@Override
	public void purchaseRestore() {
		// A restore always reports an empty list of transactions.
		observer.handleRestore(new Transaction[0]);
	}

	@Override
	public Information getInformation(String identifier) {
		return Information.UNAVAILABLE;
	}
}
