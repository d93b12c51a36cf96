/*
 * Applies the user's GDPR tracking choice to crash reporting, tracker registration, Branch
 * attribution, ad personalisation and a consent cookie. Opt-in starts Crashlytics through Fabric
 * and registers the trackers for USER_OPT_IN. It also re-enables Branch tracking, adds a
 * CrashlyticsLogger to ErrorLogger, reapplies the beacon id and asks for personalised ads. Opt-out
 * reconfigures Crashlytics as disabled when Fabric is running, clears ErrorLogger and registers
 * the trackers for USER_OPT_OUT. It then reapplies the beacon id, asks for non-personalised ads
 * and disables Branch. Both paths record the choice in the tracking cookie.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.GdprCookieManager;
import com.midelin.gdpr.OptInStatus;
import com.cydanix.commons.ads.AdManager;
import com.cydanix.library.tracker.CrashlyticsLogger;
import com.cydanix.singlewikia.tracking.SingleWikiaTrackerInitializer;
import com.cydanix.singlewikia.util.BeaconIdManager;
import com.cydanix.tracker.logger.ErrorLogger;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

public class WikiaGdprActionHandler
  implements GdprActionHandler
{
  private final Context context;
  private final SingleWikiaTrackerInitializer trackerInitializer;
  private final BeaconIdManager beaconIdManager;
  private final GdprCookieManager gdprCookieManager;

  public WikiaGdprActionHandler(Context context, SingleWikiaTrackerInitializer trackerInitializer, BeaconIdManager beaconIdManager, GdprCookieManager gdprCookieManager)
  {
    this.context = context;
    this.trackerInitializer = trackerInitializer;
    this.beaconIdManager = beaconIdManager;
    this.gdprCookieManager = gdprCookieManager;
  }

  @Override
  public void onUserOptIn() {
    // Crashlytics starts only on opt-in, before initLogger registers the CrashlyticsLogger.
    Fabric.with(this.context, new Crashlytics());

    this.trackerInitializer.registerTrackers(OptInStatus.USER_OPT_IN);

    Branch.getInstance().disableTracking(false);
    initLogger();

    this.beaconIdManager.setBeaconIdInTracker();

    // false asks for personalised ads; the opt-out path passes true.
    AdManager.get(this.context).setNonPersonalizedAds(false);

    this.gdprCookieManager.setTrackingOptInStatusCookie(true);
  }

  @Override
  public void onUserOptOut() {
    // Crashlytics is rebuilt with a disabled core only when Fabric is already running, so opting
    // out never starts Fabric just to switch it off.
    if (Fabric.isInitialized()) {
      CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(true).build();

      Fabric.with(this.context, new Crashlytics.Builder().core(crashlyticsCore).build());
    }

    ErrorLogger.get().clear();

    this.trackerInitializer.registerTrackers(OptInStatus.USER_OPT_OUT);

    this.beaconIdManager.setBeaconIdInTracker();

    AdManager.get(this.context).setNonPersonalizedAds(true);

    this.gdprCookieManager.setTrackingOptInStatusCookie(false);

    // Branch is disabled last on opt-out, after the cookie is written.
    Branch.getInstance().disableTracking(true);
  }

  private void initLogger() {
    ErrorLogger.get().registerLogger(new CrashlyticsLogger());
  }
}
