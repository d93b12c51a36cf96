/*
 * Dagger factory that builds a new LaunchCounter from the context provider on every get call; the
 * factory itself caches nothing.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchCounter_Factory implements Factory<LaunchCounter> {
  private final Provider<Context> contextProvider;

  public LaunchCounter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LaunchCounter get() {
    return new LaunchCounter(contextProvider.get());
  }

  public static LaunchCounter_Factory create(Provider<Context> contextProvider) {
    return new LaunchCounter_Factory(contextProvider);
  }
}
