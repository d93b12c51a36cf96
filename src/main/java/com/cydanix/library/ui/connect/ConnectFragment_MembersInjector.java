/*
 * Fills ConnectFragment's three injected fields from stored providers. injectMembers calls get on
 * each provider in turn and assigns each result through a static setter.
 */
package com.cydanix.library.ui.connect;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.ui.splash.ImageProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fields are written directly, so the injected members of ConnectFragment cannot be private.
 */
public final class ConnectFragment_MembersInjector implements MembersInjector<ConnectFragment> {
  private final Provider<ImageProvider> imageProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<GoogleApiClientProvider> googleApiClientProvider;

  public ConnectFragment_MembersInjector(
      Provider<ImageProvider> imageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<GoogleApiClientProvider> googleApiClientProvider) {
    this.imageProvider = imageProvider;
    this.schedulerProvider = schedulerProvider;
    this.googleApiClientProvider = googleApiClientProvider;
  }

  public static MembersInjector<ConnectFragment> create(
      Provider<ImageProvider> imageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<GoogleApiClientProvider> googleApiClientProvider) {
    return new ConnectFragment_MembersInjector(
        imageProvider, schedulerProvider, googleApiClientProvider);
  }

  /**
   * Runs from onCreateComponent during ConnectFragment.onCreate, so all three fields are set
   * before onCreate builds the Google client.
   */
  @Override
  public void injectMembers(ConnectFragment instance) {
    injectImageProvider(instance, imageProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectGoogleApiClientProvider(instance, googleApiClientProvider.get());
  }

  /**
   * The static setters also allow injecting a single field without building the whole injector.
   */
  public static void injectImageProvider(ConnectFragment instance, ImageProvider imageProvider) {
    instance.imageProvider = imageProvider;
  }

  public static void injectSchedulerProvider(
      ConnectFragment instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectGoogleApiClientProvider(
      ConnectFragment instance, GoogleApiClientProvider googleApiClientProvider) {
    instance.googleApiClientProvider = googleApiClientProvider;
  }
}
