/*
 * Builds a ShareUrlGenerator by passing a DomainHelper and a WikiDomainConverter to
 * AppModule.provideShareUrlGenerator. Both inputs are Providers resolved only inside get(). Each
 * get() asks them again and calls the module again. The static proxy accepts resolved values
 * instead, and both paths throw NullPointerException when the module returns null.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.api.util.WikiDomainConverter;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.singlewikia.deeplink.DomainHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideShareUrlGeneratorFactory implements Factory<ShareUrlGenerator> {
  private final AppModule module;

  /**
   * First module argument, resolved before the converter on each get().
   */
  private final Provider<DomainHelper> domainHelperProvider;

  /**
   * Second module argument, asked only after the DomainHelper Provider has returned.
   */
  private final Provider<WikiDomainConverter> wikiDomainConverterProvider;

  public AppModule_ProvideShareUrlGeneratorFactory(
      AppModule module,
      Provider<DomainHelper> domainHelperProvider,
      Provider<WikiDomainConverter> wikiDomainConverterProvider) {
    this.module = module;
    this.domainHelperProvider = domainHelperProvider;
    this.wikiDomainConverterProvider = wikiDomainConverterProvider;
  }

  @Override
  public ShareUrlGenerator get() {
    // Arguments are evaluated left to right: DomainHelper, then WikiDomainConverter. If the first
    // Provider throws, the converter is never requested and the module is not reached.
    return Preconditions.checkNotNull(
        module.provideShareUrlGenerator(domainHelperProvider.get(), wikiDomainConverterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideShareUrlGeneratorFactory create(
      AppModule module,
      Provider<DomainHelper> domainHelperProvider,
      Provider<WikiDomainConverter> wikiDomainConverterProvider) {
    return new AppModule_ProvideShareUrlGeneratorFactory(module, domainHelperProvider, wikiDomainConverterProvider);
  }

  /**
   * For callers that already hold both collaborators. No Provider is consulted, and the result is
   * still null-checked.
   */
  public static ShareUrlGenerator proxyProvideShareUrlGenerator(
      AppModule instance,
      DomainHelper domainHelper,
      WikiDomainConverter wikiDomainConverter) {
    return Preconditions.checkNotNull(
        instance.provideShareUrlGenerator(domainHelper, wikiDomainConverter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
