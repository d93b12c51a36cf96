/*
 * Dagger factory for JwPlayerPresenter. It holds the module and one provider for each of the
 * presenter's four dependencies. Each get pulls a value from every provider and passes them to
 * provideJwPlayerPresenter. A null from the module becomes a NullPointerException with the given
 * message instead of being handed on. create builds a factory from the same inputs, and
 * proxyProvideJwPlayerPresenter makes the same call when the dependencies are already in hand.
 */
package com.cydanix.commons.jwplayer;

import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerPresenterFactory implements Factory<JwPlayerPresenter> {
  private final JwPlayerActivityComponent.JwPlayerActivityModule module;
  private final Provider<JwRequestProvider> requestProviderProvider;
  private final Provider<JwPlayerVideoSelector> videoSelectorProvider;
  private final Provider<NetworkStateProvider> networkStateProviderProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerPresenterFactory(JwPlayerActivityComponent.JwPlayerActivityModule module,
      Provider<JwRequestProvider> requestProviderProvider,
      Provider<JwPlayerVideoSelector> videoSelectorProvider,
      Provider<NetworkStateProvider> networkStateProviderProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    // Only the providers are stored, so no dependency is built until get is called.
    this.requestProviderProvider = requestProviderProvider;
    this.videoSelectorProvider = videoSelectorProvider;
    this.networkStateProviderProvider = networkStateProviderProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public JwPlayerPresenter get() {
    // Fetches the dependencies again on every call, in argument order: request provider, selector,
    // network state, then schedulers. checkNotNull throws with this message if the module returns
    // null.
    return Preconditions.checkNotNull(
        module.provideJwPlayerPresenter(requestProviderProvider.get(), videoSelectorProvider.get(), networkStateProviderProvider.get(), schedulerProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerPresenterFactory create(JwPlayerActivityComponent.JwPlayerActivityModule module,
      Provider<JwRequestProvider> requestProviderProvider,
      Provider<JwPlayerVideoSelector> videoSelectorProvider,
      Provider<NetworkStateProvider> networkStateProviderProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    // Static constructor taking the same arguments as the constructor.
    return new JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerPresenterFactory(module, requestProviderProvider, videoSelectorProvider, networkStateProviderProvider, schedulerProviderProvider);
  }

  public static JwPlayerPresenter proxyProvideJwPlayerPresenter(JwPlayerActivityComponent.JwPlayerActivityModule instance,
      JwRequestProvider requestProvider,
      JwPlayerVideoSelector videoSelector,
      NetworkStateProvider networkStateProvider,
      SchedulerProvider schedulerProvider) {
    // Same null check as get, but no providers are involved.
    return Preconditions.checkNotNull(
        instance.provideJwPlayerPresenter(requestProvider, videoSelector, networkStateProvider, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
