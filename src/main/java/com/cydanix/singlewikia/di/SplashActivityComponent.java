/*
 * Defines the Dagger subcomponent that injects SplashActivity, built from a module that is given
 * the activity.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.singlewikia.ui.splash.SplashActivity;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = SplashActivityComponent.SplashActivityModule.class)
public interface SplashActivityComponent extends ActivityComponent<SplashActivity> {
    @Module class SplashActivityModule extends ActivityModule<SplashActivity> {

        /**
         * With no no-argument constructor, Dagger cannot create this module itself, so the builder
         * must be given one before build().
         */
        public SplashActivityModule(SplashActivity activity) {
            super(activity);
        }
    }

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<SplashActivityModule, SplashActivityComponent> {

    }
}
