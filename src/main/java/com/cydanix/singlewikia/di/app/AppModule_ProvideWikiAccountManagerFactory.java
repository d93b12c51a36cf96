/*
 * Supplies the WikiaAccountManager built by AppModule.provideWikiAccountManager from an Android
 * Context. The Context Provider is left unresolved until get(). Each request then fetches the
 * Context and asks the module again. Null results are refused.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.login.WikiaAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWikiAccountManagerFactory implements Factory<WikiaAccountManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideWikiAccountManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WikiaAccountManager get() {
    // The Context is fetched first and the manager is created from it. A null from the module
    // throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideWikiAccountManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideWikiAccountManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideWikiAccountManagerFactory(module, contextProvider);
  }

  /**
   * Takes a resolved Context and skips the Provider, with the same non-null guarantee on the
   * returned manager.
   */
  public static WikiaAccountManager proxyProvideWikiAccountManager(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideWikiAccountManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
