/*
 * Dagger subcomponent that injects a ThreadListFragment. onCreateComponent gets its Builder from
 * the application, gives it a module wrapping the fragment instance, builds it and injects the
 * fragment.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

@Subcomponent(modules = ThreadListFragmentComponent.ThreadListFragmentModule.class)
public interface ThreadListFragmentComponent extends FragmentComponent<ThreadListFragment> {

    @dagger.Module
    class ThreadListFragmentModule extends FragmentModule<ThreadListFragment> {
        /**
         * Package-private, so the module is created from within this package, as
         * ThreadListFragment does with itself.
         */
        ThreadListFragmentModule(ThreadListFragment fragment) {
            super(fragment);
        }
    }

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ThreadListFragmentModule, ThreadListFragmentComponent> {

    }
}
