package com.cydanix.singlewikia.search;

import android.support.annotation.NonNull;

import com.google.common.base.Strings;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.model.SuggestionResult;
import com.cydanix.singlewikia.search.tracking.ArticleIntentData;
import com.cydanix.singlewikia.search.tracking.SearchClickInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Turns view input (search text, clicks) into view output. Input subjects are handed out only as
 * Observers and output subjects only as Observables, so the view pushes to one side and reads from
 * the other.
 */
public class SearchPresenter {

    /**
     * Behavior subjects replay their latest value, so a view that subscribes late still gets the
     * current list, button state and search result.
     */
    private final BehaviorSubject<List<AdapterItem>> adapterItemsSubject = BehaviorSubject.create();
    private final PublishSubject<SearchClickInfo> articleItemClickSubject = PublishSubject.create();
    private final PublishSubject<ArticleIntentData> openArticleSubject = PublishSubject.create();
    /**
     * Starts false, so the search button is disabled before any text arrives.
     */
    private final BehaviorSubject<Boolean> searchButtonEnableSubject = BehaviorSubject.create(false);
    private final BehaviorSubject<String> searchTextSubject = BehaviorSubject.create();
    private final BehaviorSubject<String> searchResultSubject = BehaviorSubject.create();
    private final PublishSubject<Void> searchClickSubject = PublishSubject.create();

    public SearchPresenter(SearchLandingAdapterItemProvider landingAdapterItemProvider, SuggestionAdapterItemProvider suggestionAdapterItemProvider, SchedulerProvider schedulerProvider, WikiData wikiData) {
        // Two branches feed the list: landing items while the query is empty, suggestions once it
        // isn't. The landing branch re-checks the current text after its 100 ms debounce, so a
        // landing list is dropped if typing started meanwhile. Suggestion requests run
        // concurrently through flatMap, and isSearchQueryValid drops any result whose query no
        // longer matches the current text, so a slow older response cannot replace a newer one.
        // Output is delivered on the main scheduler.
        Observable.merge(
                Observable.combineLatest(
                        landingAdapterItemProvider.getSearchLandingItems(),
                        searchTextSubject.map(RxFunctions.trim()),
                        toLandingAdapterItems()
                )
                        .debounce(100, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                        .filter(RxFunctions.isNotNull())
                        .filter(isSearchQueryEmpty()),
                // the first search text is handled at once, later changes are debounced
                Observable.merge(
                        searchTextSubject.first(),
                        searchTextSubject
                                .skip(1)
                                .debounce(500, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                )
                        .map(RxFunctions.trim())
                        .filter(RxFunctions.isNotEmpty())
                        .flatMap(new Func1<String, Observable<SuggestionResult>>() {
                            @Override
                            public Observable<SuggestionResult> call(final String s) {
                                return  suggestionAdapterItemProvider.suggestions(s);
                            }
                        })
                        .filter(isSearchQueryValid())
                        .map(suggestionsToAdapterItems())
        )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(adapterItemsSubject);

        // Every click becomes an ArticleIntentData for the wikiData given at construction.
        articleItemClickSubject
                .map(toArticleIntentData(wikiData))
                .subscribe(openArticleSubject);

        // Enabled only while the trimmed text is non-empty, so whitespace-only text keeps the
        // button disabled.
        searchTextSubject
                .map(RxFunctions.trim())
                .map(RxFunctions.isNotNullOrEmpty())
                .subscribe(searchButtonEnableSubject);

        // Only the first click in each one-second window passes, so a double tap starts one
        // search.
        searchClickSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .map(toSearchQuery())
                .subscribe(searchResultSubject);
    }

    private Func1<SuggestionResult, List<AdapterItem>> suggestionsToAdapterItems() {
        return new Func1<SuggestionResult, List<AdapterItem>>() {
            @Override
            public List<AdapterItem> call(SuggestionResult suggestionResult) {
                return suggestionResult.getSuggestions();
            }
        };
    }

    /**
     * The items argument is ignored. The check reads the latest search text at the moment the
     * debounced list arrives.
     */
    private Func1<List<AdapterItem>, Boolean> isSearchQueryEmpty() {
        return new Func1<List<AdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<AdapterItem> items) {
                return Strings.isNullOrEmpty(searchTextSubject.getValue());
            }
        };
    }

    /**
     * Compares with the latest text, so results for a query the user has since changed are
     * discarded.
     */
    private Func1<SuggestionResult, Boolean> isSearchQueryValid() {
        return new Func1<SuggestionResult, Boolean>() {
            @Override
            public Boolean call(SuggestionResult suggestionResult) {
                return suggestionResult.getQuery().equals(searchTextSubject.getValue());
            }
        };
    }

    /**
     * Returns null for a non-empty query as a marker that the landing branch filters out, since
     * combineLatest itself emits on every change.
     */
    @NonNull
    private Func2<List<AdapterItem>, String, List<AdapterItem>> toLandingAdapterItems() {
        return new Func2<List<AdapterItem>, String, List<AdapterItem>>() {
            @Override
            public List<AdapterItem> call(List<AdapterItem> items, String query) {
                if (!Strings.isNullOrEmpty(query)) {
                    return null;
                }
                return items;
            }
        };
    }

    /**
     * Reads the text at click time, untrimmed. It is null if no text was ever pushed.
     */
    private Func1<Void, String> toSearchQuery() {
        return new Func1<Void, String>() {
            @Override
            public String call(final Void aVoid) {
                return searchTextSubject.getValue();
            }
        };
    }

    public Observable<List<AdapterItem>> adapterItemsObservable() {
        return adapterItemsSubject;
    }

    public Observer<SearchClickInfo> articleItemClickObserver() {
        return articleItemClickSubject;
    }

    public Observable<ArticleIntentData> openArticleObservable() {
        return openArticleSubject;
    }

    public Observable<Boolean> searchButtonEnableObservable() {
        return searchButtonEnableSubject;
    }

    public Observer<String> searchTextObserver() {
        return searchTextSubject;
    }

    public Observable<String> searchResultObservable() {
        return searchResultSubject;
    }

    public Observer<Void> searchClickObserver() {
        return searchClickSubject;
    }

    private Func1<SearchClickInfo, ArticleIntentData> toArticleIntentData(final WikiData wikiData) {
        return new Func1<SearchClickInfo, ArticleIntentData>() {
            @Override
            public ArticleIntentData call(SearchClickInfo info) {
                return new ArticleIntentData(wikiData, info.getTitle(),
                        info.getSearchType(), info.getPosition());
            }
        };
    }
}
