/*
 * Exposes WikiSessionModule.provideSuggestionCache as a Factory. It needs only the module, because
 * the cache has no dependencies. get and the static proxy both call the module and throw on a null
 * result, and each call builds a new cache bounded at 10 entries.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.cache.Cache;
import com.cydanix.api.adapter.AdapterItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class WikiSessionModule_ProvideSuggestionCacheFactory
    implements Factory<Cache<String, List<AdapterItem>>> {
  private final WikiSessionModule module;

  public WikiSessionModule_ProvideSuggestionCacheFactory(WikiSessionModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, List<AdapterItem>> get() {
    return Preconditions.checkNotNull(
        module.provideSuggestionCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create is a shortcut for the constructor and takes the same module.
   */
  public static WikiSessionModule_ProvideSuggestionCacheFactory create(WikiSessionModule module) {
    return new WikiSessionModule_ProvideSuggestionCacheFactory(module);
  }

  public static Cache<String, List<AdapterItem>> proxyProvideSuggestionCache(
      WikiSessionModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSuggestionCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
