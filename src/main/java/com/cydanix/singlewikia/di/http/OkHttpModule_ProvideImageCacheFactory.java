/*
 * Dagger Factory for the @ImageCache Cache. Both get() and the static proxy call
 * OkHttpModule.provideImageCache and throw NullPointerException with a fixed message on a null
 * result. No instance is kept here, so each get() receives a newly built Cache from the module.
 */
package com.cydanix.singlewikia.di.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;

public final class OkHttpModule_ProvideImageCacheFactory implements Factory<Cache> {
  private final OkHttpModule module;

  public OkHttpModule_ProvideImageCacheFactory(OkHttpModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(module.provideImageCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvideImageCacheFactory create(OkHttpModule module) {
    return new OkHttpModule_ProvideImageCacheFactory(module);
  }

  public static Cache proxyProvideImageCache(OkHttpModule instance) {
    return Preconditions.checkNotNull(instance.provideImageCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
