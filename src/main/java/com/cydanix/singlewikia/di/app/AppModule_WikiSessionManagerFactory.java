/*
 * Produces the WikiSessionManager by passing a WikiSessionComponent.Builder to
 * AppModule.wikiSessionManager. The Builder comes from a Provider resolved inside each get(). Each
 * request therefore hands the module whatever Builder that Provider returns then. A null manager
 * is refused with a NullPointerException.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_WikiSessionManagerFactory implements Factory<WikiSessionManager> {
  private final AppModule module;

  /**
   * Holds the means to get a WikiSessionComponent.Builder rather than a Builder itself. It is
   * resolved once per get() call.
   */
  private final Provider<WikiSessionComponent.Builder> builderProvider;

  public AppModule_WikiSessionManagerFactory(
      AppModule module, Provider<WikiSessionComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public WikiSessionManager get() {
    // The Builder is fetched first and given to the module, which builds the manager from it. A
    // null result throws here, before reaching the caller.
    return Preconditions.checkNotNull(
        module.wikiSessionManager(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_WikiSessionManagerFactory create(
      AppModule module, Provider<WikiSessionComponent.Builder> builderProvider) {
    return new AppModule_WikiSessionManagerFactory(module, builderProvider);
  }

  /**
   * Takes a Builder the caller already has. It skips the Provider but keeps the non-null rule.
   */
  public static WikiSessionManager proxyWikiSessionManager(
      AppModule instance, WikiSessionComponent.Builder builder) {
    return Preconditions.checkNotNull(
        instance.wikiSessionManager(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
