/*
 * Supplies the GoogleClientId made by AppModule.provideGoogleClientId as a Dagger Factory. get()
 * calls the module again on every request and takes no other inputs.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.library.ui.connect.GoogleClientId;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGoogleClientIdFactory implements Factory<GoogleClientId> {
  private final AppModule module;

  public AppModule_ProvideGoogleClientIdFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GoogleClientId get() {
    // If the module returns null, this throws NullPointerException with the given message, so no
    // caller ever gets a null GoogleClientId.
    return Preconditions.checkNotNull(
        module.provideGoogleClientId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideGoogleClientIdFactory create(AppModule module) {
    return new AppModule_ProvideGoogleClientIdFactory(module);
  }

  /**
   * Static route for a caller that already holds an AppModule. It makes the same call and the same
   * null check, without building a factory.
   */
  public static GoogleClientId proxyProvideGoogleClientId(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGoogleClientId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
