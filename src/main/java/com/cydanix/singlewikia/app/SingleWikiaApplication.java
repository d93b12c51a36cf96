/*
 * Sets up the app process at launch. onCreate builds the Dagger component and injects this
 * object's fields from it. It then starts tracking, networking, crash reporting, deep links,
 * Facebook, push device info, logging, sessions, language notifications and the country lookup, in
 * an order where each step reads state that an earlier step filled. The user's tracking opt-in is
 * read from default shared preferences before anything else. That opt-in decides whether
 * Crashlytics and its logger start, whether ads are non-personalized and whether Branch tracks.
 * Slow work runs on RxJava's io scheduler.
 */
package com.cydanix.singlewikia.app;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.interceptor.DeviceIdInterceptor;
import com.cydanix.api.model.GeoIp;
import com.cydanix.api.request.GeoIpRequest;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.ads.AdManager;
import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.tracker.CrashlyticsLogger;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.app.AppComponent;
import com.cydanix.singlewikia.di.app.AppModule;
import com.cydanix.singlewikia.di.app.DaggerAppComponent;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.gdpr.GeoContinentCodeProvider;
import com.cydanix.singlewikia.interceptor.ServiceTrackingInterceptor;
import com.cydanix.singlewikia.interceptor.ThreadStatsTagInterceptor;
import com.cydanix.singlewikia.interceptor.UserAgentInterceptor;
import com.cydanix.singlewikia.notification.LanguageNotificationScheduler;
import com.cydanix.singlewikia.push.DeviceInfoUpdater;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.singlewikia.tracking.SingleWikiaDeviceInfoProvider;
import com.cydanix.singlewikia.tracking.SingleWikiaTrackerInitializer;
import com.cydanix.singlewikia.tracking.SingleWikiaUserIdProvider;
import com.cydanix.tracker.WikiaTracker;
import com.cydanix.tracker.logger.ErrorLogger;
import com.cydanix.tracker.provider.AppInfoProvider;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SingleWikiaApplication extends BaseApplication {

    private static final String TAG = "SingleWikiaApplication";

    /**
     * Application id handed to the Facebook SDK before sdkInitialize.
     */
    private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String FACEBOOK_DEBUG_APP_ID = "YOUR_FACEBOOK_DEBUG_APP_ID";

    private static final String LOGGER_NAME = "wikia-api";

    /**
     * Null until initAppComponent runs in onCreate, and replaced by refreshAppComponent;
     * appComponent() returns whichever component is current.
     */
    private AppComponent appComponent;

    /**
     * Built lazily by getAppInfoProvider and shared by the user agent string and WikiaTracker.
     */
    private AppInfoProvider appInfoProvider;

    /**
     * Relies on the application context being this class; if it is any other class, the cast
     * throws ClassCastException.
     */
    public static SingleWikiaApplication get(Context context) {
        return (SingleWikiaApplication) context.getApplicationContext();
    }

    @Inject
    Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>> activityComponentBuilders;

    @Inject
    Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>> fragmentComponentBuilders;

    @Inject
    ComponentStateManager componentStateManager;

    @Inject
    DiscussionSessionManager discussionSessionManager;

    @Inject
    WikiSessionManager wikiSessionManager;

    @Inject
    WikiaAccountManager wikiaAccountManager;

    @Inject
    UserSessionManager userSessionManager;

    @Inject
    WikiPreferences wikiPreferences;

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    ProfileManager profileManager;

    @Inject
    SingleWikiaTrackerInitializer trackerInitializer;

    @Inject
    GeoContinentCodeProvider geoContinentCodeProvider;

    /**
     * Created first in onCreate, before the component, because getInterceptors and every opt-in
     * check read it.
     */
    private TrackingDataPreferences trackingDataPreferences;

    /**
     * Swaps in a new component and repeats only the startup steps that depend on it: it re-injects
     * all fields, publishes the new OkHttp client and restarts user and wiki sessions on the new
     * managers. Trackers and SDKs are not set up again. The account listener from onCreate reads
     * the fields when it fires, so it uses the new managers.
     */
    public void refreshAppComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
        this.appComponent.inject(this);
        initOkHttp();
        refreshScopes();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        trackingDataPreferences = new TrackingDataPreferences(PreferenceManager.getDefaultSharedPreferences(this));

        // Must come after trackingDataPreferences is set and before every step below that uses an
        // injected field, such as registerTrackers, initOkHttp and initSessionAndProfileManager.
        initAppComponent();

        registerTrackers();

        initWikiaApi();

        // Publishes the client the component built to OkHttpClientSingleton, so code that reaches
        // the client through the singleton gets this same instance.
        initOkHttp();

        initCrashlytics();

        initBranch();

        initFacebookSdk();

        initPushService();

        // Runs after initCrashlytics, so the Crashlytics logger is added only once Fabric has
        // started. It also runs before the background work below that reports failures through
        // ErrorLogger.
        initLogger();

        initSessionAndProfileManager();

        refreshLanguageNotification();

        refreshUserCountryData();
    }

    private void initWikiaApi() {
        // An opted-out user gets non-personalized ads: isUserOptIn false passes true here.
        AdManager.get(getApplicationContext()).setNonPersonalizedAds(!trackingDataPreferences.isUserOptIn());
    }

    /**
     * getInterceptors runs while the component is built, which reads trackingDataPreferences and
     * creates appInfoProvider as a side effect.
     */
    private void initAppComponent() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .okHttpModule(new OkHttpModule(getCacheDir(), getInterceptors()))
                .build();
        appComponent.inject(this);
    }

    public AppComponent appComponent() {
        return appComponent;
    }

    private void initOkHttp() {
        OkHttpClientSingleton.init(okHttpClient);
    }

    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    private void refreshUserCountryData() {
        CountryPreferences countryPreferences = new CountryPreferences(this);
        // hasFreshData is read once, on the calling thread, and the filter passes only false. With
        // fresh data the stream ends empty and no request is sent.
        Observable.just(countryPreferences.hasFreshData())
                .filter(RxFunctions.isFalse())
                .flatMap(new Func1<Boolean, Observable<GeoIp>>() {
                    @Override
                    public Observable<GeoIp> call(Boolean shouldLoad) {
                        // The lookup runs on the io scheduler and there is no observeOn, so onNext
                        // below also runs on an io thread.
                        return new GeoIpRequest().callObservable()
                                .compose(RxFunctions.<GeoIp>ignoreError())
                                .subscribeOn(Schedulers.io());
                    }
                })
                .subscribe(new BaseSubscriber<GeoIp>() {
                    @Override
                    public void onNext(GeoIp geoIp) {
                        countryPreferences.saveGeoIp(geoIp);
                        geoContinentCodeProvider.save(geoIp.getContinentCode(), geoIp.isEea());
                    }
                });
    }

    private void refreshLanguageNotification() {
        Observable
                .fromCallable(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Example: with device language "de", the notification is set only if the
                        // scheduler already lists "de" as added; refreshCurrentData runs in every
                        // case.
                        LanguageNotificationScheduler notificationScheduler = new LanguageNotificationScheduler(SingleWikiaApplication.this);

                        String language = Locale.getDefault().getLanguage();
                        if (notificationScheduler.isUserLanguageAdded(language)) {
                            notificationScheduler.setNotificationForLanguage(language);
                        }

                        // update information about user
                        notificationScheduler.refreshCurrentData();

                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Void>() {
                    // Failures are only logged under this class's TAG and are not retried.
                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.get()
                                .log(TAG, "refreshLanguageNotification", e);
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // once startup code reaches them.
        MultiDex.install(this);
    }

    private void initCrashlytics() {
        // Opted-out users never start Fabric.
        if (!trackingDataPreferences.isUserOptIn()) {
            return;
        }

        Fabric.with(this, new Crashlytics());
    }

    private void initLogger() {
        // Uses the same check as initCrashlytics, so the Crashlytics logger is registered only
        // when Fabric was started.
        if (trackingDataPreferences.isUserOptIn()) {
            ErrorLogger.get().registerLogger(new CrashlyticsLogger());
        }
    }

    private void initPushService() {
       // Moves the device info refresh off the main thread onto the io scheduler; the result is
       // discarded.
       Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                DeviceInfoUpdater.refreshDeviceInfoIfNecessary(getBaseContext());
                return null;
            }
       })
       .subscribeOn(Schedulers.io())
       .subscribe();
    }

    private void initBranch() {
        // Read on the calling thread before the switch to io, so the background call uses the
        // opt-in value from startup; tracking is disabled when the user has not opted in.
        final boolean isUserOptIn = trackingDataPreferences.isUserOptIn();

        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                Branch
                        .getAutoInstance(SingleWikiaApplication.this)
                        .disableTracking(!isUserOptIn);

                return null;
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    private void initFacebookSdk() {
        // The cookie manager instance is created first, and the application id and debug flag are
        // set before sdkInitialize so the SDK starts with them.
        CookieSyncManager.createInstance(this);
        FacebookSdk.setApplicationId(FACEBOOK_APP_ID);
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.sdkInitialize(this);
    }

    /**
     * Called while the component is being built, so it cannot use injected fields; both providers
     * need trackingDataPreferences to be set already. Interceptors are listed in this order:
     * device id, thread stats tag, service tracking, user agent.
     */
    private Collection<Interceptor> getInterceptors() {
        SingleWikiaDeviceInfoProvider deviceInfoProvider = new SingleWikiaDeviceInfoProvider(this, trackingDataPreferences);
        SingleWikiaUserIdProvider userIdProvider = new SingleWikiaUserIdProvider(this, trackingDataPreferences);

        List<Interceptor> result = new ArrayList<>();
        result.add(new DeviceIdInterceptor(deviceInfoProvider));
        result.add(new ThreadStatsTagInterceptor());
        result.add(new ServiceTrackingInterceptor(userIdProvider, deviceInfoProvider));

        final String userAgent = getUserAgent();
        result.add(new UserAgentInterceptor(userAgent));
        return result;
    }

    private String getUserAgent() {
        // Example: app tag "App" on SDK level 28 gives "App/2.9.8 (Android: 28)"; the version part
        // is a fixed string, not read from the package.
        return String.format("%s/%s (Android: %s)", getAppInfoProvider().getAppTag(), "2.9.8", Build.VERSION.SDK_INT);
    }

    private void registerTrackers() {
        initWikiaTracker();
        // WikiaTracker is set up first, and the remaining trackers receive the stored opt-in
        // status.
        trackerInitializer.registerTrackers(trackingDataPreferences.getOptInStatus());
    }

    private void initWikiaTracker() {
        WikiaTracker.init(this,
            getAppInfoProvider(),
            new SingleWikiaDeviceInfoProvider(this, trackingDataPreferences));
        // Events are sent for real, without verbose output.
        WikiaTracker.setDryMode(false);
        WikiaTracker.setVerboseMode(false);
    }

    public void refreshScopes() {
        refreshUserScopes();
        refreshWikiScope();
    }

    private void refreshUserScopes() {
        // Example: wiki id 831 becomes "831". Both user-scoped sessions get this id and the
        // logged-in user id as read at this moment.
        String wikiId = String.valueOf(wikiPreferences.getWikiData().getId());
        discussionSessionManager.startSession(wikiaAccountManager.getLoggedInUserId(), wikiId);
        userSessionManager.startSession(wikiaAccountManager.getLoggedInUserId(), wikiId);
    }

    private void refreshWikiScope() {
        wikiSessionManager.startSession(wikiPreferences.getWikiData());
    }

    private void initSessionAndProfileManager() {
        // At startup only the wiki scope starts here; user scopes start when the account listener
        // fires or when refreshScopes is called.
        refreshWikiScope();
        wikiaAccountManager.addOnAccountsUpdateListener(new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // On any account change, user sessions restart for the current login before the
                // profile reloads.
                refreshUserScopes();
                profileManager.loadUserProfileAndSyncWithLocal();
            }
        });
    }

    @Override
    public ActivityComponentBuilder getActivityComponentBuilder(Class<? extends Activity> activityClass) {
        // If the class has no entry in the map, get returns null and this line throws
        // NullPointerException; otherwise the Provider supplies the builder.
        return activityComponentBuilders.get(activityClass).get();
    }

    @Override
    public FragmentComponentBuilder getFragmentComponentBuilder(Class<? extends Fragment> fragmentClass) {
        // Same lookup as for activities: an unmapped fragment class throws NullPointerException.
        return fragmentComponentBuilders.get(fragmentClass).get();
    }

    @Override
    public ComponentStateManager getComponentStateManager() {
        return componentStateManager;
    }

    private AppInfoProvider getAppInfoProvider() {
        // Not synchronized; first use is during onCreate on the main thread, through
        // getInterceptors.
        if (appInfoProvider == null) {
            appInfoProvider = new SingleWikiaAppInfoProvider(this);
        }

        return appInfoProvider;
    }
}
