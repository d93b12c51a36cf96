/*
 * Members injector for ConnectActivity. It keeps a provider for the site id string and, on each
 * injectMembers call, fetches one value and assigns it to the activity's siteId field.
 */
package com.cydanix.library.ui.connect;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectActivity_MembersInjector implements MembersInjector<ConnectActivity> {
  private final Provider<String> siteIdProvider;

  public ConnectActivity_MembersInjector(Provider<String> siteIdProvider) {
    this.siteIdProvider = siteIdProvider;
  }

  public static MembersInjector<ConnectActivity> create(Provider<String> siteIdProvider) {
    return new ConnectActivity_MembersInjector(siteIdProvider);
  }

  @Override
  public void injectMembers(ConnectActivity instance) {
    // The provider is queried once per injection.
    injectSiteId(instance, siteIdProvider.get());
  }

  /**
   * This is static so the field can be set without an injector instance; it writes the
   * package-visible field directly.
   */
  public static void injectSiteId(ConnectActivity instance, String siteId) {
    instance.siteId = siteId;
  }
}
