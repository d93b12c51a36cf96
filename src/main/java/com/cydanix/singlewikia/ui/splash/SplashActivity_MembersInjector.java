/*
 * Fills a SplashActivity's five dependency fields from Dagger providers. A caller builds the
 * injector through create with one Provider per dependency, then calls injectMembers on an
 * activity. Each injection asks every provider for a value once, in a fixed order: launch counter,
 * image provider, home module data provider, config helper, then tracking data preferences. Each
 * value is written straight into the matching field. The static inject methods let one field be
 * set on its own, without an injector instance.
 */
package com.cydanix.singlewikia.ui.splash;

import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.social.HomeModuleDataProvider;
import com.cydanix.singlewikia.util.LaunchCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<LaunchCounter> launchCounterProvider;

  private final Provider<ImageProvider> imageProvider;

  private final Provider<HomeModuleDataProvider> homeModuleDataProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private final Provider<TrackingDataPreferences> trackingDataPreferencesProvider;

  public SplashActivity_MembersInjector(Provider<LaunchCounter> launchCounterProvider,
      Provider<ImageProvider> imageProvider,
      Provider<HomeModuleDataProvider> homeModuleDataProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<TrackingDataPreferences> trackingDataPreferencesProvider) {
    this.launchCounterProvider = launchCounterProvider;
    this.imageProvider = imageProvider;
    this.homeModuleDataProvider = homeModuleDataProvider;
    this.configHelperProvider = configHelperProvider;
    this.trackingDataPreferencesProvider = trackingDataPreferencesProvider;
  }

  /**
   * Static factory that only forwards the five providers to the constructor, so the argument order
   * here must match the constructor's parameter order.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<LaunchCounter> launchCounterProvider,
      Provider<ImageProvider> imageProvider,
      Provider<HomeModuleDataProvider> homeModuleDataProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<TrackingDataPreferences> trackingDataPreferencesProvider) { 
    return new SplashActivity_MembersInjector(launchCounterProvider, imageProvider, homeModuleDataProvider, configHelperProvider, trackingDataPreferencesProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Provider.get is called on every injection, so whether two activities share an instance
    // depends on how each provider is scoped, not on this injector.
    injectLaunchCounter(instance, launchCounterProvider.get());
    injectImageProvider(instance, imageProvider.get());
    injectHomeModuleDataProvider(instance, homeModuleDataProvider.get());
    injectConfigHelper(instance, configHelperProvider.get());
    injectTrackingDataPreferences(instance, trackingDataPreferencesProvider.get());
  }

  /**
   * Assigns the field directly rather than through a setter, so SplashActivity's launchCounter
   * field must be visible from this package; the same holds for the other four inject methods.
   */
  public static void injectLaunchCounter(SplashActivity instance,
      LaunchCounter launchCounter) {
    instance.launchCounter = launchCounter;
  }

  public static void injectImageProvider(SplashActivity instance,
      ImageProvider imageProvider) {
    instance.imageProvider = imageProvider;
  }

  public static void injectHomeModuleDataProvider(SplashActivity instance,
      HomeModuleDataProvider homeModuleDataProvider) {
    instance.homeModuleDataProvider = homeModuleDataProvider;
  }

  public static void injectConfigHelper(SplashActivity instance,
      ConfigHelper configHelper) {
    instance.configHelper = configHelper;
  }

  public static void injectTrackingDataPreferences(SplashActivity instance,
      TrackingDataPreferences trackingDataPreferences) {
    instance.trackingDataPreferences = trackingDataPreferences;
  }
}
