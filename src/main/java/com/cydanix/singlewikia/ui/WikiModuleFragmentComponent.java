/*
 * Dagger subcomponent that injects WikiModuleFragment; the fragment fetches its Builder in
 * onCreateComponent and gives it a WikiModuleFragmentModule wrapping itself before build().
 */
package com.cydanix.singlewikia.ui;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = WikiModuleFragmentComponent.WikiModuleFragmentModule.class)
public interface WikiModuleFragmentComponent extends FragmentComponent<WikiModuleFragment> {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<WikiModuleFragmentModule, WikiModuleFragmentComponent> {
    }

    @Module
    class WikiModuleFragmentModule extends FragmentModule<WikiModuleFragment> {
        /**
         * Passes the fragment to FragmentModule so the graph is built around this one instance.
         */
        WikiModuleFragmentModule(WikiModuleFragment wikiModuleFragment) {
            super(wikiModuleFragment);
        }
    }
}
