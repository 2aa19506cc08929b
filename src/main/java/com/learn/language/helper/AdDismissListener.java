/*
 * Callback run when an interstitial closes, or right away when none is ready.
 */
package com.learn.language.helper;

public interface AdDismissListener {
    void onAdClosed();
}
