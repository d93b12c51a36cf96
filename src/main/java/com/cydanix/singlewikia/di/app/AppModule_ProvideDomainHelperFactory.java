/*
 * Produces DomainHelper objects by resolving a Context and a WikiDomainConverter from their
 * providers and passing both to AppModule.provideDomainHelper. Lookups happen only inside get, and
 * nothing is kept between calls. Since the module method calls ConfigHandler.get(context) on each
 * run, every get repeats that call too.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.api.util.WikiDomainConverter;
import com.cydanix.singlewikia.deeplink.DomainHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDomainHelperFactory implements Factory<DomainHelper> {
  private final AppModule module;
  /**
   * Resolved per get; the context is passed to ConfigHandler.get inside the module.
   */
  private final Provider<Context> contextProvider;
  /**
   * Also resolved per get; the module passes the converter into DomainHelper alongside the config
   * handler.
   */
  private final Provider<WikiDomainConverter> wikiDomainConverterProvider;

  public AppModule_ProvideDomainHelperFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<WikiDomainConverter> wikiDomainConverterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.wikiDomainConverterProvider = wikiDomainConverterProvider;
  }

  @Override
  public DomainHelper get() {
    // The context is resolved before the converter, following Java's left-to-right argument order;
    // a null helper throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideDomainHelper(contextProvider.get(), wikiDomainConverterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideDomainHelperFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<WikiDomainConverter> wikiDomainConverterProvider) {
    return new AppModule_ProvideDomainHelperFactory(
        module, contextProvider, wikiDomainConverterProvider);
  }

  /**
   * Direct path when the caller already has both values; applies the same null check.
   */
  public static DomainHelper proxyProvideDomainHelper(
      AppModule instance, Context context, WikiDomainConverter wikiDomainConverter) {
    return Preconditions.checkNotNull(
        instance.provideDomainHelper(context, wikiDomainConverter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
