/*
 * Yields an ImageStorage by handing an Android Context to AppModule.provideImageStorage. The
 * Context sits behind a Provider and is fetched only inside get(), so the factory can be built
 * before a Context is asked for. Each get() fetches the Context again and calls the module again.
 */
package com.cydanix.singlewikia.di.app;

import android.content.Context;

import com.cydanix.library.ui.splash.ImageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageStorageFactory implements Factory<ImageStorage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideImageStorageFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageStorage get() {
    // A null from the module throws NullPointerException here, before it reaches whoever asked for
    // an ImageStorage.
    return Preconditions.checkNotNull(
        module.provideImageStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideImageStorageFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideImageStorageFactory(module, contextProvider);
  }

  public static ImageStorage proxyProvideImageStorage(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideImageStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
