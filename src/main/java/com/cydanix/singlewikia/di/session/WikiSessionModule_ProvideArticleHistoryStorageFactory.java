/*
 * Wraps WikiSessionModule.provideArticleHistoryStorage as a Factory. get resolves the application
 * context, the scheduler provider and Gson from their providers, then calls the module. If the
 * module returns null, it throws NullPointerException with the given message. create builds the
 * factory, and the proxy method applies the same check to arguments that are already resolved.
 */
package com.cydanix.singlewikia.di.session;

import android.content.Context;

import com.google.gson.Gson;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WikiSessionModule_ProvideArticleHistoryStorageFactory
    implements Factory<ArticleHistoryStorage> {
  /**
   * The module carries the WikiData whose id keys the storage.
   */
  private final WikiSessionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Gson> gsonProvider;

  public WikiSessionModule_ProvideArticleHistoryStorageFactory(
      WikiSessionModule module,
      Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ArticleHistoryStorage get() {
    // The providers are read in the order of the module's parameters (context, scheduler, Gson),
    // and a new storage is made on every call.
    return Preconditions.checkNotNull(
        module.provideArticleHistoryStorage(
            contextProvider.get(), schedulerProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideArticleHistoryStorageFactory create(
      WikiSessionModule module,
      Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Gson> gsonProvider) {
    return new WikiSessionModule_ProvideArticleHistoryStorageFactory(
        module, contextProvider, schedulerProvider, gsonProvider);
  }

  /**
   * Static entry for callers that already hold the arguments rather than providers.
   */
  public static ArticleHistoryStorage proxyProvideArticleHistoryStorage(
      WikiSessionModule instance,
      Context applicationContext,
      SchedulerProvider scheduler,
      Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideArticleHistoryStorage(applicationContext, scheduler, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
