/*
 * Dagger subcomponent that injects SearchMenuActivity, built through the typed Builder that the
 * activity looks up on the application.
 */
package com.cydanix.library.ui.search;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

import dagger.Subcomponent;

@Subcomponent(modules = SearchMenuActivityComponent.SearchMenuActivityModule.class)
public interface SearchMenuActivityComponent extends ActivityComponent<SearchMenuActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<SearchMenuActivityModule, SearchMenuActivityComponent> {
    }

    @dagger.Module
    class SearchMenuActivityModule extends ActivityModule<SearchMenuActivity> {
        /**
         * A new module is created for each activity, so every build binds to the instance passed
         * here.
         */
        public SearchMenuActivityModule(SearchMenuActivity searchMenuActivity) {
            super(searchMenuActivity);
        }
    }
}
