/*
 * Creates a TopArticlesStorage from TopArticlesSharedPreferences, a Gson and a SchedulerProvider
 * by forwarding them to WikiSessionModule.provideTopArticlesStorage. Its types line up with the
 * other factories in this package: the preferences type is what the TopArticlesPreferences factory
 * yields, and the storage is one of the two inputs of the TopArticlesLoader factory. Together they
 * form a chain from a Context to a loader. create and the proxy method follow the same pattern as
 * the other factories.
 */
package com.cydanix.singlewikia.di.session;

import com.google.gson.Gson;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideTopArticlesStorageFactory implements Factory<TopArticlesStorage> {
  private final WikiSessionModule module;
  private final Provider<TopArticlesSharedPreferences> preferencesProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public WikiSessionModule_ProvideTopArticlesStorageFactory(WikiSessionModule module, Provider<TopArticlesSharedPreferences> preferencesProvider, Provider<Gson> gsonProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TopArticlesStorage get() {
    // The three providers are queried in parameter order each time get() runs. Their values are
    // passed on unchecked, and only the module's result is checked, failing with
    // NullPointerException and the message below.
    return Preconditions.checkNotNull(
        module.provideTopArticlesStorage(preferencesProvider.get(), gsonProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideTopArticlesStorageFactory create(
      WikiSessionModule module,
      Provider<TopArticlesSharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new WikiSessionModule_ProvideTopArticlesStorageFactory(
        module, preferencesProvider, gsonProvider, schedulerProvider);
  }

  public static TopArticlesStorage proxyProvideTopArticlesStorage(WikiSessionModule instance, TopArticlesSharedPreferences preferences, Gson gson, SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(
        instance.provideTopArticlesStorage(preferences, gson, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
