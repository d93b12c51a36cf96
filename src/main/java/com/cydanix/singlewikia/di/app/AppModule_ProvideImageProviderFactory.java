/*
 * Builds an ImageProvider by passing a site id, an ImageStorage, a SchedulerProvider and a
 * WikiDetailsProvider to AppModule.provideImageProvider. All four inputs are held as Providers and
 * resolved only inside get(), so creating the factory asks for none of them. Each get() resolves
 * them again and calls the module again. The static proxy takes values that are already resolved
 * and applies the same non-null rule to the result.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.ui.splash.ImageStorage;
import com.cydanix.library.ui.splash.WikiDetailsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageProviderFactory implements Factory<ImageProvider> {
  private final AppModule module;

  /**
   * Feeds the plain String site id that goes in as the first module argument. It is the first
   * Provider asked on each get().
   */
  private final Provider<String> siteIdProvider;

  private final Provider<ImageStorage> imageStorageProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<WikiDetailsProvider> detailsProvider;

  public AppModule_ProvideImageProviderFactory(
      AppModule module,
      Provider<String> siteIdProvider,
      Provider<ImageStorage> imageStorageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<WikiDetailsProvider> detailsProvider) {
    this.module = module;
    this.siteIdProvider = siteIdProvider;
    this.imageStorageProvider = imageStorageProvider;
    this.schedulerProvider = schedulerProvider;
    this.detailsProvider = detailsProvider;
  }

  @Override
  public ImageProvider get() {
    // Java evaluates arguments left to right, so the site id, storage, scheduler and details
    // Providers are asked in that order. If one of them throws, the later ones are not asked and
    // the module is not called. A null ImageProvider fails here with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideImageProvider(
            siteIdProvider.get(),
            imageStorageProvider.get(),
            schedulerProvider.get(),
            detailsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideImageProviderFactory create(
      AppModule module,
      Provider<String> siteIdProvider,
      Provider<ImageStorage> imageStorageProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<WikiDetailsProvider> detailsProvider) {
    return new AppModule_ProvideImageProviderFactory(
        module, siteIdProvider, imageStorageProvider, schedulerProvider, detailsProvider);
  }

  /**
   * Same contract as get(), but the caller passes resolved values, so no Provider is consulted. A
   * null result still throws.
   */
  public static ImageProvider proxyProvideImageProvider(
      AppModule instance,
      String siteId,
      ImageStorage imageStorage,
      SchedulerProvider schedulerProvider,
      WikiDetailsProvider detailsProvider) {
    return Preconditions.checkNotNull(
        instance.provideImageProvider(siteId, imageStorage, schedulerProvider, detailsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
