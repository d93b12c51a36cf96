/*
 * Dagger-style factory that builds SingleWikiaTrackerInitializer from three providers for the
 * context, account manager and tracking preferences. Each get call asks every provider for a value
 * and constructs a new initializer from them.
 */
package com.cydanix.singlewikia.tracking;

import android.content.Context;

import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.login.WikiaAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link SingleWikiaTrackerInitializer}
 *
 */

public final class SingleWikiaTrackerInitializer_Factory implements Factory<SingleWikiaTrackerInitializer> {

    private final Provider<Context> contextProvider;
    private final Provider<WikiaAccountManager> wamProvider;
  private final Provider<TrackingDataPreferences> trackingDataPreferencesProvider;

  public SingleWikiaTrackerInitializer_Factory(Provider<Context> contextProvider, Provider<WikiaAccountManager> wamProvider, Provider<TrackingDataPreferences> trackingDataPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.wamProvider = wamProvider;
        this.trackingDataPreferencesProvider = trackingDataPreferencesProvider;
    }

    @Override
    public SingleWikiaTrackerInitializer get() {
        // Providers are queried on every call and none of the results is cached, so any reuse of
        // one instance depends on the provider values and the caller, not on this factory.
        return new SingleWikiaTrackerInitializer(
                contextProvider.get(),
                wamProvider.get(),
                trackingDataPreferencesProvider.get());
    }

    /**
     * Static entry point that is equivalent to calling the constructor with the same three
     * providers.
     */
    public static SingleWikiaTrackerInitializer_Factory create(Provider<Context> contextProvider, Provider<WikiaAccountManager> wamProvider, Provider<TrackingDataPreferences> trackingDataPreferencesProvider) {
        return new SingleWikiaTrackerInitializer_Factory(contextProvider, wamProvider, trackingDataPreferencesProvider);
    }
}
