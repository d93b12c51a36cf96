package com.cydanix.singlewikia.search;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.cache.Cache;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.response.SuggestionResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.search.model.SuggestionItem;
import com.cydanix.singlewikia.search.model.SuggestionResult;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Supplies suggestion lists for a query. Too-short queries get an empty list, then the cache is
 * tried, then the network.
 */
public class SuggestionAdapterItemProvider {

    /**
     * Queries under three characters, e.g. "ab", return an empty result with no lookup.
     */
    private static final int MIN_QUERY_LENGTH = 3;

    private final SchedulerProvider schedulerProvider;
    private final SuggestionRequestProvider requestProvider;
    private final Cache<String, List<AdapterItem>> cache;

    public SuggestionAdapterItemProvider(@NotNull SchedulerProvider schedulerProvider, @NotNull SuggestionRequestProvider requestProvider, @NotNull Cache<String, List<AdapterItem>> cache) {
        this.schedulerProvider = Preconditions.checkNotNull(schedulerProvider);
        this.requestProvider = Preconditions.checkNotNull(requestProvider);
        this.cache = Preconditions.checkNotNull(cache);
    }

    @NonNull
    public Observable<SuggestionResult> suggestions(final String query) {
        // concat subscribes to each source only after the previous one completes empty, and
        // first() stops at the first emission. So the cache and the network are touched only when
        // needed. The remote source emits even on failure, so first() still gets a value.
        return Observable.concat(
                lengthObservable(query),
                cacheObservable(query),
                remoteObservable(query)
        ).first();

    }

    private Observable<SuggestionResult> lengthObservable(final String query) {
        return Observable.just(query)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String query) {
                        // nullToEmpty makes a null query count as length zero.
                        return Strings.nullToEmpty(query).length() < MIN_QUERY_LENGTH;
                    }
                })
                .map(new Func1<String, SuggestionResult>() {
                    @Override
                    public SuggestionResult call(String s) {
                        return new SuggestionResult(query, Collections.<AdapterItem>emptyList());
                    }
                });
    }

    private Observable<SuggestionResult> cacheObservable(final String query) {
        // Deferred so the cache is read at subscription time, after the length check, not when
        // suggestions() is called. A miss gives null, which is filtered to an empty source.
        return Observable.defer(new Func0<Observable<List<AdapterItem>>>() {
            @Override
            public Observable<List<AdapterItem>> call() {
                return Observable.just(cache.getIfPresent(query));
            }
        })
                .filter(RxFunctions.isNotNull())
                .map(new Func1<List<AdapterItem>, SuggestionResult>() {
                    @Override
                    public SuggestionResult call(List<AdapterItem> adapterItems) {
                        return new SuggestionResult(query, adapterItems);
                    }
                });

    }

    private Observable<SuggestionResult> remoteObservable(final String query) {
        // defer rebuilds the request on each resubscription, so retry(3) re-issues it, up to four
        // attempts in all. The status check sits below retry, so an unsuccessful response is not
        // retried.
        return Observable.defer(new Func0<Observable<SuggestionResponse>>() {
            @Override
            public Observable<SuggestionResponse> call() {
                return requestProvider.suggestions(query);
            }
        })
                .retry(3)
                .doOnNext(handleStatusCode())
                .subscribeOn(schedulerProvider.io())
                .onErrorReturn(new Func1<Throwable, SuggestionResponse>() {
                    @Override
                    public SuggestionResponse call(Throwable throwable) {
                        // Any failure, including a non-success status, becomes null, which
                        // toAdapterItems maps to an empty result.
                        return null;
                    }
                })
                .map(toAdapterItems(query))
                .doOnNext(new Action1<SuggestionResult>() {
                    @Override
                    public void call(SuggestionResult suggestionResult) {
                        // Empty lists are not cached, so a failed or empty lookup is tried again
                        // next time.
                        if (!suggestionResult.getSuggestions().isEmpty()) {
                            cache.put(suggestionResult.getQuery(), suggestionResult.getSuggestions());
                        }
                    }
                });
    }

    @NonNull
    private Action1<SuggestionResponse> handleStatusCode() {
        return new Action1<SuggestionResponse>() {
            @Override
            public void call(SuggestionResponse suggestionResponse) {
                if (suggestionResponse == null || !suggestionResponse.isSuccess()) {
                    throw Exceptions.propagate(new IllegalArgumentException("Expected status code 200"));
                }
            }
        };
    }

    private Func1<SuggestionResponse, SuggestionResult> toAdapterItems(final String query) {
        return new Func1<SuggestionResponse, SuggestionResult>() {
            @Override
            public SuggestionResult call(SuggestionResponse suggestionResponse) {
                // A missing response or item list yields an empty result rather than an error.
                if (suggestionResponse == null || suggestionResponse.getItems() == null) {
                    return new SuggestionResult(query, Collections.<AdapterItem>emptyList());
                }

                ImmutableList.Builder<AdapterItem> adapterItemBuilder = ImmutableList.builder();
                for (String item : suggestionResponse.getItems()) {
                    adapterItemBuilder.add(new SuggestionItem(item));
                }

                return new SuggestionResult(query, adapterItemBuilder.build());
            }
        };
    }
}
