package com.google.android.gms.ads.initialization;

/** Stand-in for the ads SDK (not served here): the result of set-up. It carries nothing here. */
public interface InitializationStatus {
}
