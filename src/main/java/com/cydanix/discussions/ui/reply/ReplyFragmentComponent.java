/*
 * Declares a Dagger subcomponent that injects a ReplyFragment. Its module is built around that
 * fragment instance, and callers supply the module through the builder interface before building.
 */
package com.cydanix.discussions.ui.reply;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = ReplyFragmentComponent.ReplyFragmentModule.class)
public interface ReplyFragmentComponent extends FragmentComponent<ReplyFragment> {

    @Module
    class ReplyFragmentModule extends FragmentModule<ReplyFragment> {
        /**
         * Package-private, so only code in this package can create the module.
         */
        ReplyFragmentModule(ReplyFragment fragment) {
            super(fragment);
        }
    }

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ReplyFragmentModule, ReplyFragmentComponent> {
    }
}
