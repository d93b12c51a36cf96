/*
 * Coordinates the social feed between SocialFeedLoader and the view through PublishSubjects.
 * Construction starts loading the first page, records the logged-in user id and wires the
 * subjects. Retry inputs call the loader, post state events become item positions or a rebind-all
 * signal, and actions go to the ActionHandler. The view pushes events into the exposed Observers
 * and listens on the Observables; the upvote and post-upvote subjects are exposed both ways. The
 * items themselves come straight from the loader's itemsObservable.
 */
package com.cydanix.singlewikia.social;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.rx.recycler.RecyclerViewPositionInfo;
import com.cydanix.discussions.helper.PostStateChangedEvents;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.social.action.Action;
import com.cydanix.singlewikia.social.action.ActionHandler;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class HomeSocialFeedPresenter {
    private final SocialFeedLoader socialFeedLoader;
    /**
     * PublishSubjects deliver only to current subscribers. Anything emitted while nothing is
     * subscribed, such as a rebind, is not replayed.
     */
    private final PublishSubject<Void> loadMoreRetrySubject = PublishSubject.create();
    private final PublishSubject<Void> retryLoadSubject = PublishSubject.create();
    private final PublishSubject<Integer> rebindItemSubject = PublishSubject.create();
    private final PublishSubject<Void> rebindAllSubject = PublishSubject.create();
    private final PublishSubject<UpVoteManager.UpVoteParameters>
            upvoteSubject = PublishSubject.create();
    private final PublishSubject<String>
            postUpvoteStateSubject = PublishSubject.create();
    private final PublishSubject<PostStateChangedEvents.PostStateEvent> postStateEventSubject = PublishSubject.create();
    private final PublishSubject<Action> actionSubject = PublishSubject.create();
    private final WikiaAccountManager wikiaAccountManager;
    /**
     * The user id seen at the last check. It may be null, which Objects.equal in checkUserId
     * compares like any other value.
     */
    private String userId;

    public HomeSocialFeedPresenter(final SocialFeedLoader socialFeedLoader,
                                   final ActionHandler actionHandler,
                                   final WikiaAccountManager wikiaAccountManager) {
        this.socialFeedLoader = socialFeedLoader;
        // The first page is requested here, before any view can subscribe to itemsObservable.
        this.socialFeedLoader.loadFirstPage();
        this.wikiaAccountManager = wikiaAccountManager;
        userId = wikiaAccountManager.getLoggedInUserId();

        loadMoreRetrySubject
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        socialFeedLoader.loadNextPage();
                    }
                });

        retryLoadSubject
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        socialFeedLoader.loadFirstPage();
                    }
                });

        // Only RebindPostEvent passes this filter. Its post id is looked up in the loader, and
        // positions not greater than -1, such as -1 itself, are dropped before reaching
        // rebindItemSubject.
        postStateEventSubject
                .filter(RxFunctions.isInstance(PostStateChangedEvents.RebindPostEvent.class))
                .map(new Func1<PostStateChangedEvents.PostStateEvent, Integer>() {
                    @Override
                    public Integer call(final PostStateChangedEvents.PostStateEvent postStateEvent) {
                        final String postId = postStateEvent.getPostId();
                        return socialFeedLoader.findItemPosition(postId);
                    }
                })
                .filter(RxFunctions.<Integer>greaterThan(-1))
                .subscribe(rebindItemSubject);

        // RebindAllPostsEvent carries nothing the view needs, so it is mapped to Void for
        // rebindAllSubject.
        postStateEventSubject
                .filter(RxFunctions.isInstance(PostStateChangedEvents.RebindAllPostsEvent.class))
                .map(RxFunctions.toVoid())
                .subscribe(rebindAllSubject);

        // Every Action pushed into actionObserver reaches the handler.
        actionSubject.subscribe(actionHandler);

    }

    public void reload() {
        socialFeedLoader.reload();
    }

    public void loadFirstPage() {
        socialFeedLoader.loadFirstPage();
    }

    public void loadNextPage(final RecyclerViewPositionInfo recyclerViewPositionInfo) {
        // Loads once the last visible item falls within the final five. With 20 items, position 16
        // gives 16 > 15 and loads, while position 15 does not. Every qualifying scroll update
        // calls the loader again.
        if (recyclerViewPositionInfo.getLastVisibleItem() > recyclerViewPositionInfo.getAdaterItemCount() - 5) {
            socialFeedLoader.loadNextPage();
        }
    }

    public Observable<List<AdapterItem>> itemsObservable() {
        return socialFeedLoader.itemsObservable();
    }

    public Observer<Void> loadMoreRetryObserver() {
        return loadMoreRetrySubject;
    }

    public Observer<Void> retryLoadObserver() {
        return retryLoadSubject;
    }

    public Observable<Integer> rebindItemObservable() {
        return rebindItemSubject;
    }

    public Observable<Void> rebindAllItemsObservable() {
        return rebindAllSubject;
    }

    /**
     * Observer and Observable share one subject, so values pushed here are emitted by
     * upvoteObservable, which the fragment handles.
     */
    public Observer<UpVoteManager.UpVoteParameters> upvoteObserver() {
        return upvoteSubject;
    }

    public Observable<UpVoteManager.UpVoteParameters> upvoteObservable() {
        return upvoteSubject;
    }

    public Observable<String> postUpvoteLocalStateObservable() {
        return postUpvoteStateSubject;
    }

    public Observer<String> postUpvoteLocalStateObserver() {
        return postUpvoteStateSubject;
    }

    public Observer<PostStateChangedEvents.PostStateEvent> postStateEventObserver() {
        return postStateEventSubject;
    }

    public Observer<Action> actionObserver() {
        return actionSubject;
    }

    public void checkUserId() {
        String currentUserId = wikiaAccountManager.getLoggedInUserId();

        // Objects.equal is null-safe. A null id staying null triggers nothing, while a change from
        // null to an id, or from one id to another, stores the new id and reloads the first page.
        if (!Objects.equal(userId, currentUserId)) {
            userId = currentUserId;
            socialFeedLoader.loadFirstPage();
        }
    }
}
