package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK (not served here). There is no consent server: an update answers
 * {@link #status}, or fails with {@link #failure} when that is set, posted on the main looper.
 */
public final class ConsentInformation {
    /** Test hook: the status an update answers. */
    public static ConsentStatus status = ConsentStatus.UNKNOWN;
    /** Test hook: when not null, an update fails with this reason. */
    public static String failure;

    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * The publisher ids are never read, while the real consent SDK sends them to its server to
     * look up the status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        final ConsentStatus answer = status;
        final String reason = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reason != null) {
                listener.onFailedToUpdateConsentInfo(reason);
            } else {
                listener.onConsentInfoUpdated(answer);
            }
        });
    }

    /** No location is known here, so it counts as unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
