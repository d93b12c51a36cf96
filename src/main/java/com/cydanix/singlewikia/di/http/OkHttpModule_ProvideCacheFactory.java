/*
 * Dagger factory for the OkHttp Cache. Both get() and proxyProvideCache call
 * OkHttpModule.provideCache on every request and keep no instance. A null result makes
 * Preconditions.checkNotNull throw a NullPointerException with the given message.
 */
package com.cydanix.singlewikia.di.http;

import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpModule_ProvideCacheFactory implements Factory<Cache> {
  private final OkHttpModule module;

  public OkHttpModule_ProvideCacheFactory(OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvideCacheFactory create(OkHttpModule module) {
    return new OkHttpModule_ProvideCacheFactory(module);
  }

  public static Cache proxyProvideCache(OkHttpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
