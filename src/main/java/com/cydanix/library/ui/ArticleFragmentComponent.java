/*
 * Dagger subcomponent that injects ArticleFragment. Its Builder takes an ArticleFragmentModule
 * that wraps the fragment instance, which makes that fragment available to the subcomponent's
 * bindings.
 */
package com.cydanix.library.ui;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = ArticleFragmentComponent.ArticleFragmentModule.class)
public interface ArticleFragmentComponent extends FragmentComponent<ArticleFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<ArticleFragmentModule, ArticleFragmentComponent> {
    }

    @Module
    class ArticleFragmentModule extends FragmentModule<ArticleFragment> {
        public ArticleFragmentModule(ArticleFragment fragment) {
            super(fragment);
        }
    }
}
