/*
 * Keeps the current wiki session graph as a single app-wide object. startSession builds a new
 * WikiSessionComponent from the given WikiData and starts a background fetch of top articles. The
 * accessors delegate to that component and throw NullPointerException if no session has been
 * started.
 */
package com.cydanix.singlewikia.di.session;

import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.schedulers.Schedulers;

@Singleton
public class WikiSessionManager {

    private final WikiSessionComponent.Builder builder;
    private WikiSessionComponent sessionComponent;

    @Inject
    public WikiSessionManager(WikiSessionComponent.Builder builder) {
        this.builder = builder;
    }

    public void startSession(WikiData data) {
        // Unlike the user session, nothing is cleared first: the old component is simply replaced
        // by the new one.
        sessionComponent = builder.sessionModule(new WikiSessionModule(data)).build();
        // This runs after the assignment, so the prefetch uses the loader of the new session.
        prefetchSearchData();
    }

    private void prefetchSearchData() {
        // Subscribing with no callbacks only triggers the work on the io scheduler; the emitted
        // items are discarded here.
        topArticlesLoader()
                .getTopArticles()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    public ArticleHistoryStorage articleHistoryStorage() {
        return sessionComponent.articleHistoryStorage();
    }

    public SearchLandingAdapterItemProvider searchLandingItemProvider() {
        return sessionComponent.searchLandingItemProvider();
    }

    public TopArticlesLoader topArticlesLoader() {
        return sessionComponent.topArticlesLoader();
    }

    public SuggestionAdapterItemProvider suggestionItemProvider() {
        return sessionComponent.suggestionItemProvider();
    }

    public WikiDataVerifier wikiDataVerifier() {
        return sessionComponent.wikiDataVerifier();
    }
}
