/*
 * Dagger subcomponent that injects ArticleActivity. ArticleActivity.onCreateComponent fetches its
 * Builder from the application and passes it an ArticleActivityModule built around the activity
 * instance.
 */
package com.cydanix.library.ui;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = ArticleActivityComponent.ArticleActivityModule.class)
public interface ArticleActivityComponent extends ActivityComponent<ArticleActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<ArticleActivityModule, ArticleActivityComponent> {
    }

    @Module
    class ArticleActivityModule extends ActivityModule<ArticleActivity> {
        public ArticleActivityModule(ArticleActivity activity) {
            super(activity);
        }
    }
}
