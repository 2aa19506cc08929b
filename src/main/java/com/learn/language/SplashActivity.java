package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import c.g.m.s;
import c.g.m.w;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.language.learnafrikaans.R;
import com.learn.language.helper.AdCallback;
import com.learn.language.helper.AdManager;
import com.learn.language.helper.Preferences;

public class SplashActivity extends AppCompatActivity {
	private boolean launched;
	private Handler handler;
	private int retryCount = 0;
	private Preferences appSettings;
	private boolean animationStarted = false;

	private void startLogoAnimation() {
		animationStarted = true;

		final ImageView logo = findViewById(R.id.imgLogo);
		ViewGroup container = findViewById(R.id.sp_container);

		w logoAnim = s.d(logo);
		logoAnim.k(-70f);
		logoAnim.h(300L);
		logoAnim.d(1000L);
		logoAnim.e(new DecelerateInterpolator());
		logoAnim.j();

		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			w appearAnim = s.d(child);
			appearAnim.a(1f);
			appearAnim.h(500 + (i * 300));
			appearAnim.d(1000);
			appearAnim.e(new DecelerateInterpolator());
			appearAnim.j();
		}

		handler.postDelayed(this::proceedAfterLogo, 1000);
	}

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

					if (adManager.isAdLoaded()) {
						adManager.showAd(new AdCallback() {
							@Override
							public void onFinished() {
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
			intent.putExtra("consent", from);
			startActivity(intent);
			finish();
		}
	}

	private void proceedAfterLogo() {
		if (!appSettings.shouldSkipConsent()) {
			requestConsentInfo();
		} else {
			openMainActivity("0");
		}
	}

	private void applyConsent(boolean nonPersonalized) {
		appSettings.setNonPersonalizedAds(nonPersonalized);
		AdManager.getInstance().loadAds(getApplicationContext());
		if (!appSettings.shouldSkipSplashAd()) {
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
				if (ConsentInformation.getInstance(SplashActivity.this).h() && status != ConsentStatus.PERSONALIZED) {
					boolean nonPersonal = false;
					if (status == ConsentStatus.NON_PERSONALIZED) {
						nonPersonal = true;
					} else {
						if (SplashActivity.this.appSettings.shouldShowConsentForm()) {
							SplashActivity.this.openMainActivity("1");
							return;
						} else {
							nonPersonal = SplashActivity.this.appSettings.isNonPersonalizedAds();
						}
					}
					SplashActivity.this.applyConsent(nonPersonal);
				} else {
					SplashActivity.this.applyConsent(false);
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String reason) {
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && !animationStarted) {
			startLogoAnimation();
			super.onWindowFocusChanged(true);
		}
	}
}
