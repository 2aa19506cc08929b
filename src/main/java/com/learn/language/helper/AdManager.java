/*
 * Holds one shared interstitial ad and one banner view, built with the Google Mobile Ads SDK.
 * initAds must run first. It sets the test devices, starts the SDK, creates the interstitial and
 * starts its first load; until then isInterstitialLoaded reports false and loads are skipped.
 * showInterstitial either shows a ready ad or starts a load and calls the callback at once. When
 * it shows an ad, it stores the dismiss callback, which the ad's close listener calls before
 * loading the next ad. The banner is built once by loadBanner and kept until destroyBanner clears
 * it, and both kinds of ad use buildAdRequest.
 */
package com.learn.language.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.language.learnafrikaans.R;

import java.util.Arrays;
import java.util.List;

public class AdManager {
    /**
     * Created by getInstance on first use and shared by every caller, so ad state outlives the
     * screens that use it.
     */
    private static AdManager instance;
    /**
     * Set by setDismissListenerAndShow and read by the interstitial's close listener; it stays set
     * after the ad closes until the next show replaces it.
     */
    private AdDismissListener adDismissListener;
    private InterstitialAd interstitialAd;
    private AdView bannerView;

    /**
     * Builds the request used for both banner and interstitial loads; the extras bundle is
     * attached only when the consent preference is true, and that preference is true when unset.
     */
    private AdRequest buildAdRequest(Context ctx) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // "npa" = "1" asks AdMob for non-personalized ads
        if (new Preferences(ctx).isConsented()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Converts the screen width from pixels to dp, which the adaptive size expects: 1080 px at
     * density 2.625 gives 411 dp after truncation. ctx must be an Activity, since
     * getDisplayMetrics casts it.
     */
    private AdSize getBannerAdSize(Context ctx) {
        DisplayMetrics dm = AppUtils.getDisplayMetrics(ctx);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, (int)(dm.widthPixels / dm.density));
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Starts a load only when the ad exists and is neither loading nor ready, so repeated calls
     * never stack requests; before initAds it does nothing.
     */
    private void loadInterstitial(Context ctx) {
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(buildAdRequest(ctx));
        }
    }

    /**
     * False before initAds, while a load is running and after a load fails.
     */
    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * The view is destroyed and the field cleared even when the view had no parent, so the next
     * loadBanner builds a new view.
     */
    public void destroyBanner() {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
        }
        bannerView = null;
    }

    /**
     * Requires a banner built by loadBanner. The view is only removed from its parent and stays
     * loaded in bannerView, so it can be added to another layout and a later destroyBanner still
     * destroys it.
     */
    public AdView detachBanner() {
        ViewParent parent = bannerView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(bannerView);
        }
        return bannerView;
    }

    /**
     * Does nothing when a banner already exists, and in that case the listener is never called;
     * call destroyBanner first to get a new one. ctx must be an Activity because of the size
     * calculation.
     */
    public void loadBanner(Context ctx, final BannerListener listener) {
        if (bannerView == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    17.0F
            );
            bannerView = new AdView(ctx);
            bannerView.setLayoutParams(params);
            bannerView.setAdSize(getBannerAdSize(ctx));
            bannerView.setAdUnitId(ctx.getString(R.string.banner_unit_id));
            AdRequest request = buildAdRequest(ctx);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    // The listener may be null; the result then only reaches the base AdListener.
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            });
            // The listener is attached before loadAd, so no load result is missed.
            bannerView.loadAd(request);
        }
    }

    /**
     * The context is captured by the close listener and reused for every reload, so it must stay
     * valid as long as interstitials are shown.
     */
    public void initAds(final Context ctx) {
        // Devices with these IDs are given test ads by the SDK instead of live ones.
        List<String> testDevices = Arrays.asList(
                "B3EEABB8EE11C2BE770B684D95219ECB",
                "EE542AF7FF4B2C8FDB8049C8DB5F0B11",
                "B7B2D795B541FD0D0C77332146D0B4A2"
        );
        RequestConfiguration.Builder config = new RequestConfiguration.Builder();
        config.setTestDeviceIds(testDevices);
        MobileAds.setRequestConfiguration(config.build());
        // The initialization result is ignored; the load below does not wait for it.
        MobileAds.initialize(ctx, initializationStatus -> {});
        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(ctx.getString(R.string.interstitial_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // On dismiss the caller's callback runs first, then a new load starts so the next
                // show can find an ad ready.
                super.onAdClosed();
                if (adDismissListener != null) {
                    adDismissListener.onAdClosed();
                }
                loadInterstitial(ctx);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load is not retried here; the next showInterstitial call requests
                // again.
                super.onAdFailedToLoad(error);
            }
        });
        loadInterstitial(ctx);
    }

    /**
     * The listener is called either when the shown ad closes or at once when no ad is ready, so
     * callers can put their next step in it either way; it must not be null.
     */
    public void showInterstitial(Context ctx, AdDismissListener listener) {
        if (isInterstitialLoaded()) {
            setDismissListenerAndShow(listener);
        } else {
            loadInterstitial(ctx);
            listener.onAdClosed();
        }
    }

    /**
     * Replaces any earlier dismiss callback before showing, so only the latest caller is told
     * about the close.
     */
    public void setDismissListenerAndShow(AdDismissListener listener) {
        adDismissListener = listener;
        interstitialAd.show();
    }
}
