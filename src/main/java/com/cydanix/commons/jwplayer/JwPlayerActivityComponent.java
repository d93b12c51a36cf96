/*
 * Dagger subcomponent for the player screen. Its builder takes a JwPlayerActivityModule built
 * around the activity, and the module supplies a tracker for the activity's video id, the request
 * provider, the video selector, and a presenter assembled from them. NetworkStateProvider,
 * SchedulerProvider and the @ForApplication Context are not provided here, so they must be bound
 * by the parent component.
 */
package com.cydanix.commons.jwplayer;

import android.content.Context;

import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.utils.VideoTracker;

import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = JwPlayerActivityComponent.JwPlayerActivityModule.class)
public interface JwPlayerActivityComponent extends ActivityComponent<JwPlayerActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<JwPlayerActivityModule, JwPlayerActivityComponent> {
    }

    @dagger.Module
    class JwPlayerActivityModule extends ActivityModule<JwPlayerActivity> {

        private final JwPlayerActivity activity;

        public JwPlayerActivityModule(JwPlayerActivity activity) {
            super(activity);
            // Kept so provideVideoTracker can read the video id.
            this.activity = activity;
        }

        @Provides
        public VideoTracker provideVideoTracker() {
            // getVideoId reads the intent extra, so the tracker must be requested while the
            // activity has its intent.
            return new VideoTracker(activity.getVideoId());
        }

        @Provides
        public JwRequestProvider provideJwRequestProvider() {
            return new JwRequestProvider();
        }

        @Provides
        public JwPlayerVideoSelector provideJwPlayerVideoSelector(@ForApplication Context context) {
            return new JwPlayerVideoSelector(context);
        }

        /**
         * None of these methods is scoped, so each request for a type builds a new instance.
         */
        @Provides
        public JwPlayerPresenter provideJwPlayerPresenter(JwRequestProvider requestProvider,
                                                          JwPlayerVideoSelector videoSelector,
                                                          NetworkStateProvider networkStateProvider,
                                                          SchedulerProvider schedulerProvider) {
            return new JwPlayerPresenter(requestProvider, videoSelector, networkStateProvider, schedulerProvider);
        }
    }
}
