/*
 * Declares the Dagger subcomponent that injects a `DiscussionsActivity`. Its nested builder takes
 * a module built around the activity instance, so objects scoped to that activity can be provided.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.discussions.ui.DiscussionsActivity;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = {
        DiscussionsActivityComponent.DiscussionsActivityModule.class
})
public interface DiscussionsActivityComponent
        extends ActivityComponent<DiscussionsActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<DiscussionsActivityModule, DiscussionsActivityComponent> {
    }

    // Holds no bindings of its own; everything comes from `ActivityModule`, which is handed the
    // activity.
    @Module
    class DiscussionsActivityModule
            extends ActivityModule<DiscussionsActivity> {

        public DiscussionsActivityModule(DiscussionsActivity activity) {
            super(activity);
        }
    }
}
