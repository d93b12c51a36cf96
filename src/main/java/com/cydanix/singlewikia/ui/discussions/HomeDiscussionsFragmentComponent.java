/*
 * Declares the Dagger subcomponent that injects HomeDiscussionsFragment. Its builder takes a
 * HomeDiscussionsFragmentModule wrapping the fragment instance, as built in the fragment's
 * onCreateComponent. The module adds no bindings beyond those of FragmentModule.
 */
package com.cydanix.singlewikia.ui.discussions;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

@Subcomponent(
        modules = HomeDiscussionsFragmentComponent.HomeDiscussionsFragmentModule.class
)
public interface HomeDiscussionsFragmentComponent extends FragmentComponent<HomeDiscussionsFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<HomeDiscussionsFragmentModule, HomeDiscussionsFragmentComponent> {
    }

    @dagger.Module
    class HomeDiscussionsFragmentModule extends FragmentModule<HomeDiscussionsFragment> {

        public HomeDiscussionsFragmentModule(HomeDiscussionsFragment fragment) {
            super(fragment);
        }
    }
}
