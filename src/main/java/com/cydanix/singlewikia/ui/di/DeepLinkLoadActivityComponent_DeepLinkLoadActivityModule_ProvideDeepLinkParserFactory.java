/*
 * Implements Dagger's Factory for DeepLinkParser by delegating to the module's
 * provideDeepLinkParser. It holds the module and five providers, one per parser dependency. On
 * each get() it resolves all five and passes them in the module method's parameter order: context,
 * preferences, data provider, modules helper, domain helper. The module's DataProvider and
 * ModulesHelper methods construct new objects on each call, so a parser wired through those
 * bindings gets fresh instances of both. A static proxy lets callers supply the five values
 * directly. Both paths throw a NullPointerException if the module returns null.
 */
package com.cydanix.singlewikia.ui.di;

import android.content.Context;

import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.deeplink.DataProvider;
import com.cydanix.singlewikia.deeplink.DeepLinkParser;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.module.ModulesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDeepLinkParserFactory implements Factory<DeepLinkParser> {
  private final DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module;
  private final Provider<Context> contextProvider;
  private final Provider<WikiPreferences> wikiPreferencesProvider;
  /**
   * Despite the name, this is a Provider like its neighbours. The DataProvider itself is obtained
   * only by calling get() on it.
   */
  private final Provider<DataProvider> dataProvider;
  private final Provider<ModulesHelper> modulesHelperProvider;
  private final Provider<DomainHelper> domainHelperProvider;

  public DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDeepLinkParserFactory(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module,
      Provider<Context> contextProvider, Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<DataProvider> dataProvider, Provider<ModulesHelper> modulesHelperProvider,
      Provider<DomainHelper> domainHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.wikiPreferencesProvider = wikiPreferencesProvider;
    this.dataProvider = dataProvider;
    this.modulesHelperProvider = modulesHelperProvider;
    this.domainHelperProvider = domainHelperProvider;
  }

  @Override
  public DeepLinkParser get() {
    return Preconditions.checkNotNull(
        module.provideDeepLinkParser(contextProvider.get(), wikiPreferencesProvider.get(), dataProvider.get(), modulesHelperProvider.get(), domainHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the module and providers in the same order.
   */
  public static DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDeepLinkParserFactory create(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module,
      Provider<Context> contextProvider, Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<DataProvider> dataProvider, Provider<ModulesHelper> modulesHelperProvider,
      Provider<DomainHelper> domainHelperProvider) {
    return new DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDeepLinkParserFactory(module, contextProvider, wikiPreferencesProvider, dataProvider, modulesHelperProvider, domainHelperProvider);
  }

  public static DeepLinkParser proxyProvideDeepLinkParser(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule instance,
      Context context, WikiPreferences wikiPreferences, DataProvider dataProvider,
      ModulesHelper modulesHelper, DomainHelper domainHelper) {
    return Preconditions.checkNotNull(
        instance.provideDeepLinkParser(context, wikiPreferences, dataProvider, modulesHelper, domainHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
