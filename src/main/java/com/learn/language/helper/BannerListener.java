/*
 * Callback told whether a banner ad request failed or succeeded.
 */
package com.learn.language.helper;

public interface BannerListener {
    void onFailed();
    void onLoaded();
}
