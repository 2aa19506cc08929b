/*
 * Drives MainActivity's upgrade dialog and its BillingManager directly. Each test resets the ad
 * manager and builds a fresh activity, then lets the looper settle. The tests check that a
 * purchase failing verification clears premium, that premium hides the ad container and the
 * upgrade item, that only an OK update reaches a listener, and that SignatureVerifier accepts only
 * an exact data, key and signature match.
 */
package com.learn.language;

import android.util.Base64;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.language.learnafrikaans.R;
import com.learn.language.billing.BillingManager;
import com.learn.language.billing.SignatureVerifier;
import com.learn.language.helper.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Upgrade dialog, purchase verification, and premium turning ads off. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * An acknowledged purchase of "premium" with purchaseState 0. signatureVerifier signs exactly
     * these bytes, so any change to the string changes what is signed.
     */
    private static final String PURCHASE = "{\"productId\":\"premium\",\"purchaseToken\":\"t1\","
            + "\"purchaseState\":0,\"acknowledged\":true}";
    private MainActivity main;
    private Preferences prefs;

    @Before
    public void setUp() throws Exception {
        // Reset first, so every test's MainActivity starts from the same ad state.
        SplashAdsTest.resetAdManager();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms of looper time lets the activity's startup work post its results before the test
        // reads views or menus.
        AppStart.run(500);
        prefs = new Preferences(main);
    }

    private Menu menu() throws InterruptedException {
        // invalidateOptionsMenu only schedules the rebuild. Without run(100), the toolbar menu
        // would keep the item visibility from before the premium change.
        main.invalidateOptionsMenu();
        AppStart.run(100);
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private DialogFragment openUpgrade() throws InterruptedException {
        menu().performIdentifierAction(R.id.action_upgrade, 0);
        AppStart.run(300);
        // Null when no dialog with the tag "upgrade" is showing.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("upgrade");
    }

    @Test
    public void upgradeDialogWaitsAndCloses() throws Exception {
        // The dialog is opened again on each pass because the previous click closed it. Both
        // buttons must leave no "upgrade" fragment behind.
        for (int button : new int[]{R.id.imgClose, R.id.tvUpgrade}) {
            View dialog = openUpgrade().requireView();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.screen_wait).getVisibility());
            dialog.findViewById(button).performClick();
            AppStart.run(100);
            assertNull(main.getSupportFragmentManager().findFragmentByTag("upgrade"));
        }
    }

    @Test
    public void unverifiedPurchaseLeavesUserUnpaid() throws Exception {
        // Premium is set first, so a false result shows the failed verification actively cleared
        // it.
        prefs.setPremium(true);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        main.getBillingManager().onPurchasesUpdated(ok,
                Collections.singletonList(new Purchase(PURCHASE, "c2lnbmF0dXJl")));
        assertFalse(prefs.isPremium());
    }

    @Test
    public void premiumTurnsAdsAndUpgradeOff() throws Exception {
        // The item is checked before the change, so the final assertion shows a change rather than
        // an item that was never shown.
        assertTrue(menu().findItem(R.id.action_upgrade).isVisible());
        prefs.setPremium(true);
        // Preferences are written before onPremiumActivated, in the order the activity expects.
        main.onPremiumActivated();
        assertEquals(View.GONE, main.findViewById(R.id.includeAds).getVisibility());
        assertFalse(menu().findItem(R.id.action_upgrade).isVisible());
    }

    @Test
    public void cancelledAndFailedUpdatesReachNoListener() throws Exception {
        List<String> calls = new ArrayList<>();
        BillingManager manager = new BillingManager(main, new BillingManager.BillingListener() {
            public void onPurchasesUpdated(List<Purchase> purchases) {
                calls.add("purchases");
            }

            public void onBillingClientSetupFinished() {
            }
        });
        List<Purchase> bought = Collections.singletonList(new Purchase(PURCHASE, "c2ln"));
        // USER_CANCELED and ERROR each arrive with a purchase list, yet neither may reach the
        // listener.
        for (int code : new int[]{BillingResponseCode.USER_CANCELED, BillingResponseCode.ERROR}) {
            manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), bought);
        }
        assertTrue(calls.isEmpty());
        // The same purchase with an OK result reaches the listener exactly once.
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), bought);
        assertEquals(1, calls.size());
    }

    @Test
    public void signatureVerifier() throws Exception {
        // A fresh 1024-bit RSA pair per run; the public key is Base64-encoded without line breaks.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        // SHA1withRSA over the bytes of PURCHASE produces the signature the verifier must accept.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(PURCHASE.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // Only the exact triple verifies. A trailing space in the data, or any one argument
        // emptied, is refused.
        assertTrue(SignatureVerifier.verifySignature(key, PURCHASE, signature));
        assertFalse(SignatureVerifier.verifySignature(key, PURCHASE + " ", signature));
        assertFalse(SignatureVerifier.verifySignature("", PURCHASE, signature));
        assertFalse(SignatureVerifier.verifySignature(key, "", signature));
        assertFalse(SignatureVerifier.verifySignature(key, PURCHASE, ""));
    }
}
