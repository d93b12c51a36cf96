/*
 * Fills JwPlayerActivity's two @Inject fields. injectMembers takes one value from each provider
 * and assigns them straight to the fields, the tracker first and then the presenter. The static
 * inject methods each set a single field without needing an injector instance.
 */
package com.cydanix.commons.jwplayer;

import com.cydanix.commons.utils.VideoTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JwPlayerActivity_MembersInjector implements MembersInjector<JwPlayerActivity> {
  private final Provider<VideoTracker> videoTrackerProvider;
  private final Provider<JwPlayerPresenter> jwPlayerPresenterProvider;

  public JwPlayerActivity_MembersInjector(
      Provider<VideoTracker> videoTrackerProvider, 
      Provider<JwPlayerPresenter> jwPlayerPresenterProvider) {
    this.videoTrackerProvider = videoTrackerProvider;
    this.jwPlayerPresenterProvider = jwPlayerPresenterProvider;
  }

  public static MembersInjector<JwPlayerActivity> create(
      Provider<VideoTracker> videoTrackerProvider, 
      Provider<JwPlayerPresenter> jwPlayerPresenterProvider) {
    return new JwPlayerActivity_MembersInjector(videoTrackerProvider, jwPlayerPresenterProvider);
  }

  @Override
  public void injectMembers(JwPlayerActivity instance) {
    // No null check here; whatever the providers return is written to the fields.
    injectVideoTracker(instance, videoTrackerProvider.get());
    injectJwPlayerPresenter(instance, jwPlayerPresenterProvider.get());
  }

  public static void injectVideoTracker(JwPlayerActivity instance, VideoTracker videoTracker) {
    // A direct field write, which works only because the field is not private.
    instance.videoTracker = videoTracker;
  }

  public static void injectJwPlayerPresenter(
      JwPlayerActivity instance, JwPlayerPresenter jwPlayerPresenter) {
    instance.jwPlayerPresenter = jwPlayerPresenter;
  }
}
