/*
 * Exposes the Cache of discussion Thread objects made by AppModule.provideThreadCache as a Dagger
 * Factory. The fully qualified Thread type keeps it distinct from java.lang.Thread. get() calls
 * the no-argument module method on each request and rejects null.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.java.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideThreadCacheFactory implements Factory<Cache<com.cydanix.api.model.discussion.Thread>> {
  private final AppModule module;

  public AppModule_ProvideThreadCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Cache<com.cydanix.api.model.discussion.Thread> get() {
    // Any sharing of one cache across calls is up to provideThreadCache. This line only forwards
    // the result and null-checks it.
    return Preconditions.checkNotNull(
        module.provideThreadCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideThreadCacheFactory create(AppModule module) {
    return new AppModule_ProvideThreadCacheFactory(module);
  }

  public static Cache<com.cydanix.api.model.discussion.Thread> proxyProvideThreadCache(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideThreadCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
