/*
 * Downloads the configuration for this app's package in the background and drops any response that
 * is not usable. A usable response is written through ConfigHandler, and ACTION_CONFIG_REFRESHED
 * is then broadcast locally on the main thread. The two public methods differ only in the
 * production flag they pass to ConfigurationRequest. Failures are logged and send no broadcast.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.ConfigurationRequest;
import com.cydanix.tracker.logger.ErrorLogger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches the app's configuration from the mobile-configurations service (the debug or the production one),
 * saves it where ConfigHandler reads it and tells the screens that show modules ("ACTION_CONFIG_REFRESHED").
 */
public class ConfigUpdater {

    /**
     * The action is sent through LocalBroadcastManager, so only receivers in this app's process
     * get it, and only after a save.
     */
    public static final String ACTION_CONFIG_REFRESHED = "ACTION_CONFIG_REFRESHED";
    private static final String TAG = "ConfigUpdater";

    public void fetchDebugConfig(Context context) {
        fetchConfig(context, false);
    }

    public void fetchProductionConfig(Context context) {
        fetchConfig(context, true);
    }

    private void fetchConfig(Context context, boolean isProductionMode) {
        // The callbacks keep the application context instead of the caller's, so an activity
        // passed in is not held until the request finishes.
        final Context appContext = context.getApplicationContext();

        new ConfigurationRequest(appContext.getPackageName(), isProductionMode)
                .callObservable()
                .filter(new Func1<WikiConfigurationResponse, Boolean>() {
                    @Override
                    public Boolean call(WikiConfigurationResponse config) {
                        // Responses that are null, unsuccessful or list no languages are dropped
                        // here. For them nothing is saved, no broadcast is sent and onError is not
                        // called.
                        return config != null && config.isSuccess() && !config.getLanguages().isEmpty();
                    }
                })
                .map(new Func1<WikiConfigurationResponse, WikiConfigurationResponse>() {
                    @Override
                    public WikiConfigurationResponse call(WikiConfigurationResponse config) {
                        // This runs on the io scheduler because observeOn comes later in the
                        // chain, so the file write stays off the main thread.
                        ConfigHandler.get(appContext).saveConfigResponseToFile(appContext, config);
                        return config;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<WikiConfigurationResponse>() {
                    @Override
                    public void onNext(WikiConfigurationResponse config) {
                        // This runs on the main thread because of observeOn, and only after the
                        // save in map has finished for this response.
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(ACTION_CONFIG_REFRESHED));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.get().log(TAG, "Couldn't fetch the configuration", e);
                    }
                });
    }
}
