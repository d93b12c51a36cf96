/*
 * Supplies a WikiDataVerifier, a type from this same package, by calling the argument-free
 * WikiSessionModule.provideWikiDataVerifier. create wraps a module for repeated use, and the proxy
 * method calls the module directly.
 */
package com.cydanix.singlewikia.di.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WikiSessionModule_ProvideWikiDataVerifierFactory implements Factory<WikiDataVerifier> {
  private final WikiSessionModule module;

  public WikiSessionModule_ProvideWikiDataVerifierFactory(WikiSessionModule module) {
    this.module = module;
  }

  @Override
  public WikiDataVerifier get() {
    // A null return from the module throws NullPointerException with the message below rather than
    // being passed on.
    return Preconditions.checkNotNull(
        module.provideWikiDataVerifier(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WikiSessionModule_ProvideWikiDataVerifierFactory create(WikiSessionModule module) {
    return new WikiSessionModule_ProvideWikiDataVerifierFactory(module);
  }

  public static WikiDataVerifier proxyProvideWikiDataVerifier(WikiSessionModule instance) {
    return Preconditions.checkNotNull(
        instance.provideWikiDataVerifier(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
