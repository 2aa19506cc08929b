package com.google.android.gms.ads;

/** Stand-in for the ads SDK (not served here): why a load failed. */
public final class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Gives only the message, whereas the SDK's toString also includes the error code and
        // domain.
        return message;
    }
}
