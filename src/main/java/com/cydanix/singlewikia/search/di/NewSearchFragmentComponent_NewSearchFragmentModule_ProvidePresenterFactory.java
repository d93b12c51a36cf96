/*
 * Dagger Factory for SearchPresenter that holds the module plus one Provider per argument of
 * providePresenter and calls the module whenever a presenter is requested. The static create and
 * proxyProvidePresenter methods give the component two entry points: one keeps the Providers for
 * later resolution, the other takes values already resolved.
 */
package com.cydanix.singlewikia.search.di;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.search.SearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory implements Factory<SearchPresenter> {
  private final NewSearchFragmentComponent.NewSearchFragmentModule module;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<WikiSessionManager> wikiSessionManagerProvider;

  private final Provider<WikiData> wikiDataProvider;

  public NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory(NewSearchFragmentComponent.NewSearchFragmentModule module, Provider<SchedulerProvider> schedulerProvider, Provider<WikiSessionManager> wikiSessionManagerProvider, Provider<WikiData> wikiDataProvider) {  
    this.module = module;
    this.schedulerProvider = schedulerProvider;
    this.wikiSessionManagerProvider = wikiSessionManagerProvider;
    this.wikiDataProvider = wikiDataProvider;
  }

  @Override
  public SearchPresenter get() {  
    // Resolves all three Providers on every call, in the order the module expects, and then
    // rejects a null presenter with a NullPointerException carrying the message shown, instead of
    // letting the null reach the fragment.
    return Preconditions.checkNotNull(
        module.providePresenter(schedulerProvider.get(), wikiSessionManagerProvider.get(), wikiDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the Providers are stored unresolved, so nothing is fetched
   * until get runs.
   */
  public static NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory create(NewSearchFragmentComponent.NewSearchFragmentModule module, Provider<SchedulerProvider> schedulerProvider, Provider<WikiSessionManager> wikiSessionManagerProvider, Provider<WikiData> wikiDataProvider) {  
    return new NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory(module, schedulerProvider, wikiSessionManagerProvider, wikiDataProvider);
  }

  /**
   * Bypasses the Providers and calls the module directly with ready values, applying the same null
   * check as get.
   */
  public static SearchPresenter proxyProvidePresenter(NewSearchFragmentComponent.NewSearchFragmentModule instance, SchedulerProvider schedulerProvider, WikiSessionManager wikiSessionManager, WikiData wikiData) {  
    return Preconditions.checkNotNull(
        instance.providePresenter(schedulerProvider, wikiSessionManager, wikiData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
