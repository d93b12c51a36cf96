/*
 * Declares the Dagger subcomponent that injects OnboardingActivity. Its module adds no bindings of
 * its own and only hands the activity to the ActivityModule base. The onboarding screen's
 * dependencies therefore come from that base and the parent graph.
 */
package com.cydanix.singlewikia.ui.di;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.singlewikia.ui.OnboardingActivity;

import dagger.Subcomponent;

@Subcomponent(modules = OnboardingActivityComponent.OnboardingActivityModule.class)
public interface OnboardingActivityComponent extends ActivityComponent<OnboardingActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<OnboardingActivityModule, OnboardingActivityComponent> {
    }

    @dagger.Module
    class OnboardingActivityModule extends ActivityModule<OnboardingActivity> {
        public OnboardingActivityModule(OnboardingActivity activity) {
            super(activity);
        }
    }
}
