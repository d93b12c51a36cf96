/*
 * Declares the object graph for one wiki session, built from a WikiSessionModule through its
 * Builder and scoped with WikiSessionScope. It exposes the verifier, the article history, the
 * top-articles loader and the two search item providers. One instance of each is shared for as
 * long as the component lives.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;

import dagger.Subcomponent;

@Subcomponent(
        modules = {
                WikiSessionModule.class
        }
)
@WikiSessionScope
public interface WikiSessionComponent {

    WikiDataVerifier wikiDataVerifier();

    ArticleHistoryStorage articleHistoryStorage();

    SearchLandingAdapterItemProvider searchLandingItemProvider();

    TopArticlesLoader topArticlesLoader();

    SuggestionAdapterItemProvider suggestionItemProvider();

    @Subcomponent.Builder
    interface Builder {

        Builder sessionModule(WikiSessionModule module);

        WikiSessionComponent build();
    }
}
