/*
 * Fills the four @Inject fields of a SettingsFragment from the Providers passed in at
 * construction. The providers are stored rather than resolved, so each injectMembers call asks
 * every provider for a value at that moment. The static inject helpers assign one field each and
 * can also be called on their own.
 */
package com.cydanix.singlewikia.ui;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.library.ui.connect.GoogleApiClientProvider;
import com.cydanix.singlewikia.gdpr.GeoContinentCodeProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<GoogleApiClientProvider> googleApiClientProvider;

  private final Provider<GeoContinentCodeProvider> continentCodeProvider;

  private final Provider<TrackingDataPreferences> trackingDataPreferencesProvider;

  private final Provider<GdprActionHandler> gdprActionHandlerProvider;

  public SettingsFragment_MembersInjector(
      Provider<GoogleApiClientProvider> googleApiClientProvider,
      Provider<GeoContinentCodeProvider> continentCodeProvider,
      Provider<TrackingDataPreferences> trackingDataPreferencesProvider,
      Provider<GdprActionHandler> gdprActionHandlerProvider) {
    this.googleApiClientProvider = googleApiClientProvider;
    this.continentCodeProvider = continentCodeProvider;
    this.trackingDataPreferencesProvider = trackingDataPreferencesProvider;
    this.gdprActionHandlerProvider = gdprActionHandlerProvider;
  }

  /**
   * Factory that does the same as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<GoogleApiClientProvider> googleApiClientProvider,
      Provider<GeoContinentCodeProvider> continentCodeProvider,
      Provider<TrackingDataPreferences> trackingDataPreferencesProvider,
      Provider<GdprActionHandler> gdprActionHandlerProvider) {
    return new SettingsFragment_MembersInjector(
        googleApiClientProvider,
        continentCodeProvider,
        trackingDataPreferencesProvider,
        gdprActionHandlerProvider);
  }

  /**
   * Each provider is read exactly once per call, in field declaration order, with no null checks
   * on the values.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectGoogleApiClientProvider(instance, googleApiClientProvider.get());
    injectContinentCodeProvider(instance, continentCodeProvider.get());
    injectTrackingDataPreferences(instance, trackingDataPreferencesProvider.get());
    injectGdprActionHandler(instance, gdprActionHandlerProvider.get());
  }

  /**
   * Direct field assignment works because the fragment's injected fields are package-private and
   * this class is in the same package.
   */
  public static void injectGoogleApiClientProvider(
      SettingsFragment instance, GoogleApiClientProvider googleApiClientProvider) {
    instance.googleApiClientProvider = googleApiClientProvider;
  }

  public static void injectContinentCodeProvider(
      SettingsFragment instance, GeoContinentCodeProvider continentCodeProvider) {
    instance.continentCodeProvider = continentCodeProvider;
  }

  public static void injectTrackingDataPreferences(
      SettingsFragment instance, TrackingDataPreferences trackingDataPreferences) {
    instance.trackingDataPreferences = trackingDataPreferences;
  }

  public static void injectGdprActionHandler(
      SettingsFragment instance, GdprActionHandler gdprActionHandler) {
    instance.gdprActionHandler = gdprActionHandler;
  }
}
