/*
 * Supplies the activity held by an ActivityModule. A null result is rejected with a
 * NullPointerException that carries the message below.
 */
package com.cydanix.commons.di.activity;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityFactory<T extends Activity>
    implements Factory<T> {
  private final ActivityModule<T> module;

  public ActivityModule_ProvideActivityFactory(ActivityModule<T> module) {
    this.module = module;
  }

  @Override
  public T get() {
    // The module is asked on every call, so this returns whatever the module holds at that moment.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator, equivalent to calling the constructor.
   */
  public static <T extends Activity> ActivityModule_ProvideActivityFactory<T> create(ActivityModule<T> module) {
    return new ActivityModule_ProvideActivityFactory<T>(module);
  }

  /** Proxies {@link ActivityModule#provideActivity()}. */
  public static <T extends Activity> T proxyProvideActivity(ActivityModule<T> instance) {
    // Same null check as get, for callers that hold the module itself rather than a factory.
    return Preconditions.checkNotNull(
        instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
