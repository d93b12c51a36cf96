/*
 * Wires a Dagger subcomponent for ThreadTabFragment: its module holds the fragment handed to it,
 * and the builder takes that module and builds the component through the FragmentComponentBuilder
 * contract.
 */
package com.cydanix.discussions.ui.tab;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

@Subcomponent(modules = ThreadTabFragmentComponent.ThreadTabFragmentModule.class)
public interface ThreadTabFragmentComponent
    extends FragmentComponent<ThreadTabFragment> {

    @dagger.Module
    class ThreadTabFragmentModule
        extends FragmentModule<ThreadTabFragment> {

        /**
         * Package-private, so the module can only be built from within this package.
         */
        ThreadTabFragmentModule(ThreadTabFragment fragment) {
            super(fragment);
        }
    }

    @Subcomponent.Builder
    interface Builder
        extends FragmentComponentBuilder<ThreadTabFragmentModule,
                                            ThreadTabFragmentComponent> {

    }
}
