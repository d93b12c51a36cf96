/*
 * Sets the three injected fields of DeepLinkLoadActivity from providers. injectMembers calls get
 * on each provider in a fixed order: domain helper, parser, action factory. Each value is written
 * straight into the activity's package-visible fields. The static per-field methods allow a single
 * field to be set without the providers.
 */
package com.cydanix.singlewikia.ui;

import com.cydanix.singlewikia.actions.factory.DeeplinkActionFactory;
import com.cydanix.singlewikia.deeplink.DeepLinkParser;
import com.cydanix.singlewikia.deeplink.DomainHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so every injectMembers call asks each provider for a
 * value.
 */
public final class DeepLinkLoadActivity_MembersInjector
    implements MembersInjector<DeepLinkLoadActivity> {
  private final Provider<DomainHelper> domainHelperProvider;

  private final Provider<DeepLinkParser> deepLinkParserProvider;

  private final Provider<DeeplinkActionFactory> deeplinkActionFactoryProvider;

  public DeepLinkLoadActivity_MembersInjector(
      Provider<DomainHelper> domainHelperProvider,
      Provider<DeepLinkParser> deepLinkParserProvider,
      Provider<DeeplinkActionFactory> deeplinkActionFactoryProvider) {
    this.domainHelperProvider = domainHelperProvider;
    this.deepLinkParserProvider = deepLinkParserProvider;
    this.deeplinkActionFactoryProvider = deeplinkActionFactoryProvider;
  }

  /**
   * Factory equivalent to the constructor, returning the instance under its MembersInjector
   * interface.
   */
  public static MembersInjector<DeepLinkLoadActivity> create(
      Provider<DomainHelper> domainHelperProvider,
      Provider<DeepLinkParser> deepLinkParserProvider,
      Provider<DeeplinkActionFactory> deeplinkActionFactoryProvider) {
    return new DeepLinkLoadActivity_MembersInjector(
        domainHelperProvider, deepLinkParserProvider, deeplinkActionFactoryProvider);
  }

  /**
   * Overwrites any values already in the fields; DeepLinkLoadActivity calls this before it handles
   * its intent.
   */
  @Override
  public void injectMembers(DeepLinkLoadActivity instance) {
    injectDomainHelper(instance, domainHelperProvider.get());
    injectDeepLinkParser(instance, deepLinkParserProvider.get());
    injectDeeplinkActionFactory(instance, deeplinkActionFactoryProvider.get());
  }

  /**
   * Writes the field directly, so this class must stay in the same package as
   * DeepLinkLoadActivity.
   */
  public static void injectDomainHelper(
      DeepLinkLoadActivity instance, DomainHelper domainHelper) {
    instance.domainHelper = domainHelper;
  }

  public static void injectDeepLinkParser(
      DeepLinkLoadActivity instance, DeepLinkParser deepLinkParser) {
    instance.deepLinkParser = deepLinkParser;
  }

  public static void injectDeeplinkActionFactory(
      DeepLinkLoadActivity instance,
      DeeplinkActionFactory deeplinkActionFactory) {
    instance.deeplinkActionFactory = deeplinkActionFactory;
  }
}
