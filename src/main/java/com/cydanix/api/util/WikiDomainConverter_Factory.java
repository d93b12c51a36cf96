/*
 * Dagger factory for the injectable URL converter: create() always returns the one shared factory,
 * and each get() builds a new converter.
 */
package com.cydanix.api.util;

import dagger.internal.Factory;

public final class WikiDomainConverter_Factory implements Factory<WikiDomainConverter> {
  private static final WikiDomainConverter_Factory INSTANCE = new WikiDomainConverter_Factory();

  @Override
  public WikiDomainConverter get() {
    return new WikiDomainConverter();
  }

  public static WikiDomainConverter_Factory create() {
    return INSTANCE;
  }
}
