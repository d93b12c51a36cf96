/*
 * Full-screen screen that shows the PublisherAdView loaded by the shared AdManager. onCreate
 * fetches that view, adds it to a container, locks orientation and starts a ten-second countdown
 * that closes the screen. A close button can also finish it early. Resume and pause are forwarded
 * to the manager. On destroy the view is detached before the manager destroys it and clears its
 * reference.
 */
package com.cydanix.commons.ads;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.cydanix.commons.R;
import com.cydanix.tracker.logger.ErrorLogger;

public class AdActivity extends AppCompatActivity {

	private static final String TAG = AdActivity.class.getSimpleName();
	private static final int COUNT_DOWN_INTERVAL = 1000;
	private static final int AD_DISPLAY_TIME = 1000 * 10;
	private FrameLayout adContainer;
	private AdManager adManager;
	private PublisherAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		adManager = AdManager.get(this);
		adContainer = (FrameLayout) findViewById(R.id.container);
		lockOrientation();
		loadAdFromManager();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adManager.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the view from this container before the manager destroys it and drops its
		// reference.
		adContainer.removeView(adView);
		adManager.onDestroy();
	}

	private void lockOrientation() {
		// Locks to the current orientation class, using sensor-based landscape or portrait.
		// AdManager chose the ad's size for the orientation at load time.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	private void loadAdFromManager() {
		adView = adManager.getAdView();

		// The view is null when no ad is held, for example after a failed load. The screen then
		// logs and closes itself, though onCreate still goes on to initViews.
		if (adView == null) {
			ErrorLogger.get().log(TAG, new IllegalStateException("Can't load ad - adView shouldn't be null"));

			finish();
			return;
		}

		adContainer.addView(adView);
	}

	private void initViews() {
		findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdActivity.this.finish();
			}
		});

		final TextView countDownView = (TextView) findViewById(R.id.ad_count_down);
		new CountDownTimer(AD_DISPLAY_TIME, COUNT_DOWN_INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates: 9999 ms left shows 9.
				final long secondsLeft = millisUntilFinished / 1000;
				countDownView.setText(getResources().getString(R.string.ad_close_info, secondsLeft));
			}

			@Override
			public void onFinish() {
				AdActivity.this.finish();
			}
		}.start();
	}
}
