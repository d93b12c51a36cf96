/*
 * Supplies FabActionTracker instances. Each get creates a new tracker and reads the Context from
 * the provider again, so nothing is cached here.
 */
package com.cydanix.commons.fab;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FabActionTracker_Factory implements Factory<FabActionTracker> {
  private final Provider<Context> contextProvider;

  public FabActionTracker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FabActionTracker get() {
    return new FabActionTracker(contextProvider.get());
  }

  public static FabActionTracker_Factory create(Provider<Context> contextProvider) {
    return new FabActionTracker_Factory(contextProvider);
  }
}
