/*
 * Drives a user profile screen: it pushes the profile, badge and the user's discussion
 * contributions to a UiListener, and asks a LibraryWrapper about connectivity, the logged-in user
 * and whether discussions are enabled. Post pages come from a UserPostsProvider whose observable
 * is subscribed once in the constructor, so every later requestPostLoad or load-more action lands
 * in that one subscription. Network work runs on networkScheduler, and listener calls from async
 * results run on uiScheduler. loadInitData starts the screen, reloadData and notifyUserChanged
 * restart it from the first page, getSavedState feeds a later constructor, and onDestroy ends all
 * subscriptions.
 */
package com.cydanix.library.ui.profile;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.google.common.base.Strings;
import com.cydanix.api.RxUtil;
import com.cydanix.api.model.discussion.DiscussionContribution;
import com.cydanix.api.model.discussion.PostContribution;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.ThreadContribution;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.request.discussion.DeleteUserPostsRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.api.util.Preconditions;
import com.cydanix.library.ui.common.LoadMoreSpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProfilePresenter {
    /**
     * Page size handed to PostsObservableProvider for each contributions request.
     */
    public static final int POST_LIMIT = 20;
    @Nonnull
    private final String siteId;
    @Nonnull
    private final String userId;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final UiListener uiListener;
    @Nonnull
    private final LibraryWrapper libraryWrapper;
    /**
     * Holds every request and the posts subscription so onDestroy can cancel them together; once
     * unsubscribed, a CompositeSubscription unsubscribes anything added later straight away.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final UserPostsProvider userPostsProvider;
    private UserProfile userProfile;
    /**
     * Nullable; starts as the constructor argument and is replaced by the creator badge of the
     * first contribution in each non-empty page.
     */
    private PostCreator.Badge badge;
    /**
     * True while the logged-in user id equals userId; it shapes the empty-state and post rows and
     * decides whether checkUserChanged reloads.
     */
    private boolean isOwnerProfile;

    public ProfilePresenter(@Nonnull String siteId,
                            @Nonnull String userId,
                            @Nonnull UserProfile userProfile,
                            @Nullable PostCreator.Badge badge,
                            @Nonnull Scheduler networkScheduler,
                            @Nonnull Scheduler uiScheduler,
                            @Nonnull UiListener uiListener,
                            @Nonnull LibraryWrapper libraryWrapper,
                            PresenterState presenterState) {
        this.userId = Preconditions.checkNotEmpty(userId);
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.networkScheduler = com.google.common.base.Preconditions.checkNotNull(networkScheduler);
        this.uiScheduler = com.google.common.base.Preconditions.checkNotNull(uiScheduler);
        this.uiListener = com.google.common.base.Preconditions.checkNotNull(uiListener);
        this.libraryWrapper = com.google.common.base.Preconditions.checkNotNull(libraryWrapper);
        this.userProfile = userProfile;
        this.badge = badge;

        // Restoring the last loaded page lets the provider continue paging after recreation; with
        // no state it starts from the first page.
        final LoadedDiscussionContributions savedPostContributions = presenterState != null ?
                presenterState.postContributions :
                null;
        final PostsObservableProvider mainTabObservableProvider = new PostsObservableProvider(siteId, userId, POST_LIMIT);
        this.userPostsProvider = new UserPostsProvider(mainTabObservableProvider, savedPostContributions, networkScheduler);
        // Calling equals on the checked userId means a null logged-in id gives false rather than
        // an exception.
        this.isOwnerProfile = userId.equals(this.libraryWrapper.getLoggedUserId());

        // The provider emits pages through a PublishSubject, which drops items sent before anyone
        // subscribes, so this subscription must exist before the first requestPostLoad; without
        // the discussions module no posts are ever shown.
        if (libraryWrapper.hasDiscussionsModule()) {
            subscribeToPosts();
        }
    }

    @Nonnull
    public Action1<Object> getLoadMoreAction() {
        // The emitted value is ignored; each call only asks the provider for the next page, and
        // the provider's 500 ms throttle absorbs rapid repeats.
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                userPostsProvider.requestPostLoad();
            }
        };
    }

    /**
     * Fires at most once per second, and only when the last loaded page has a next token.
     */
    public Observable<Object> getTrackingLoadMoreObservable() {
        return userPostsProvider.getTrackingLoadMoreSubject();
    }

    public boolean isOwnerProfile() {
        return isOwnerProfile;
    }

    /**
     * Ownership is recomputed before reloading because the post and empty-state rows are built
     * with the owner flag.
     */
    public void notifyUserChanged() {
        this.isOwnerProfile = userId.equals(libraryWrapper.getLoggedUserId());
        reloadData();
    }

    /**
     * Reloads only when ownership flips; switching from one non-owner account to another leaves
     * isOwnerProfile false and triggers nothing.
     */
    public void checkUserChanged() {
        final boolean isNewUserLogged = userId.equals(libraryWrapper.getLoggedUserId());
        if (isOwnerProfile != isNewUserLogged) {
            notifyUserChanged();
        }
    }

    /**
     * Captures only the last loaded contributions page; pass the result back as presenterState to
     * resume paging.
     */
    public Serializable getSavedState() {
        return new PresenterState(userPostsProvider.getSavedState());
    }

    /**
     * Fetches fresh attributes off the UI thread; a null response, or one without a profile, shows
     * the error screen and leaves the current profile in place.
     */
    public void loadUserProfile() {
        subscriptions.add(
                new UserAttributesRequest(userId)
                        .callObservable()
                        .compose(RxUtil.<UserAttributesResponse>errorToNull())
                        .subscribeOn(networkScheduler)
                        .observeOn(uiScheduler)
                        .subscribe(
                                new Action1<UserAttributesResponse>() {
                                    @Override
                                    public void call(UserAttributesResponse userAttributesResponse) {
                                        if (userAttributesResponse != null && userAttributesResponse.getUserProfile() != null) {
                                            userProfile = userAttributesResponse.getUserProfile();
                                            uiListener.addUserProfile(userProfile);
                                        } else {
                                            uiListener.showErrorScreen();
                                        }
                                    }
                                })
        );
    }

    /**
     * The cached profile and badge are shown at once and then refreshed by loadUserProfile, so the
     * screen does not wait on the network; the post spinner is added before the request is made.
     */
    public void loadInitData() {
        if (libraryWrapper.isConnected() && userProfile != null) {
            uiListener.addUserProfile(userProfile);
            uiListener.showBadge(badge);
            uiListener.showProfileScreen();

            loadUserProfile();

            if (libraryWrapper.hasDiscussionsModule()) {
                uiListener.addInitPostSpinner();
                requestPostLoad();
            }
        } else {
            uiListener.showErrorScreen();
        }
    }

    /**
     * Clearing the provider first nulls its saved page, so the following request is built from
     * null state, the same as the very first load.
     */
    public void reloadData() {
        userPostsProvider.clearState();
        uiListener.clearState();
        loadInitData();
    }

    public void requestPostLoad() {
        userPostsProvider.requestPostLoad();
    }

    private void subscribeToPosts() {
        subscriptions.add(
                userPostsProvider.getPostObservable()
                        .subscribeOn(networkScheduler)
                        .observeOn(uiScheduler)
                        .subscribe(
                                new Action1<LoadedDiscussionContributions>() {
                                    @Override
                                    public void call(LoadedDiscussionContributions postContributions) {
                                        // Null counts as a failed page load; a non-null page is
                                        // turned into rows and handed to showData with its post
                                        // count and moderation flag.
                                        if (postContributions != null) {
                                            final int initPostContributionsSize = postContributions.getPostCount();
                                            final List<BaseAdapterItem> postsItems = getPostItems(postContributions);
                                            final boolean canModerate = canModerate(postContributions);

                                            uiListener.showData(postsItems, initPostContributionsSize, canModerate);

                                            // The first contribution's creator badge becomes the
                                            // profile badge, replacing the one passed to the
                                            // constructor.
                                            if (initPostContributionsSize > 0) {
                                                //recreate badge to get badge level if any
                                                badge = postContributions.getContributionList().get(0).getContribution().getCreator().getBadge();
                                                uiListener.showBadge(badge);
                                            }
                                        } else {
                                            uiListener.showPostLoadingError();
                                        }
                                    }
                                }));
    }

    /**
     * An empty page with discussions enabled becomes a single empty-state row; otherwise each
     * contribution becomes a thread or post row in order, followed by a load-more spinner when a
     * next token exists. For example, 20 contributions plus a non-empty token give 21 rows, and
     * the same page with a null or empty token gives 20.
     */
    private List<BaseAdapterItem> getPostItems(LoadedDiscussionContributions postContributions) {
        final List<BaseAdapterItem> items = new ArrayList<>();

        if (postContributions.getContributionList().isEmpty() && libraryWrapper.hasDiscussionsModule()) {
            items.add(new EmptyPostContributionsAdapterItem(isOwnerProfile()));
        } else {
            for (DiscussionContribution contribution : postContributions.getContributionList()) {
                // isThread decides the cast, so each contribution's concrete type must agree with
                // that flag or the cast throws.
                if (contribution.isThread()) {
                    final ThreadContribution threadContribution = (ThreadContribution) contribution;
                    items.add(
                            new ThreadAdapterItem(threadContribution.getContribution()));
                } else {
                    final PostContribution postContribution = (PostContribution) contribution;
                    items.add(new PostContributionAdapterItem(postContribution, isOwnerProfile()));
                }
            }

            if (!Strings.isNullOrEmpty(postContributions.getNextToken())) {
                items.add(new LoadMoreSpinnerItem());
            }
        }
        return items;
    }


    /**
     * The delete permission on the first contribution serves as the moderation flag for the whole
     * list; a null or empty page yields false.
     */
    private boolean canModerate(LoadedDiscussionContributions postContributions) {
        if (postContributions == null || postContributions.getContributionList().isEmpty()) {
            return false;
        }
        return postContributions.getContributionList().get(0).getContribution().getPermissions().canDelete();
    }


    public void onDestroy() {
        if (subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Only a 204 status counts as success: the wrapper is told first, then the profile reloads
     * from its first page and the success message is shown. Any other status or a null response
     * shows the error message.
     */
    public void deleteAllPostsAndReplies() {
        subscriptions.add(
                new DeleteUserPostsRequest(siteId, userId)
                        .callObservable()
                        .compose(RxUtil.<BaseAuthResponse>errorToNull())
                        .subscribeOn(networkScheduler)
                        .observeOn(uiScheduler)
                        .subscribe(new Action1<BaseAuthResponse>() {
                            @Override
                            public void call(BaseAuthResponse baseAuthResponse) {
                                if (baseAuthResponse != null && baseAuthResponse.getStatusCode() == 204) {
                                    libraryWrapper.notifyAllPostsAndRepliesDeleted(userId);
                                    reloadData();
                                    uiListener.showDeleteAllSuccessMessage();
                                } else {
                                    uiListener.showDeleteAllErrorMessage();
                                }
                            }
                        }));
    }

    /**
     * Reflects the latest profile, which loadUserProfile replaces after each successful fetch.
     */
    public String getUsername() {
        return userProfile.getUsername();
    }

    public PostCreator.Badge getBadge() {
        return badge;
    }

    /**
     * Screen callbacks; the ones triggered by network results are invoked on uiScheduler.
     */
    public interface UiListener {
        void showProfileScreen();

        void addUserProfile(@Nonnull UserProfile userProfile);

        void addInitPostSpinner();

        void showData(@Nonnull List<BaseAdapterItem> items, int postCount, boolean canModerate);

        void showPostLoadingError();

        void showErrorScreen();

        void clearState();

        void showBadge(@Nullable PostCreator.Badge badge);

        void showDeleteAllSuccessMessage();

        void showDeleteAllErrorMessage();
    }

    /**
     * Host-side queries and notifications; isConnected and hasDiscussionsModule gate what
     * loadInitData loads.
     */
    public interface LibraryWrapper {
        boolean isConnected();

        boolean hasDiscussionsModule();

        void notifyAllPostsAndRepliesDeleted(@Nonnull String userId);

        String getLoggedUserId();
    }

    /**
     * Serializable carrier for the last loaded contributions page between getSavedState and the
     * constructor; its field may be null.
     */
    public static class PresenterState implements Serializable {
        final LoadedDiscussionContributions postContributions;

        public PresenterState(LoadedDiscussionContributions postContributions) {
            this.postContributions = postContributions;
        }
    }
}
