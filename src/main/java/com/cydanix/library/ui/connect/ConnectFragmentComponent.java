/*
 * Declares the subcomponent that injects ConnectFragment, with its builder and a module wrapping
 * the fragment instance. ConnectFragment.onCreateComponent obtains the registered Builder,
 * supplies the module and calls injectMembers.
 */
package com.cydanix.library.ui.connect;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = ConnectFragmentComponent.ConnectFragmentModule.class)
public interface ConnectFragmentComponent extends FragmentComponent<ConnectFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ConnectFragmentModule, ConnectFragmentComponent> {

    }

    @Module
    class ConnectFragmentModule extends FragmentModule<ConnectFragment> {
        public ConnectFragmentModule(ConnectFragment fragment) {
            super(fragment);
        }
    }
}
