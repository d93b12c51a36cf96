/*
 * Exposes the Cache of Post objects made by AppModule.providePostCache as a Dagger Factory. get()
 * calls the no-argument module method on each request and rejects null.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.discussions.java.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePostCacheFactory implements Factory<Cache<Post>> {
  private final AppModule module;

  public AppModule_ProvidePostCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Cache<Post> get() {
    // Every get() reaches the module again. Whether repeated calls share one cache is decided
    // inside providePostCache, not here.
    return Preconditions.checkNotNull(
        module.providePostCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePostCacheFactory create(AppModule module) {
    return new AppModule_ProvidePostCacheFactory(module);
  }

  /**
   * Same call and null check, for a caller that already has the module.
   */
  public static Cache<Post> proxyProvidePostCache(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providePostCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
