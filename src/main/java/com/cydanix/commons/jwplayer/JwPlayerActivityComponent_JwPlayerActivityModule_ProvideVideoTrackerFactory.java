/*
 * Dagger factory for VideoTracker. Each get asks the module for a tracker, which reads the video
 * id from the activity's intent at that moment. A null result throws NullPointerException.
 */
package com.cydanix.commons.jwplayer;

import com.cydanix.commons.utils.VideoTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JwPlayerActivityComponent_JwPlayerActivityModule_ProvideVideoTrackerFactory implements Factory<VideoTracker> {
  private final JwPlayerActivityComponent.JwPlayerActivityModule module;

  public JwPlayerActivityComponent_JwPlayerActivityModule_ProvideVideoTrackerFactory(JwPlayerActivityComponent.JwPlayerActivityModule module) {
    this.module = module;
  }

  @Override
  public VideoTracker get() {
    return Preconditions.checkNotNull(
        module.provideVideoTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static JwPlayerActivityComponent_JwPlayerActivityModule_ProvideVideoTrackerFactory create(JwPlayerActivityComponent.JwPlayerActivityModule module) {
    return new JwPlayerActivityComponent_JwPlayerActivityModule_ProvideVideoTrackerFactory(module);
  }

  /**
   * Static path with the module given directly; it applies the same null check.
   */
  public static VideoTracker proxyProvideVideoTracker(JwPlayerActivityComponent.JwPlayerActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideVideoTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
