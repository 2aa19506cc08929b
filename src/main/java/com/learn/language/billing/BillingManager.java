/*
 * Wraps the Play Billing client: it connects on construction, tracks verified purchases and
 * forwards them to a BillingListener. After a successful first connection, the listener hears
 * onBillingClientSetupFinished and owned in-app and subscription purchases are queried. Public
 * calls go through executeWhenReady, which runs the action at once while connected, or reconnects
 * first and runs it only if setup succeeds. Queried and newly bought purchases both pass through
 * onPurchasesUpdated and handlePurchase, which drop purchases with bad signatures, acknowledge
 * completed unacknowledged ones and collect the rest in a list handed whole to the listener.
 */
package com.learn.language.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.learn.language.helper.PackedString;

import config.LicenseKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Set to null by endConnection; handleQueryResult checks for that, but other calls use the
     * client directly.
     */
    private BillingClient billingClient;
    /**
     * Accumulates across updates; only a full query in handleQueryResult clears it.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private final Activity activity;
    private final BillingListener listener;

    /**
     * True from a successful setup until a disconnect, and written from the client's state
     * callbacks.
     */
    private boolean connected;
    /**
     * Holds the result code of the last setup, and stays -1 until the first setup finishes.
     */
    private int responseCode = -1;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Purchases made through launchBillingFlow report back through onPurchasesUpdated on this
        // object.
        builder.setListener(this);
        builder.enablePendingPurchases();

        billingClient = builder.build();

        Log.d("BillingManager", "Starting setup.");
        startConnection(() -> onSetupComplete());
    }

    /**
     * Only a ready client is closed and cleared; a client that is still connecting is left in
     * place.
     */
    public void endConnection() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    private boolean areSubscriptionsSupported() {
        int responseCode = billingClient.isFeatureSupported("subscriptions").getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * When not connected, the action becomes the success callback of a new connection, so it is
     * dropped if that setup fails and is never retried.
     */
    private void executeWhenReady(Runnable executeWhenConnected) {
        if (connected) {
            executeWhenConnected.run();
        } else {
            startConnection(executeWhenConnected);
        }
    }

    private void handlePurchase(Purchase purchase) {
        // A purchase whose signature fails is neither acknowledged nor added.
        if (!verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i("BillingManager", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        // Pending purchases skip acknowledgement but are still added below.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams params = builder.build();

                // The acknowledgement result is ignored, so a failed acknowledgement is not
                // retried here.
                billingClient.acknowledgePurchase(params, billingResult -> {
                    // When acknowledged, we got nothing to do!
                });
            }
        }

        purchases.add(purchase);
    }

    private void launchBillingFlow(SkuDetails skuDetails) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);

        BillingFlowParams params = builder.build();

        // Launch purchase flow
        billingClient.launchBillingFlow(activity, params);
    }

    private void onSetupComplete() {
        listener.onBillingClientSetupFinished();

        // Query existing purchases.
        refreshPurchases();
    }

    /**
     * Subscription rows are appended to the in-app result's list, so the merged result carries the
     * in-app response code.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        // If there are subscriptions supported, we add subscription rows as well
        if (areSubscriptionsSupported()) {
            Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases("subs");
            if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
            } else {
                Log.e("BillingManager", "Got an error response trying to query subscription purchases");
            }
        } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
        } else {
            Log.w("BillingManager", "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
        }
        // handleQueryResult checks only that in-app code, so a failed in-app query discards any
        // subscription rows as well.
        handleQueryResult(purchasesResult);
    }

    /**
     * Takes the SKU list before the type, the reverse order of the public querySkuDetailsAsync;
     * the given listener receives the result unchanged.
     */
    private void querySkuDetails(List skuList, String billingType, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType(billingType);

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    private void handleQueryResult(Purchase.PurchasesResult result) {
        // Stops a query that finishes after endConnection has cleared the client.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingManager", "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }
        Log.d("BillingManager", "Query inventory was successful.");
        // Clearing before the replay makes the list mirror the query instead of adding to earlier
        // entries. If the result carries a null list, the list stays empty and the listener is not
        // told.
        purchases.clear();
        onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
    }

    private void refreshPurchases() {
        // Query for purchases.
        executeWhenReady(() -> queryPurchases());
    }

    private void startConnection(Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes here; the next executeWhenReady call reconnects.
                connected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;

                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // The code is stored after executeOnSuccess has run, so during onSetupComplete
                // getResponseCode still returns the previous value, which is -1 on the first
                // setup.
                BillingManager.this.responseCode = responseCode;
            }
        });
    }

    private boolean verifyPurchase(String signedData, String signature) {
        // The key is unpacked from LicenseKey.value on every verification.
        String base64Key = new PackedString(LicenseKey.value).toString();
        // Throws instead of returning false, so this exception propagates out of handlePurchase
        // and onPurchasesUpdated.
        if (base64Key.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY");
        }

        try {
            return SignatureVerifier.verifySignature(base64Key, signedData, signature);
        } catch (IOException e) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Called by Play Billing for new purchases and by handleQueryResult for queried ones.
        int response = billingResult.getResponseCode();
        if (response == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            // The listener gets the whole accumulated list held in the field, not only this
            // update's purchases; the parameter shadows that field.
            listener.onPurchasesUpdated(this.purchases);
        } else if (response == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + response);
        }
    }

    public void launchPurchaseFlow(SkuDetails skuDetails) {
        // The flow is launched from the activity given to the constructor.
        executeWhenReady(() -> launchBillingFlow(skuDetails));
    }

    public void querySkuDetailsAsync(String billingType, List<String> skuList, SkuDetailsResponseListener listener) {
        executeWhenReady(() -> querySkuDetails(skuList, billingType, listener));
    }

    public interface BillingListener {

        void onPurchasesUpdated(List<Purchase> purchases);

        void onBillingClientSetupFinished();
    }
}
