/*
 * Creates a new GoogleApiClientProvider on each get, passing a GoogleClientId fetched from the
 * stored provider; create is a static shorthand for the constructor.
 */
package com.cydanix.library.ui.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApiClientProvider_Factory implements Factory<GoogleApiClientProvider> {
  private final Provider<GoogleClientId> clientIdProvider;

  public GoogleApiClientProvider_Factory(Provider<GoogleClientId> clientIdProvider) {
    this.clientIdProvider = clientIdProvider;
  }

  @Override
  public GoogleApiClientProvider get() {
    return new GoogleApiClientProvider(clientIdProvider.get());
  }

  public static GoogleApiClientProvider_Factory create(Provider<GoogleClientId> clientIdProvider) {
    return new GoogleApiClientProvider_Factory(clientIdProvider);
  }
}
