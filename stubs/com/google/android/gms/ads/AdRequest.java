package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ads SDK (not served here): one ad request. There is no ad network, so the
 * extras are only carried.
 */
public final class AdRequest {
    /** Test hook: while true, every loadAd reports onAdFailedToLoad instead of onAdLoaded. */
    public static boolean failLoads;

    /**
     * AdView and InterstitialAd never read the request, while the real SDK sends these extras with
     * it.
     */
    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /** Extras for one adapter, keyed by its class; a second call for it replaces them. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
