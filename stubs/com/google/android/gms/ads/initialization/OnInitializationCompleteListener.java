package com.google.android.gms.ads.initialization;

/** Stand-in for the ads SDK (not served here): told when set-up is done. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
