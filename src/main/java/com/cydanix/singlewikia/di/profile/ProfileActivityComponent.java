/*
 * Declares the injection subcomponent for ProfileActivity. Its builder takes a module that wraps
 * the activity instance. The built subcomponent inherits its injection contract from
 * ActivityComponent for that activity type.
 */
package com.cydanix.singlewikia.di.profile;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import dagger.Subcomponent;

@Subcomponent(modules = {ProfileActivityComponent.ProfileActivityModule.class})
public interface ProfileActivityComponent extends ActivityComponent<ProfileActivity> {

    @dagger.Module
    class ProfileActivityModule extends ActivityModule<ProfileActivity> {

        /**
         * Passes the activity to the shared ActivityModule, so the bindings set up there can use
         * it.
         */
        public ProfileActivityModule(ProfileActivity activity) {
            super(activity);
        }
    }

    // Lets the parent graph build this subcomponent once it has a ProfileActivityModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<ProfileActivityModule, ProfileActivityComponent> {}
}
