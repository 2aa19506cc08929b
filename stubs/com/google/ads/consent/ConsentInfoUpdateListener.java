package com.google.ads.consent;

/** Stand-in for the consent SDK (not served here): told the outcome of a consent update. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus status);

    void onFailedToUpdateConsentInfo(String reason);
}
