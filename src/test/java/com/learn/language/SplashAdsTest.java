/*
 * Runs SplashActivity and MainActivity against static switches on the consent and ad classes.
 * ConsentInformation.status and failure set what the consent check answers, AdRequest.failLoads
 * makes ad loads fail, and AdManager keeps one process-wide instance. Every test starts and ends
 * with those switches and the instance cleared, since static state would otherwise carry from one
 * test into the next. The splash's decision shows in the consent extra of the MainActivity intent
 * it starts: "1" when main must still ask, "0" otherwise.
 */
package com.learn.language;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.language.learnafrikaans.R;
import com.learn.language.helper.AdManager;
import com.learn.language.helper.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (consent, splash ad) and the ads (banner, none for premium). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(app);

    /** Drops the process-wide AdManager, so each test starts with no ads. */
    static void resetAdManager() throws Exception {
        // Reflection clears the private static field named instance, so no loaded ad survives into
        // the next test.
        Field field = AdManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetAdManager();
    }

    @After
    public void tearDown() throws Exception {
        AdRequest.failLoads = false;
        ConsentInformation.status = ConsentStatus.UNKNOWN;
        ConsentInformation.failure = null;
        resetAdManager();
    }

    /** Starts the splash, runs its looper for millis and returns the activity it opened, or null. */
    private Intent splash(SplashActivity[] holder, long millis) throws InterruptedException {
        // The array lets the caller keep the splash activity as well as the returned intent.
        holder[0] = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
        AppStart.run(millis);
        return shadowOf(holder[0]).getNextStartedActivity();
    }

    private static void assertOpensMain(Intent next, String consent) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(consent, next.getStringExtra("consent"));
    }

    @Test
    public void premiumAndFailedConsentOpenMain() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        prefs.setPremium(true);
        assertOpensMain(splash(splash, 1500), "0");
        // A premium user goes straight to main, and no interstitial is loaded.
        assertFalse(AdManager.getInstance().isInterstitialLoaded());
        prefs.setPremium(false);

        ConsentInformation.failure = "offline";
        // A failed consent lookup still opens main, with consent "0".
        assertOpensMain(splash(splash, 1500), "0");
    }

    @Test
    public void firstLaunchAsksConsentOnMain() throws Exception {
        Intent next = splash(new SplashActivity[1], 1500);
        assertOpensMain(next, "1");
        Robolectric.buildActivity(MainActivity.class, next).setup();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the form leaves the user not consented and stops the form from showing again,
        // yet the interstitial still loads.
        form.getListView().performItemClick(null, 0, 0);
        AppStart.run(200);
        assertFalse(prefs.isShowConsents());
        assertFalse(prefs.isConsented());
        assertTrue(AdManager.getInstance().isInterstitialLoaded());
    }

    @Test
    public void storedAnswerKeepsConsentAndShowsSplashAd() throws Exception {
        prefs.setShowConsents(false);
        prefs.setFirstLaunch(false);
        prefs.setConsented(false);
        SplashActivity[] splash = new SplashActivity[1];
        // With the consent already answered, no activity starts within the first 1.5 s, because
        // the splash waits for its ad.
        assertNull(splash(splash, 1500));
        assertFalse(prefs.isConsented());
        assertTrue(AdManager.getInstance().isInterstitialLoaded());
        // The ad check runs 3.5 s after the consent answer, shows the ad, and its close opens main.
        AppStart.run(3200);
        assertOpensMain(shadowOf(splash[0]).getNextStartedActivity(), "0");
        // 1.5 s plus 3.2 s gives 4.7 s of looper time, past the 3.5 s wait, and the splash
        // finishes once it has opened main.
        assertTrue(splash[0].isFinishing());
    }

    @Test
    public void bannerShowsOrHidesAndPremiumSeesNone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(500);
        ViewGroup ads = main.findViewById(R.id.includeAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner sits inside includeAds, and its first child's first child is a text view
        // reading "Ad".
        assertEquals("Ad", ((android.widget.TextView) ((ViewGroup) ads.getChildAt(0)).getChildAt(0)).getText());

        resetAdManager();
        AdRequest.failLoads = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(500);
        // When the banner fails to load, its container is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.includeAds).getVisibility());

        resetAdManager();
        AdRequest.failLoads = false;
        // Ads start before premium is set, so the interstitial stays loaded while a premium user's
        // screen gets no banner view at all.
        AdManager.getInstance().initAds(app);
        AppStart.run(200);
        prefs.setPremium(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(500);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.includeAds)).getChildCount());
        assertTrue(AdManager.getInstance().isInterstitialLoaded());
    }
}
