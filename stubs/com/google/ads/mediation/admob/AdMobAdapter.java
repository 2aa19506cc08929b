package com.google.ads.mediation.admob;

/** Stand-in for the ads SDK (not served here): the key that AdRequest extras are filed under. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
