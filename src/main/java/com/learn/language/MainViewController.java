/*
 * Turns billing callbacks into app state. The nested listener, handed out through
 * getPurchaseListener, stores premium status in Preferences from each purchase list. It also tells
 * the owning MainActivity when premium turns on and when billing setup finishes.
 */
package com.learn.language;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.learn.language.billing.BillingManager;
import com.learn.language.helper.Preferences;

import java.util.List;

public class MainViewController {
	private final PurchaseListener purchaseListener = new PurchaseListener();
	private final MainActivity mainActivity;

	public MainViewController(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public PurchaseListener getPurchaseListener() {
		return purchaseListener;
	}

	class PurchaseListener implements BillingManager.BillingListener {
		private PurchaseListener() {
		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchases) {
			Log.d("MainViewController", "onPurchasesUpdated " + purchases.size());
			Preferences preferences = new Preferences(mainActivity);
			// An empty list clears premium. A non-empty list with no premium SKU leaves the stored
			// flag as it was.
			if (purchases.size() == 0) {
				preferences.setPremium(false);
			} else {
				for (Purchase purchase : purchases) {
					if (purchase.getSkus().contains("premium")) {
						Log.d("MainViewController", "You are Premium! Congratulations!!!");
						preferences.setPremium(true);
						mainActivity.onPremiumActivated();
					}
				}
			}
		}

		@Override
		public void onBillingClientSetupFinished() {
			mainActivity.onBillingReady();
		}
	}
}
