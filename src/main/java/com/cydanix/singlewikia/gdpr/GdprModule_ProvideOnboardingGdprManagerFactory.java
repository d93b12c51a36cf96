/*
 * Supplies OnboardingGdprManager to a Dagger graph by handing
 * GdprModule.provideOnboardingGdprManager a GeoContinentCodeProvider, a GdprManager and a
 * SchedulerProvider. The instance path pulls each dependency from its Provider when get() is
 * called. The static proxy takes dependencies the caller already holds. Both paths turn a null
 * result into a NullPointerException with the given message.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprManager;
import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GdprModule_ProvideOnboardingGdprManagerFactory
  implements Factory<OnboardingGdprManager>
{
  private final GdprModule module;
  private final Provider<GeoContinentCodeProvider> geoContinentCodeProvider;
  private final Provider<GdprManager> gdprManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public GdprModule_ProvideOnboardingGdprManagerFactory(GdprModule module, Provider<GeoContinentCodeProvider> geoContinentCodeProvider, Provider<GdprManager> gdprManagerProvider, Provider<SchedulerProvider> schedulerProvider)
  {
    this.module = module;
    this.geoContinentCodeProvider = geoContinentCodeProvider;
    this.gdprManagerProvider = gdprManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OnboardingGdprManager get()
  {
    // Each call resolves all three providers again and calls the module again, so nothing is
    // cached here; any reuse has to come from the enclosing component.
    return Preconditions.checkNotNull(this.module.provideOnboardingGdprManager(this.geoContinentCodeProvider.get(), this.gdprManagerProvider.get(), this.schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and providers; nothing is resolved until get().
   */
  public static GdprModule_ProvideOnboardingGdprManagerFactory create(GdprModule module, Provider<GeoContinentCodeProvider> geoContinentCodeProvider, Provider<GdprManager> gdprManagerProvider, Provider<SchedulerProvider> schedulerProvider)
  {
    return new GdprModule_ProvideOnboardingGdprManagerFactory(module, geoContinentCodeProvider, gdprManagerProvider, schedulerProvider);
  }

  /**
   * Same null check as get(), for callers that pass dependencies directly instead of providers.
   */
  public static OnboardingGdprManager proxyProvideOnboardingGdprManager(GdprModule module, GeoContinentCodeProvider geoContinentCodeProvider, GdprManager gdprManager, SchedulerProvider schedulerProvider)
  {
    return Preconditions.checkNotNull(module.provideOnboardingGdprManager(geoContinentCodeProvider, gdprManager, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
