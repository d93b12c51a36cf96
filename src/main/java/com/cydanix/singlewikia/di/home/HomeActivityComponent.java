/*
 * Declares the Dagger subcomponent for HomeWikiActivity. Its nested module passes the activity to
 * the ActivityModule base class. Its nested Builder, typed by that module and this component, is
 * how a parent component creates the subcomponent from a module instance.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import dagger.Subcomponent;

@Subcomponent(modules = HomeActivityComponent.HomeActivityModule.class)
public interface HomeActivityComponent extends ActivityComponent<HomeWikiActivity> {

    @dagger.Module
    class HomeActivityModule extends ActivityModule<HomeWikiActivity> {

        public HomeActivityModule(final HomeWikiActivity activity) {
            super(activity);
        }

    }

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<HomeActivityModule, HomeActivityComponent> {

    }

}
