/*
 * Declares the Dagger subcomponent used by `FollowingThreadListFragment.onCreateComponent` to
 * inject that fragment. Its builder takes a module wrapping the fragment instance.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = {
        FollowingThreadListFragmentComponent.FollowingThreadListFragmentModule.class
})
public interface FollowingThreadListFragmentComponent extends FragmentComponent<FollowingThreadListFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<FollowingThreadListFragmentModule, FollowingThreadListFragmentComponent> {
    }

    @Module
    class FollowingThreadListFragmentModule
            extends FragmentModule<FollowingThreadListFragment> {

        /**
         * Package-private, so only code in this package, such as the fragment itself, can create
         * the module.
         */
        FollowingThreadListFragmentModule(FollowingThreadListFragment fragment) {
            super(fragment);
        }
    }
}
