package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK (not served here): a banner view. With no ad network, a loaded banner
 * is a plain placeholder, the word "Ad" on a solid colour, at the set size. Results are posted on
 * the main looper.
 */
public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Shows the placeholder and reports onAdLoaded, or only reports the failure when AdRequest.failLoads. */
    public void loadAd(AdRequest request) {
        // Nothing is checked here, and the unit id is never read; the real AdView throws
        // IllegalStateException when loadAd comes before the ad size and ad unit id are set.
        final boolean fail = AdRequest.failLoads;
        handler.post(() -> {
            if (fail) {
                adListener.onAdFailedToLoad(new LoadAdError("Loads are set to fail"));
                return;
            }
            removeAllViews();
            addView(createPlaceholder());
            adListener.onAdLoaded();
        });
    }

    /** Drops the placeholder and any result not yet reported. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private TextView createPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        TextView view = new TextView(getContext());
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x4E, 0x34, 0x2E));
        view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        view.setLayoutParams(new LayoutParams(Math.round(adSize.width * density),
                Math.round(adSize.height * density), Gravity.CENTER));
        return view;
    }
}
