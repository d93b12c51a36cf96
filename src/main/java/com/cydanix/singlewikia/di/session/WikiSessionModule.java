/*
 * Builds the per-wiki search bindings from one WikiData. Its id keys the stored article history
 * and the top-articles preferences, and its domain feeds the request providers. Top-articles
 * requests and storage are combined into a loader, which, together with the history storage, backs
 * the search landing provider. Suggestions go through their own request provider and a small
 * in-memory cache. Every binding is WikiSessionScope, so each is created once per
 * WikiSessionComponent.
 */
package com.cydanix.singlewikia.di.session;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.Gson;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SharedPreferencesArticleHistoryStorage;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;
import com.cydanix.singlewikia.search.di.SuggestionCache;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;
import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;

import dagger.Provides;

import java.util.List;

@dagger.Module
public class WikiSessionModule {

    private final WikiData wikiData;

    public WikiSessionModule(WikiData wikiData) {
        this.wikiData = wikiData;
    }

    @Provides
    @WikiSessionScope
    public WikiDataVerifier provideWikiDataVerifier() {
        // The verifier holds this session's WikiData; a null WikiData throws here.
        return new WikiDataVerifier(wikiData);
    }

    @Provides
    @WikiSessionScope
    public ArticleHistoryStorage provideArticleHistoryStorage(@ForApplication Context applicationContext,
                                                              SchedulerProvider scheduler,
                                                              Gson gson) {
        // The wiki id goes through String.valueOf, so an id of 123 becomes "123". That string is
        // the storage's per-wiki key, used alongside the app's default shared preferences, Gson
        // and the io scheduler.
        return new SharedPreferencesArticleHistoryStorage(String.valueOf(wikiData.getId()),
                PreferenceManager.getDefaultSharedPreferences(applicationContext),
                gson,
                scheduler.io());
    }

    @Provides
    @WikiSessionScope
    public TopArticlesRequestProvider provideTopArticlesRequestProvider() {
        // Top-articles requests use this wiki's domain.
        return new TopArticlesRequestProvider(wikiData.getDomain());
    }

    @Provides
    @WikiSessionScope
    public TopArticlesSharedPreferences provideTopArticlesPreferences(@ForApplication Context applicationContext) {
        // Top-articles preferences are keyed by the same string form of the wiki id.
        return new TopArticlesSharedPreferences(applicationContext, String.valueOf(wikiData.getId()));
    }

    @Provides
    @WikiSessionScope
    public TopArticlesStorage provideTopArticlesStorage(TopArticlesSharedPreferences preferences,
                                                        Gson gson,
                                                        SchedulerProvider schedulerProvider) {
        // The storage wraps the scoped preferences and is handed the io scheduler.
        return new TopArticlesStorage(preferences, gson, schedulerProvider.io());
    }

    @Provides
    @WikiSessionScope
    public TopArticlesLoader provideTopArticlesLoader(TopArticlesRequestProvider requestProvider,
                                                      TopArticlesStorage storage) {
        // The loader is scoped, so WikiSessionManager's prefetch and the landing provider receive
        // the same loader instance.
        return new TopArticlesLoader(requestProvider, storage);
    }

    @Provides
    @WikiSessionScope
    public SearchLandingAdapterItemProvider provideSearchLandingAdapterItemProvider(ArticleHistoryStorage articleHistoryStorage,
                                                                                    TopArticlesLoader topArticlesLoader) {
        return new SearchLandingAdapterItemProvider(articleHistoryStorage, topArticlesLoader);
    }

    @Provides
    @WikiSessionScope
    SuggestionRequestProvider provideSuggestionRequestProvider(WikiData wikiData) {
        // Takes WikiData from the graph rather than from the module field, so the component must
        // be able to supply a WikiData binding.
        return new SuggestionRequestProvider(wikiData.getDomain());
    }

    @SuggestionCache
    @Provides
    @WikiSessionScope
    Cache<String, List<AdapterItem>> provideSuggestionCache() {
        // Caches suggestion lists by string key. Guava evicts entries as the cache nears 10, and
        // the cache lasts as long as the session.
        return CacheBuilder.newBuilder()
                .maximumSize(10)
                .build();
    }

    @Provides
    @WikiSessionScope
    SuggestionAdapterItemProvider provideSuggestionAdapterItemProvider(SchedulerProvider schedulerProvider,
                                                                       SuggestionRequestProvider requestProvider,
                                                                       @SuggestionCache Cache<String, List<AdapterItem>> cache) {
        // Receives the cache through the SuggestionCache qualifier, so it shares the scoped
        // instance above.
        return new SuggestionAdapterItemProvider(schedulerProvider, requestProvider, cache);
    }
}
