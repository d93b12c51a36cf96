/*
 * Dagger subcomponent that injects a SearchFragment; its Builder accepts a NewSearchFragmentModule
 * wrapping the fragment, and the module assembles the SearchPresenter from the session's item
 * providers, the scheduler provider and the current wiki.
 */
package com.cydanix.singlewikia.search.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.search.SearchFragment;
import com.cydanix.singlewikia.search.SearchPresenter;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = {
		NewSearchFragmentComponent.NewSearchFragmentModule.class
})
public interface NewSearchFragmentComponent extends FragmentComponent<SearchFragment> {

	@Subcomponent.Builder
	interface Builder extends FragmentComponentBuilder<NewSearchFragmentModule, NewSearchFragmentComponent> {
	}

	@Module
	class NewSearchFragmentModule extends FragmentModule<SearchFragment> {

		public NewSearchFragmentModule(SearchFragment fragment) {
			super(fragment);
		}

		/**
		 * Carries no scope annotation, so every injection of SearchPresenter runs this again and
		 * builds a fresh presenter; both item providers come from the same WikiSessionManager.
		 */
		@Provides
		public SearchPresenter providePresenter(SchedulerProvider schedulerProvider, WikiSessionManager wikiSessionManager,
												WikiData wikiData) {
			return new SearchPresenter(
					wikiSessionManager.searchLandingItemProvider(),
					wikiSessionManager.suggestionItemProvider(),
					schedulerProvider, wikiData
			);
		}
	}
}
