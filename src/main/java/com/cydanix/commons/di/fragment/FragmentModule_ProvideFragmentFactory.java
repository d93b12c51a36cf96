/*
 * Supplies the fragment held by a FragmentModule. A null result is rejected with a
 * NullPointerException that carries the message below.
 */
package com.cydanix.commons.di.fragment;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideFragmentFactory<T extends Fragment>
    implements Factory<T> {
  private final FragmentModule<T> module;

  public FragmentModule_ProvideFragmentFactory(FragmentModule<T> module) {
    this.module = module;
  }

  @Override
  public T get() {
    // The module is asked on every call, so this returns whatever the module holds at that moment.
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator, equivalent to calling the constructor.
   */
  public static <T extends Fragment> FragmentModule_ProvideFragmentFactory<T> create(FragmentModule<T> module) {
    return new FragmentModule_ProvideFragmentFactory<T>(module);
  }

  /** Proxies {@link FragmentModule#provideFragment()}. */
  public static <T extends Fragment> T proxyProvideFragment(FragmentModule<T> instance) {
    // Same null check as get, for callers that hold the module itself rather than a factory.
    return Preconditions.checkNotNull(
        instance.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
