/*
 * Loads a paged social feed and publishes the list of adapter rows to show, including placeholder
 * rows for loading, load-more and error states. Callers subscribe through itemsObservable, start
 * with loadFirstPage or reload, then call loadNextPage as the user scrolls. Each provider response
 * is mapped into a new row list on the IO scheduler and pushed into a BehaviorSubject. The fields
 * items, nextPage and isLoading carry state from one call to the next.
 */
package com.cydanix.singlewikia.social;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.singlewikia.social.api.SocialFeedProvider;
import com.cydanix.singlewikia.social.model.Feed;
import com.cydanix.singlewikia.social.model.Post;
import com.cydanix.singlewikia.social.model.state.ConnectionError;
import com.cydanix.singlewikia.social.model.state.Load;
import com.cydanix.singlewikia.social.model.state.LoadError;
import com.cydanix.singlewikia.social.model.state.LoadMore;
import com.cydanix.singlewikia.social.model.state.LoadMoreError;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class SocialFeedLoader {

    /**
     * Holds the rows as of the last completed load. Load-more placeholders and load-more error
     * rows are emitted but never stored here, so the next page always appends to the bare post
     * list.
     */
    private List<AdapterItem> items = Collections.emptyList();
    /**
     * loadNextPage does nothing while this is null or empty, which covers both the state before
     * any first page and a feed with no further page.
     */
    private String nextPage = null;
    /**
     * Set when a request starts and cleared once its result is emitted; only loadNextPage checks
     * it, to skip calls while a load is in flight.
     */
    private boolean isLoading = false;

    /**
     * A BehaviorSubject replays its latest list to each new subscriber, so a screen that
     * subscribes after loading finished still gets the current rows.
     */
    private BehaviorSubject<List<AdapterItem>> itemsSubject = BehaviorSubject.create();

    private final SocialFeedProvider socialFeedProvider;
    private final NetworkStateProvider networkStateProvider;
    private final SchedulerProvider schedulerProvider;

    @Inject
    public SocialFeedLoader(SocialFeedProvider socialFeedProvider, NetworkStateProvider networkStateProvider, SchedulerProvider schedulerProvider) {
        this.socialFeedProvider = socialFeedProvider;
        this.networkStateProvider = networkStateProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Emits a single Load placeholder before the request and also stores it in items, so
     * findItemPosition finds nothing until posts arrive.
     */
    public void loadFirstPage() {
        items = Collections.singletonList(new Load());
        itemsSubject.onNext(items);

        loadFirstPageData();
    }

    /**
     * Unlike loadFirstPage, this emits no placeholder, so subscribers keep the current rows until
     * the new first page or an error row replaces them.
     */
    public void reload() {
        loadFirstPageData();
    }

    private void loadFirstPageData() {
        isLoading = true;

        socialFeedProvider.getFeed()
                .map(new Func1<SocialFeedProvider.SocialFeedResponse, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(SocialFeedProvider.SocialFeedResponse response) {
                        // On success the posts replace items and nextPage advances. On failure the
                        // list becomes one error row: ConnectionError when the device reports no
                        // network, LoadError otherwise. In both failure cases nextPage is left as
                        // it was.
                        if (response instanceof SocialFeedProvider.SocialFeedSuccessResponse) {
                            Feed feed = ((SocialFeedProvider.SocialFeedSuccessResponse) response).getFeed();
                            List<Post> posts = feed.getPosts();
                            ImmutableList.Builder<AdapterItem> builder = ImmutableList.builder();

                            for (Post post : posts) {
                                builder.add(post);
                            }

                            items = builder.build();
                            nextPage = feed.getNextPageUrl();
                        } else if (!networkStateProvider.isNetworkConnected()) {
                            items = Collections.singletonList(new ConnectionError());
                        } else {
                            items = Collections.singletonList(new LoadError());
                        }

                        // items is only ever reassigned and never mutated, so a list already
                        // handed to subscribers never changes afterwards.
                        return ImmutableList.copyOf(items);
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Action1<List<AdapterItem>>() {
                    @Override
                    public void call(List<AdapterItem> list) {
                        itemsSubject.onNext(list);
                        // Cleared after the emission, so a loadNextPage called while subscribers
                        // handle this list is still ignored.
                        isLoading = false;
                    }
                });
    }

    /**
     * Appends the next page to the stored posts. With 20 posts stored, subscribers first see 21
     * rows (the posts plus LoadMore). On success they see the 20 posts plus the new ones; on
     * failure they see the 20 posts plus one LoadMoreError row.
     */
    public void loadNextPage() {
        // This guard keeps repeated scroll events from firing duplicate page requests.
        if (Strings.isNullOrEmpty(nextPage) || isLoading) {
            return;
        }

        isLoading = true;

        ImmutableList.Builder<AdapterItem> newItemsBuilder = ImmutableList.builder();
        newItemsBuilder.addAll(items);
        newItemsBuilder.add(new LoadMore());
        itemsSubject.onNext(newItemsBuilder.build());

        socialFeedProvider.getFeedNextPage(nextPage)
                .map(new Func1<SocialFeedProvider.SocialFeedResponse, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(SocialFeedProvider.SocialFeedResponse response) {
                        if (response instanceof SocialFeedProvider.SocialFeedSuccessResponse) {
                            Feed feed = ((SocialFeedProvider.SocialFeedSuccessResponse) response).getFeed();
                            ImmutableList.Builder<AdapterItem> builder = ImmutableList.builder();
                            builder.addAll(items);
                            builder.addAll(feed.getPosts());

                            nextPage = feed.getNextPageUrl();
                            items = builder.build();

                            return ImmutableList.copyOf(items);
                        } else {
                            // Neither items nor nextPage changes on failure, so the next call
                            // requests the same page again and appends to the same 20 posts.
                            ImmutableList.Builder<AdapterItem> builder = ImmutableList.builder();
                            builder.addAll(items);
                            builder.add(new LoadMoreError());

                            return builder.build();
                        }
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Action1<List<AdapterItem>>() {
                    @Override
                    public void call(List<AdapterItem> list) {
                        itemsSubject.onNext(list);
                        isLoading = false;
                    }
                });
    }

    /**
     * Returned as an Observable, so callers can subscribe but cannot push lists through this
     * declared type.
     */
    public Observable<List<AdapterItem>> itemsObservable() {
        return itemsSubject;
    }

    /**
     * Returns the index of the post with this id within items, or -1 for a null id or no match.
     * Extra rows are only ever emitted after the stored rows, so an index found here also fits the
     * list subscribers hold.
     */
    public int findItemPosition(@Nullable String postId) {
        if (postId == null) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            AdapterItem item = items.get(i);

            if (item instanceof Post) {
                if (postId.equals(((Post) item).getId())) {
                    return i;
                }
            }
        }

        return -1;
    }
}
