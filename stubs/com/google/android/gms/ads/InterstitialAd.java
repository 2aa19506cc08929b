package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK (not served here): a full-screen ad. With no ad network, a load makes
 * it ready and show() closes it at once. Results are posted on the main looper.
 */
public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    /** The context is not used: nothing is drawn. */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Becomes loaded and reports onAdLoaded, or only reports the failure when AdRequest.failLoads. */
    public void loadAd(AdRequest request) {
        // The ad unit id is never checked or read, while the real InterstitialAd throws
        // IllegalStateException when loadAd comes before setAdUnitId.
        final boolean fail = AdRequest.failLoads;
        loading = true;
        handler.post(() -> {
            loading = false;
            if (fail) {
                adListener.onAdFailedToLoad(new LoadAdError("Loads are set to fail"));
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad is used up and reports onAdClosed; otherwise nothing happens. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> adListener.onAdClosed());
    }
}
