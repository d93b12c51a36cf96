/*
 * Pages a user's discussion contributions for ProfilePresenter: each requestPostLoad pushes a
 * signal into loadSubject, which feeds two pipelines set up in the constructor. One forwards
 * throttled signals to trackingLoadMoreSubject when another page exists. The other requests a page
 * built from savedState, keeps successful responses, stores each result back into savedState and
 * emits it on postSubject. savedState is shared by both pipelines, getSavedState and clearState,
 * and holds the last non-null page loaded or restored.
 */
package com.cydanix.library.ui.profile;

import com.google.common.base.Strings;
import com.cydanix.api.RxUtil;
import com.cydanix.api.response.discussion.DiscussionContributionListResponse;
import com.cydanix.api.rx.RxFunctions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class UserPostsProvider {
    private final PostsObservableProvider observableProvider;
    private final PublishSubject<LoadedDiscussionContributions> postSubject = PublishSubject.create();
    private final PublishSubject<Object> loadSubject = PublishSubject.create();
    private final PublishSubject<Object> trackingLoadMoreSubject = PublishSubject.create();
    private LoadedDiscussionContributions savedState;

    public UserPostsProvider(PostsObservableProvider observableProvider,
                             LoadedDiscussionContributions initialPostContributions,
                             final Scheduler networkScheduler) {
        this.observableProvider = observableProvider;
        this.savedState = initialPostContributions;

        // Passes a signal only when the last page had a next token; throttleFirst lets the first
        // signal through and drops the rest for one second.
        loadSubject
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return savedState != null && !Strings.isNullOrEmpty(savedState.getNextToken());
                    }
                })
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(trackingLoadMoreSubject);

        // Signals within 500 ms of an accepted one are dropped, so a burst of requests yields one
        // fetch.
        loadSubject
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Object, Observable<DiscussionContributionListResponse>>() {
                    @Override
                    public Observable<DiscussionContributionListResponse> call(Object o) {
                        // savedState is read when the request is built, so calling clearState
                        // beforehand makes the request start from null state.
                        return UserPostsProvider.this.observableProvider
                                .provideObservable(savedState)
                                .subscribeOn(networkScheduler)
                                .compose(RxUtil.<DiscussionContributionListResponse>errorToNull());
                    }
                })
                .compose(RxUtil.<DiscussionContributionListResponse>errorToNull())
                .filter(RxFunctions.<DiscussionContributionListResponse>isNotNull())
                .filter(
                        new Func1<DiscussionContributionListResponse, Boolean>() {
                            @Override
                            public Boolean call(DiscussionContributionListResponse postListResponse) {
                                int code = postListResponse.getStatusCode();
                                // A 404 is let through as a valid page, while any other status is
                                // dropped and the subscriber hears nothing for that request.
                                return code == 200 || code == 404;
                            }
                        })
                .map(LoadedDiscussionContributions.fromPostListResponse())
                .map(new Func1<LoadedDiscussionContributions, LoadedDiscussionContributions>() {
                    @Override
                    public LoadedDiscussionContributions call(LoadedDiscussionContributions postContributions) {
                        // A null result is still emitted but does not overwrite the stored page.
                        if (postContributions != null) {
                            savedState = postContributions;
                        }
                        return postContributions;
                    }
                })
                .subscribe(postSubject);
    }

    public void requestPostLoad() {
        loadSubject.onNext(new Object());
    }

    public LoadedDiscussionContributions getSavedState() {
        return savedState;
    }

    public void clearState() {
        savedState = null;
    }

    public Observable<LoadedDiscussionContributions> getPostObservable() {
        return postSubject;
    }

    public Observable<Object> getTrackingLoadMoreSubject() {
        return trackingLoadMoreSubject;
    }
}
