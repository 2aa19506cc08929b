package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK (not served here): the callbacks an ad reports. Override the ones you
 * need; each does nothing by default.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
