/*
 * Wraps WikiSessionModule.provideSuggestionAdapterItemProvider as a Factory. get resolves the
 * scheduler provider, the suggestion request provider and the cache from their providers, then
 * calls the module. If the module returns null, it throws NullPointerException with the given
 * message. create builds the factory from the same inputs, and the proxy method runs the same call
 * and check on arguments that are already resolved.
 */
package com.cydanix.singlewikia.di.session;

import com.google.common.cache.Cache;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory
    implements Factory<SuggestionAdapterItemProvider> {
  /**
   * The module instance whose provide method builds the suggestion provider.
   */
  private final WikiSessionModule module;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<SuggestionRequestProvider> requestProvider;

  /**
   * Supplies the cache passed as the third argument.
   */
  private final Provider<Cache<String, List<AdapterItem>>> cacheProvider;

  public WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory(
      WikiSessionModule module,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<SuggestionRequestProvider> requestProvider,
      Provider<Cache<String, List<AdapterItem>>> cacheProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
    this.requestProvider = requestProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SuggestionAdapterItemProvider get() {
    // The providers are read in parameter order (scheduler, request provider, cache), and every
    // call builds a new suggestion provider.
    return Preconditions.checkNotNull(
        module.provideSuggestionAdapterItemProvider(
            schedulerProvider.get(), requestProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory create(
      WikiSessionModule module,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<SuggestionRequestProvider> requestProvider,
      Provider<Cache<String, List<AdapterItem>>> cacheProvider) {
    return new WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory(
        module, schedulerProvider, requestProvider, cacheProvider);
  }

  /**
   * Static entry for callers that already hold the scheduler provider, the request provider and
   * the cache; it applies the same null check.
   */
  public static SuggestionAdapterItemProvider proxyProvideSuggestionAdapterItemProvider(
      WikiSessionModule instance,
      SchedulerProvider schedulerProvider,
      SuggestionRequestProvider requestProvider,
      Cache<String, List<AdapterItem>> cache) {
    return Preconditions.checkNotNull(
        instance.provideSuggestionAdapterItemProvider(schedulerProvider, requestProvider, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
