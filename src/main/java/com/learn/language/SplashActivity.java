/*
 * Runs the launch sequence. When the window first gains focus the logo and its siblings animate,
 * and one second later the flow branches on premium status and ad consent before opening
 * MainActivity. Every path ends in openMainActivity, whose launched flag makes the hand-off happen
 * once even when several paths fire. All delayed work is posted on one Handler, which onDestroy
 * clears.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.language.learnafrikaans.R;
import com.learn.language.helper.AdDismissListener;
import com.learn.language.helper.AdManager;
import com.learn.language.helper.Preferences;

public class SplashActivity extends AppCompatActivity {
	/**
	 * Set by the first openMainActivity call. Later calls become no-ops, and a pending ad check
	 * stops re-posting itself.
	 */
	private boolean launched;
	private Handler handler;
	/**
	 * Counts ad-check runs; the tenth run gives up waiting for an ad.
	 */
	private int retryCount = 0;
	private Preferences appSettings;
	private boolean animationStarted = false;

	private void startLogoAnimation() {
		animationStarted = true;

		final ImageView logo = findViewById(R.id.imgLogo);
		ViewGroup container = findViewById(R.id.sp_container);

		ViewPropertyAnimatorCompat logoAnim = ViewCompat.animate(logo);
		logoAnim.translationY(-70f);
		logoAnim.setStartDelay(300L);
		logoAnim.setDuration(1000L);
		logoAnim.setInterpolator(new DecelerateInterpolator());
		logoAnim.start();

		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			ViewPropertyAnimatorCompat appearAnim = ViewCompat.animate(child);
			appearAnim.alpha(1f);
			// Staggered fade-in: child 0 starts after 500 ms, child 1 after 800 ms, child 2 after
			// 1100 ms.
			appearAnim.setStartDelay(500 + (i * 300));
			appearAnim.setDuration(1000);
			appearAnim.setInterpolator(new DecelerateInterpolator());
			appearAnim.start();
		}

		// Fires 1000 ms after the animations begin, so later children may still be fading in when
		// the flow moves on.
		handler.postDelayed(this::proceedAfterLogo, 1000);
	}

	/**
	 * Polls for a loaded interstitial, first after 3500 ms and then every 500 ms. The tenth run,
	 * at 3500 + 9 × 500 = 8000 ms, opens the main screen without an ad.
	 */
	private void scheduleAdCheck() {
		final AdManager adManager = AdManager.getInstance();
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					retryCount++;
					if (retryCount >= 10) {
						retryCount = 0;
						openMainActivity("0");
						return;
					}

					if (adManager.isInterstitialLoaded()) {
						// Showing the ad ends the polling; the main screen opens only once the ad
						// is closed.
						adManager.setDismissListenerAndShow(new AdDismissListener() {
							@Override
							public void onAdClosed() {
								openMainActivity("0");
							}
						});
					} else if (!launched && handler != null) {
						handler.postDelayed(this, 500);
					}
				}
			}, 3500);
		}
	}

	private void openMainActivity(String from) {
		if (!launched) {
			launched = true;
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The consent extra is "1" only on the path that still needs consent asked; every
			// other path passes "0".
			intent.putExtra("consent", from);
			startActivity(intent);
			finish();
		}
	}

	private void proceedAfterLogo() {
		// Premium users skip consent lookup and ad setup entirely.
		if (!appSettings.isPremium()) {
			requestConsentInfo();
		} else {
			openMainActivity("0");
		}
	}

	private void applyConsent(boolean nonPersonalized) {
		appSettings.setConsented(nonPersonalized);
		AdManager.getInstance().initAds(getApplicationContext());
		// On first launch no interstitial is awaited; later launches try to show one before the
		// main screen.
		if (!appSettings.isFirstLaunch()) {
			scheduleAdCheck();
		} else {
			openMainActivity("0");
		}
	}

	private void requestConsentInfo() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		consentInformation.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus status) {
				// Outside the EEA, or when the status is already PERSONALIZED, ads are set up with
				// the flag false.
				if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown() && status != ConsentStatus.PERSONALIZED) {
					boolean nonPersonal = false;
					if (status == ConsentStatus.NON_PERSONALIZED) {
						nonPersonal = true;
					} else {
						// For an unknown status with the show-consents setting on, the flow hands
						// off with "1" and does not initialise ads here. Otherwise the stored
						// consent choice is reused.
						if (SplashActivity.this.appSettings.isShowConsents()) {
							SplashActivity.this.openMainActivity("1");
							return;
						} else {
							nonPersonal = SplashActivity.this.appSettings.isConsented();
						}
					}
					SplashActivity.this.applyConsent(nonPersonal);
				} else {
					SplashActivity.this.applyConsent(false);
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String reason) {
				// After a failed update, applyConsent may open the main screen or schedule ad
				// checks. The next call then opens it at once if that has not happened, and the
				// pending checks are dropped when onDestroy clears the handler.
				SplashActivity.this.applyConsent(false);
				SplashActivity.this.openMainActivity("0");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spash_activity);

		appSettings = new Preferences(this);
		handler = new Handler();
	}

	/**
	 * Drops the pending logo step and ad checks, so a splash left with back or closed on opening
	 * the main screen starts nothing later.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only on the first focus gain; animationStarted keeps later focus changes from
		// restarting the animation and the whole flow.
		if (hasFocus && !animationStarted) {
			startLogoAnimation();
			super.onWindowFocusChanged(true);
		}
	}
}
