/*
 * Declares the presenter-scoped Dagger subcomponent that injects CategorySelectionFragment. Its
 * module holds the site id and selected category id given at construction and uses them, with an
 * injected CategoryManager, to build the presenter.
 */
package com.cydanix.discussions.ui.selection;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.commons.di.scope.PresenterScope;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = SelectionFragmentComponent.SelectionFragmentModule.class)
@PresenterScope
public interface SelectionFragmentComponent extends FragmentComponent<CategorySelectionFragment> {

    @Module
    class SelectionFragmentModule extends FragmentModule<CategorySelectionFragment> {

        private final String siteId;
        /**
         * May be null when no category is preselected.
         */
        private final String selectedCategoryId;

        public SelectionFragmentModule(CategorySelectionFragment fragment, String siteId, String selectedCategoryId) {
            super(fragment);
            this.siteId = siteId;
            this.selectedCategoryId = selectedCategoryId;
        }

        /**
         * With the presenter scope, each component instance keeps one presenter, so every
         * injection from the same cached component gets the same presenter.
         */
        @Provides
        @PresenterScope
        CategorySelectionPresenter provideSelectionPresenter(CategoryManager categoryManager) {
            return new CategorySelectionPresenter(categoryManager, siteId, selectedCategoryId);
        }
    }

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<SelectionFragmentModule, SelectionFragmentComponent> {
    }
}
