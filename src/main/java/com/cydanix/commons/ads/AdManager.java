/*
 * Process-wide singleton that decides when a full-screen ad may load, loads it into one
 * PublisherAdView, and launches AdActivity once it is ready. Throttling rests on a single
 * seconds-since-epoch timestamp in private preferences. initAdLoad loads only if that timestamp is
 * set and more than ten minutes old, no host prefix is stored, debug mode is off and no view is
 * held. The view lives until onDestroy, which runs on load failure and when AdActivity is
 * destroyed. Registered listeners hear when the ad opens and closes.
 */
package com.cydanix.commons.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.cydanix.commons.R;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static final String ADS_PREFERENCES = "ads_preferences";
    public static final String AD_HOST_PREFIX = "ad_host_prefix";
    private static final String LAST_OPEN_TIMESTAMP = "ad_fullscreen_timestamp";
    /**
     * Minimum gap of 600 seconds between ad opens, measured against the stored timestamp.
     */
    private static final int AD_DISPLAY_BREAK_SECONDS = 60 * 10;
    private static AdManager instance;
    private static final int AD_LONGER_SIZE = 480;
    private static final int AD_SHORTER_SIZE = 320;
    private Context context;
    private SharedPreferences adPreferences;
    private PublisherAdView adView;
    private List<AdDisplayListener> adDisplayListeners;
    private boolean isDebug = false;
    private boolean nonPersonalizedAds = true;

    private AdManager(final Context context) {
        this.context = context;
        adPreferences = context.getSharedPreferences(ADS_PREFERENCES, Context.MODE_PRIVATE);
        adDisplayListeners = new ArrayList<>();
    }

    public static synchronized AdManager get(final Context context) {
        if (instance == null) {
            // Keeps the application context of the first caller for the life of the process; later
            // callers' contexts are ignored.
            instance = new AdManager(context.getApplicationContext());
        }

        return instance;
    }

    public void initAdLoad() {
        // The adView == null check blocks a second load while a view is held or showing.
        if (shouldLoadAd() && !isDebug && adView == null) {
            loadAd();
        }
    }

    private boolean shouldLoadAd() {
        long lastOpen = adPreferences.getLong(LAST_OPEN_TIMESTAMP, 0);

        //never opened, just remember timestamp and do not show the first ad
        if (lastOpen == 0) {
            saveAdOpenTimestamp();
            return false;
        }

        // Example: stored 1000 and now 1700 gives 700, which is over 600, so an ad may load. A gap
        // of exactly 600 does not qualify.
        long secondsFromLastOpen = System.currentTimeMillis() / 1000 - lastOpen;

        // Loading needs both an empty stored host prefix and more than 600 seconds since the last
        // open.
        return TextUtils.isEmpty(getAdHostPrefix()) && secondsFromLastOpen > AD_DISPLAY_BREAK_SECONDS;
    }

    private void loadAd() {
        String hostPrefix = getAdHostPrefix();

        AdRequestFactory requestFactory = new AdRequestFactory(context);
        String adUnitId = context.getResources().getString(R.string.ad_unit_id);
        adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(getAdSize());
        adView.loadAd(requestFactory.create(hostPrefix, nonPersonalizedAds));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                //no fill still counts as an open for the display break
                if (i == AdRequest.ERROR_CODE_NO_FILL) {
                    saveAdOpenTimestamp();
                }
                // Any failure frees the view so a later initAdLoad can try again. Only a no-fill
                // result also restarts the ten-minute break.
                AdManager.this.onDestroy();
            }

            @Override
            public void onAdLoaded() {
                // The break starts when the ad loads. AdActivity then takes this same view through
                // getAdView.
                saveAdOpenTimestamp();
                openAd();
                for (AdDisplayListener listener : adDisplayListeners) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                for (AdDisplayListener listener : adDisplayListeners) {
                    listener.onAdClosed();
                }
            }
        });
    }

    private void saveAdOpenTimestamp() {
        long secondsFromEpoch = System.currentTimeMillis() / 1000;
        adPreferences.edit().putLong(LAST_OPEN_TIMESTAMP, secondsFromEpoch).apply();
    }

    private String getAdHostPrefix() {
        return adPreferences.getString(AD_HOST_PREFIX, "");
    }

    private AdSize getAdSize() {
        Resources resources = context.getResources();

        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses 320 wide by 480 tall; landscape swaps them to 480 by 320.
            return new AdSize(AD_SHORTER_SIZE, AD_LONGER_SIZE);
        } else {
            return new AdSize(AD_LONGER_SIZE, AD_SHORTER_SIZE);
        }
    }

    private void openAd() {
        Intent intent = new Intent(context, AdActivity.class);
        // The stored context is the application context, not an activity, so starting an activity
        // from it needs the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public PublisherAdView getAdView() {
        return adView;
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Nulling lets initAdLoad create a fresh view next time and makes getAdView return null.
        adView = null;
    }

    public void registerAdDisplayListener(AdDisplayListener listener) {
        // Listeners are kept in a plain list, so adding the same one twice notifies it twice.
        adDisplayListeners.add(listener);
    }

    public void removeAdDisplayListener(AdDisplayListener listener) {
        adDisplayListeners.remove(listener);
    }

    /**
     * A one-way switch with no way back to false; once set, initAdLoad never loads in this
     * process.
     */
    public void setDebugMode() {
        isDebug = true;
    }

    /**
     * Read on each loadAd and passed on to AdRequestFactory.
     */
    public void setNonPersonalizedAds(boolean nonPersonalizedAds) {
        this.nonPersonalizedAds = nonPersonalizedAds;
    }

    public interface AdDisplayListener {
        void onAdOpened();

        void onAdClosed();
    }
}
