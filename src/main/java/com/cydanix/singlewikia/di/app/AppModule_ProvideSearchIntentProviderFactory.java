/*
 * Yields a SearchIntentProvider by handing an Android Context to
 * AppModule.provideSearchIntentProvider. The Context Provider is resolved inside each get(), so
 * the factory needs no Context when it is built. Each request makes a fresh module call.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.library.ui.search.SearchIntentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSearchIntentProviderFactory implements Factory<SearchIntentProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSearchIntentProviderFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchIntentProvider get() {
    // The Context is fetched before the module call. If the module returns null,
    // NullPointerException is thrown with the message.
    return Preconditions.checkNotNull(
        module.provideSearchIntentProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSearchIntentProviderFactory create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSearchIntentProviderFactory(module, contextProvider);
  }

  /**
   * Takes a resolved Context and skips the Provider, keeping the same non-null rule for the
   * result.
   */
  public static SearchIntentProvider proxyProvideSearchIntentProvider(
      AppModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideSearchIntentProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
