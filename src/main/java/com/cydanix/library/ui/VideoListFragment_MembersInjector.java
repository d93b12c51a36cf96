/*
 * Fills VideoListFragment's injected GdprInfoProvider field. Each injectMembers call asks the held
 * Provider for a value and writes it straight into the fragment's package-private field, which
 * both classes can reach because they share a package.
 */
package com.cydanix.library.ui;

import com.cydanix.library.GdprInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoListFragment_MembersInjector implements MembersInjector<VideoListFragment> {
  private final Provider<GdprInfoProvider> gdprInfoProvider;

  public VideoListFragment_MembersInjector(Provider<GdprInfoProvider> gdprInfoProvider) {
    this.gdprInfoProvider = gdprInfoProvider;
  }

  public static MembersInjector<VideoListFragment> create(Provider<GdprInfoProvider> gdprInfoProvider) {
    return new VideoListFragment_MembersInjector(gdprInfoProvider);
  }

  @Override
  public void injectMembers(VideoListFragment instance) {
    injectGdprInfoProvider(instance, gdprInfoProvider.get());
  }

  /**
   * Static, so the field can be set with a given value without building an injector or a Provider.
   */
  public static void injectGdprInfoProvider(VideoListFragment instance,
      GdprInfoProvider gdprInfoProvider) {
    instance.gdprInfoProvider = gdprInfoProvider;
  }
}
