/*
 * Dagger subcomponent that injects ConnectActivity. The activity casts the builder it gets from
 * the application to Builder, supplies a ConnectActivityModule wrapping itself, builds the
 * component and calls injectMembers.
 */
package com.cydanix.library.ui.connect;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

import dagger.Subcomponent;

@Subcomponent(modules = ConnectActivityComponent.ConnectActivityModule.class)
public interface ConnectActivityComponent extends ActivityComponent<ConnectActivity> {

    @dagger.Module
    class ConnectActivityModule extends ActivityModule<ConnectActivity> {

        public ConnectActivityModule(ConnectActivity activity) {
            super(activity);
        }
    }

    /**
     * ConnectActivity casts the application's builder to this type before it supplies the module.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<ConnectActivityModule, ConnectActivityComponent> {

    }
}
