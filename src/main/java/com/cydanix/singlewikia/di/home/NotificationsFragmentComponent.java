/*
 * Declares the Dagger subcomponent for NotificationsFragment, following the same pattern as the
 * activity setup. The nested module hands the fragment to the FragmentModule base class. The
 * nested Builder, typed by that module and this component, lets a parent component build the
 * subcomponent from a module instance.
 */
package com.cydanix.singlewikia.di.home;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.singlewikia.notifications.NotificationsFragment;

import dagger.Subcomponent;

@Subcomponent(modules = NotificationsFragmentComponent.NotificationsFragmentModule.class)
public interface NotificationsFragmentComponent extends FragmentComponent<NotificationsFragment> {

    @dagger.Module
    class NotificationsFragmentModule extends FragmentModule<NotificationsFragment> {

        public NotificationsFragmentModule(NotificationsFragment fragment) {
            super(fragment);
        }
    }

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<NotificationsFragmentModule, NotificationsFragmentComponent> {

    }

}
