/*
 * Dagger module that wires the GDPR consent objects together. TrackingDataPreferences, built on
 * the default shared preferences, is the one shared store: the beacon id manager, device info
 * provider, GDPR manager and dialog response processor all receive the same singleton. Country
 * preferences feed the continent code provider, which both the GDPR manager and the info provider
 * ask about the EEA. The action handler is built from tracker initializer, beacon id manager and
 * cookie manager, then handed to both the GDPR manager and the dialog's response processor.
 * Methods marked @Singleton give one instance per component; the others give a new object on each
 * injection.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.GdprCookieManager;
import com.midelin.gdpr.GdprDialogProvider;
import com.midelin.gdpr.GdprDialogResponseProcessor;
import com.midelin.gdpr.GdprManager;
import com.midelin.gdpr.GdprTracker;
import com.midelin.gdpr.TrackingDataPreferences;
import com.midelin.gdpr.link.LinkHandler;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.GdprInfoProvider;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.singlewikia.tracking.SingleWikiaDeviceInfoProvider;
import com.cydanix.singlewikia.tracking.SingleWikiaTrackerInitializer;
import com.cydanix.singlewikia.util.BeaconIdManager;
import com.cydanix.tracker.EventTracker;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class GdprModule {

    @Provides
    @Singleton
    public TrackingDataPreferences provideTrackingDataPreferences(@ForApplication Context context) {
        // Uses the app-wide default preferences file, so these tracking values live alongside any
        // other default preferences the app stores.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new TrackingDataPreferences(sharedPreferences);
    }

    @Provides
    @Singleton
    public CountryPreferences countryPreferences(@ForApplication Context context) {
        return new CountryPreferences(context);
    }

    @Provides
    @Singleton
    public GeoContinentCodeProvider provideContinentCodeProvider(CountryPreferences countryPreferences) {
        return new GeoContinentCodeProvider(countryPreferences);
    }

    /**
     * Unscoped, so each injection gets a new BeaconIdManager, but all of them read and write the
     * same singleton TrackingDataPreferences.
     */
    @Provides
    public BeaconIdManager provideBeaconIdManager(@ForApplication Context context,
                                                  TrackingDataPreferences dataPreferences) {
        return new BeaconIdManager(context, dataPreferences);
    }

    @Provides
    public SingleWikiaDeviceInfoProvider provideSingleWikiaDeviceInfoProvider(@ForApplication Context context,
                                                                              TrackingDataPreferences dataPreferences) {
        return new SingleWikiaDeviceInfoProvider(context, dataPreferences);
    }

    @Provides
    @Singleton
    public GdprActionHandler provideGdprActionHandler(@ForApplication Context context,
                                                      SingleWikiaTrackerInitializer trackerInitializer,
                                                      BeaconIdManager beaconIdManager,
                                                      GdprCookieManager gdprCookieManager) {
        // Singleton, so the GDPR manager and the dialog provider both act through this one handler
        // instance.
        return new WikiaGdprActionHandler(context, trackerInitializer, beaconIdManager,
                                          gdprCookieManager);
    }

    @Provides
    @Singleton
    public GdprManager provideGdprManager(TrackingDataPreferences dataPreferences,
                                          GeoContinentCodeProvider continentCodeProvider,
                                          GdprActionHandler actionHandler) {
        return new GdprManager(dataPreferences, continentCodeProvider, actionHandler);
    }

    @Provides
    @Singleton
    public GdprDialogProvider provideGdprDialogProvider(GdprActionHandler actionHandler,
                                                        LinkHandler linkClickHandler,
                                                        TrackingDataPreferences dataPreferences,
                                                        GdprTracker gdprTracker) {

        // The response processor is created here and not exposed to the graph; it shares the
        // action handler and preferences with the rest of the module, so dialog answers update the
        // same state the GDPR manager reads.
        GdprDialogResponseProcessor responseProcessor = new GdprDialogResponseProcessor(actionHandler,
                                                                                        dataPreferences);
        return new GdprDialogProvider(responseProcessor, linkClickHandler, gdprTracker);
    }

    @Provides
    @Singleton
    public LinkHandler provideLinkClickHandler(@ForApplication Context context) {
        return new GdprLinkHandler(context);
    }

    @Provides
    public GdprInfoProvider provideGdprInfoProvider(final GdprManager gdprManager,
                                                    final GeoContinentCodeProvider continentCodeProvider) {
        // Delegates on every call instead of copying values, so opt-in and EEA answers follow
        // later changes to consent or country.
        return new GdprInfoProvider() {

            @Override
            public boolean isUserOptIn() {
                return gdprManager.isUserOptIn();
            }

            @Override
            public boolean isUserInEea() {
                return continentCodeProvider.isEea();
            }
        };
    }

    @Provides
    public GdprCookieManager provideGdprCookieManager() {
        // CookieManager.getInstance() returns the process-wide WebView cookie manager, so each new
        // wrapper from this unscoped method still works on the same cookies.
        return new GdprCookieManager(CookieManager.getInstance());
    }

    @Provides
    public OnboardingGdprManager provideOnboardingGdprManager(GeoContinentCodeProvider continentCodeProvider,
                                                              GdprManager gdprManager,
                                                              SchedulerProvider schedulerProvider) {
        return new OnboardingGdprManager(continentCodeProvider, gdprManager, schedulerProvider);
    }

    @Provides
    public GdprTracker provideGdprTracker() {
        // The event tracker is looked up through its static accessor each time a GdprTracker is
        // provided, not injected.
        return new WikiaGdprTracker(EventTracker.get());
    }
}
