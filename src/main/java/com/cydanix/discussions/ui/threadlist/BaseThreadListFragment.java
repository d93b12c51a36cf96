/*
 * Abstract fragment that shows a paged list of discussion threads for one site, switching a
 * ViewAnimator among progress, list, error and no-connection children. Fetching comes from the
 * base load-more class, and its onSuccess, onEmptyData, onError and onNoConnection callbacks
 * decide which child is shown and stop the swipe spinner. Listeners for up-vote login changes,
 * post state changes and edited-post broadcasts are registered in onViewCreated and removed in
 * onDestroyView. The account callback is held only between onResume and onPause. Taps on thread
 * cards and their options go to the action handler, the moderation state manager or new
 * activities, while subclasses supply paging reset and the tracker context.
 */
package com.cydanix.discussions.ui.threadlist;

import android.accounts.Account;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.response.discussion.EditPostResponse;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.listeners.BottomBarLayoutCallback;
import com.cydanix.commons.recycler.loadmore.BaseLoadMoreFragment;
import com.cydanix.commons.recycler.loadmore.MoreItems;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.commons.view.ListSpacingItemDecoration;
import com.cydanix.commons.view.MaxWidthItemDecoration;
import com.cydanix.discussions.R;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.BaseThreadListAdapter;
import com.cydanix.discussions.adapter.ThreadListEmptyViewHolder;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.following.FollowLoginIntentHelper;
import com.cydanix.discussions.following.FollowingAuthorizationCallback;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.receiver.EditPostBroadcastReceiver;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.discussions.utils.PostListUtils;
import com.cydanix.discussions.view.ReportConfirmationDialog;
import com.cydanix.login.WikiaAccountManager;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * T is the page type the base load-more fragment delivers; subclasses decide how its paging state
 * is cleared and which tracker context label their events carry.
 */
@SuppressWarnings("CPD-START")
public abstract class BaseThreadListFragment<T extends MoreItems<Thread>>
        extends BaseLoadMoreFragment<Thread, BaseThreadListAdapter, T>
        implements SwipeRefreshLayout.OnRefreshListener,
        TabbedPagerFragment.FragmentInTabbedPagerCallback,
        OnResetUiStateListener,
        ThreadViewHolder.OnThreadClickedListener,
        ThreadViewHolder.OnThreadOptionClickedListener,
        FollowingAuthorizationCallback,
        PostStateChangedNotifier.OnPostStateChangedListener,
        UpVoteManager.OnLoggedStatusChangedListener,
        WikiaAccountManager.OnAccountManagerCallback {

    /**
     * Argument keys read in onCreate; the site id must be non-null because onThreadNotExists calls
     * equals on it.
     */
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";

    /**
     * ViewAnimator children are addressed by position, so these indexes must follow the child
     * order in fragment_thread_list; progress and recycler count as content-or-spinner.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_RECYCLER = 1;
    private static final int VIEW_ERROR = 2;
    private static final int VIEW_NO_CONNECTION = 3;

    /**
     * View references are nulled in onDestroyView so they are not kept beyond the view's life.
     */
    private CoordinatorLayout coordinatorLayout;
    private Snackbar snackbar;
    private ViewAnimator viewAnimator;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds category lookups started by refreshThreadContent; onDestroyView calls clear, which
     * unsubscribes them but leaves the composite usable for a recreated view.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected String siteId;

    protected String discussionDomain;


    @Inject
    DiscussionSessionManager sessionManager;

    @Inject
    DiscussionActionHandler discussionActionHandler;

    @Inject
    ShareUrlGenerator shareUrlGenerator;

    @Inject
    CategoryManager categoryManager;
    @Inject
    WikiaAccountManager wikiaAccountManager;
    /**
     * Set in onAttach from the parent fragment and kept for subclasses.
     */
    protected ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener;

    /**
     * Looks up the edited post by its position in the view; a negative result means the post is
     * not on this list and the broadcast is ignored.
     */
    private BroadcastReceiver postBroadcastReceiver = new EditPostBroadcastReceiver() {
        @Override
        protected void onEditedPostReceived(EditPostResponse post) {
            int position = mAdapter.getThreadPositionInViewByPostId(post.getPostId());
            if (position >= 0) {
                refreshThreadContent(post, position);
            }
        }
    };

    /**
     * Resolves the category for the response's forum id from the site's category list, then builds
     * a new Thread from the edited title, raw content, open graph, images and last editor, or null
     * when there is none. It swaps that Thread in at the position found when the broadcast arrived
     * and redraws only that row.
     */
    private void refreshThreadContent(EditPostResponse response, int position) {
        compositeSubscription.add(
                categoryManager.categoryListObservable(siteId)
                        .map(CategoryManager.findCategory(response.getForumId()))
                        .subscribe(category -> {
                            Thread thread = mAdapter.getItem(position)
                                    .with(new ThreadContent(response.getTitle(), response.getRawContent(),
                                            response.getOpenGraph(),
                                            ContentImage.transformStatic(response.getContentImages())),
                                            response.getLastEditor() != null
                                                    ? PostCreatorTransformation.transform(response.getLastEditor())
                                                    : null,
                                            category);
                            mAdapter.replaceItem(position, thread);
                            mAdapter.notifyItemChanged(position);
                        }, throwable -> {
                            // category list unavailable; keep the current item as shown
                        })
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement the listener, or the cast throws ClassCastException.
        onNewThreadClickListener = (ThreadListEmptyViewHolder.OnNewThreadClickListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Reads the arguments before delegating, so siteId and discussionDomain are already set
        // when super.onCreate runs; getArguments must not be null.
        Bundle args = getArguments();
        siteId = args.getString(KEY_SITE_ID);
        discussionDomain = args.getString(KEY_DISCUSSION_DOMAIN);
        super.onCreate(savedState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds item spacing, then caps item width at the discussions max width.
        int space = getResources().getDimensionPixelSize(R.dimen.thread_list_item_divider);
        mRecyclerView.addItemDecoration(new ListSpacingItemDecoration(space));
        int toolbarWidth = getResources().getDimensionPixelSize(R.dimen.discussions_max_width);
        mRecyclerView.addItemDecoration(new MaxWidthItemDecoration(toolbarWidth));
        // The hosting activity must implement AppBarLayoutCallback; its coordinator layout anchors
        // every moderation snackbar.
        coordinatorLayout = ((AppBarLayoutCallback) getActivity()).getCoordinatorLayout();
        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator_community);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.discussion_refresh_spinner_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.discussion_refresh_spinner_background);

        ImageView warnImage = (ImageView) view.findViewById(R.id.warning_image);
        StyleUtils.setColorMask(getActivity(), warnImage.getDrawable(), android.R.color.darker_gray);

        // Tapping the error panel retries through loadData, which skips fetching if items already
        // exist.
        view.findViewById(R.id.error_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // These three registrations are undone in onDestroyView; the notifier also receives the
        // adapter's thread response time.
        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getActivity(), this);
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this, mAdapter.getThreadResponseTime());

        // The action string must match the one used by whoever sends the edit-completed broadcast.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(postBroadcastReceiver, new IntentFilter("BROADCAST_EDIT_POST_COMPLETED"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Up-votes are refreshed if login changed while paused. The adapter's logged-in flag is
        // synced again because account events during pause go unseen once the callback is removed.
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getActivity());
        wikiaAccountManager.addAccountManagerCallback(this);
        mAdapter.setLoggedIn(wikiaAccountManager.isLoggedIn());
    }

    @Override
    public void onPause() {
        wikiaAccountManager.removeAccountManagerCallback(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed and subscriptions cleared before super.onDestroyView, and the view
        // fields are nulled afterwards.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(postBroadcastReceiver);
        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);
        compositeSubscription.clear();
        super.onDestroyView();
        coordinatorLayout = null;
        snackbar = null;
        viewAnimator = null;
        swipeRefreshLayout = null;
    }

    /**
     * Shows the list at once if the adapter already holds items. Otherwise it fetches with the
     * progress view if online, or shows the no-connection panel. Example: a retry tap with 0 items
     * while offline keeps the no-connection panel.
     */
    private void loadData() {
        if (mAdapter.getItemCount() > 0) {
            showContent();
        } else if (NetworkUtils.isNetworkConnected(getActivity())) {
            showProgress();
            loadItems();
        } else {
            showNoConnectionError();
        }
    }

    /**
     * Unlike loadData, this always discards current items and paging state before fetching again,
     * so the progress view replaces the list.
     */
    public void reloadData() {
        mAdapter.clearItems();
        clearLoadMoreData();
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            showProgress();
            refreshItems();
        } else {
            showNoConnectionError();
        }
    }

    /**
     * A pull refresh keeps current items on screen and clears only paging state. Offline, it just
     * stops the spinner with no error view.
     */
    @Override
    public void onRefresh() {
        DiscussionsTrackerUtil.pullToRefresh(getTrackerContext());
        clearLoadMoreData();
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            refreshItems();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onEmptyData() {
        showContent();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The fade runs only when the list is already shown, as on a refresh: a 50 ms fade-out, then a
     * 400 ms fade-in. A first load coming from the progress view switches without animating.
     */
    @Override
    protected void onSuccess(boolean hasItems) {
        if (hasItems && viewAnimator.getDisplayedChild() == VIEW_RECYCLER) {
            ObjectAnimator hide = ObjectAnimator.ofFloat(mRecyclerView, "alpha", 1f, 0f).setDuration(50);
            ObjectAnimator show = ObjectAnimator.ofFloat(mRecyclerView, "alpha", 0f, 1f).setDuration(400);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(hide, show);
            animatorSet.start();
        }
        showContent();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Checks run in order. A failing swipe refresh only stops the spinner, even with 0 items. With
     * no items, a full-screen panel is picked by connectivity. With items, a toast shows only
     * while the fragment is visible to the user.
     */
    @Override
    protected void onError(@SuppressWarnings("unused") Exception e) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (mAdapter.getItemCount() == 0) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                showView(VIEW_NO_CONNECTION);
            } else {
                showView(VIEW_ERROR);
            }
        } else if (getUserVisibleHint()) {
            Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty list gets the full-screen panel; otherwise the items stay and a short toast is
     * shown.
     */
    @Override
    protected void onNoConnection() {
        if (mAdapter.getItemCount() == 0) {
            showView(VIEW_NO_CONNECTION);
        } else {
            Toast.makeText(getContext(), R.string.connection_offline, Toast.LENGTH_SHORT).show();
        }
    }

    private void showNoConnectionError() {
        showView(VIEW_NO_CONNECTION);
    }

    protected void showProgress() {
        showView(VIEW_PROGRESS);
    }

    protected void showContent() {
        showView(VIEW_RECYCLER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.thread_list_recycler_view;
    }

    /**
     * Delegates the switch together with whether the child is content or spinner and the
     * visibility hint. When the list shows only the empty-thread placeholder, the activity, which
     * must then implement BottomBarLayoutCallback, shows its bottom bar.
     */
    private void showView(final int childId) {
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, (AppBarLayoutCallback) getActivity(),
                childId, isContentOrSpinner(childId), getUserVisibleHint());
        if (childId == VIEW_RECYCLER && mAdapter.hasOnlyEmptyThreadItem()) {
            ((BottomBarLayoutCallback) getActivity()).showBottomBarLayout();
        }
    }

    private boolean isContentOrSpinner(final int view) {
        return view == VIEW_RECYCLER || view == VIEW_PROGRESS;
    }

    /**
     * Returns false once the view is destroyed, because viewAnimator is null then.
     */
    @Override
    public boolean isDisplayingContentOrSpinner() {
        return viewAnimator != null && isContentOrSpinner(viewAnimator.getDisplayedChild());
    }

    /**
     * Scrolls to the top only when there is something to scroll.
     */
    @Override
    public void onResetUi() {
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onThreadItemClicked(final Thread thread) {
        DiscussionsTrackerUtil.postCardTapped(getTrackerContext());
        discussionActionHandler.onPostItemClicked(getContext(), discussionDomain, siteId, thread.getThreadId(),
                thread.getContent().getTitle());
    }

    @Override
    public void onPostItemClicked(Post post) {
        // nothing to do here
    }

    @Override
    public void onReplyButtonClicked(String threadId, String postId) {
        discussionActionHandler.onReplyButtonClicked(getContext(), discussionDomain, siteId, threadId, "post list");
    }

    @Override
    public void onUserProfileClicked(final String userId, final String name,
                                     final String avatarPath, final @Nullable PostCreator.Badge badge) {
        discussionActionHandler.onUserProfileClicked(getContext(), userId, name, avatarPath, discussionDomain, siteId, badge);
    }

    /**
     * The share URL is built from the discussion domain alone; the post id goes separately to the
     * share intent helper.
     */
    @Override
    public void onPostShared(String postId) {
        String generatedUrl = shareUrlGenerator.generate(
                discussionDomain
        );
        Intent shareIntent = DiscussionsIntentHelper.getThreadShareIntent(
                getString(R.string.post_share_text),
                generatedUrl,
                postId
        );
        getActivity().startActivity(shareIntent);
    }

    /**
     * Opens login from this fragment so onActivityResult can finish the follow afterwards.
     */
    @Override
    public void onThreadFollowRequestLogin(Thread thread) {
        DiscussionsTrackerUtil.landingModalOpened("post list");
        FollowLoginIntentHelper.startLoginActivity(this, thread);
    }

    @Override
    public void onPostNotExists(String wikiId, String postId) {
        // nothing to do here
    }

    /**
     * The local account is logged out before the helper handles the rejected follow or unfollow.
     */
    @Override
    public void onUnauthorizedFollowRequest(Thread thread, boolean follow) {
        wikiaAccountManager.logOut();
        FollowLoginIntentHelper.handleUnauthorizeFollowRequest(this, thread, follow);
    }

    @Override
    public boolean isThreadFollowed(Thread threadToCheck) {
        return sessionManager.followingManager().isFollowed(threadToCheck);
    }

    /**
     * Only a successful follow-login result is handled, and the pending follow is completed
     * through the session's following manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            FollowLoginIntentHelper.handleFollowActionAfterLogin(
                    data,
                    sessionManager.followingManager(),
                    "home card"
            );
        }
    }

    /**
     * Packs site, thread, domain and post ids with the thread-vote flag and labels, and returns
     * whatever the up-vote manager returns.
     */
    @Override
    public boolean onUpVoteClicked(Post post, boolean isThreadUpVote, int position) {
        UpVoteManager.UpVoteParameters parameters = new UpVoteManager.UpVoteParameters(
                siteId,
                post.getThreadId(),
                discussionDomain,
                post.getPostId(),
                true,
                isThreadUpVote,
                "post list",
                "label");

        return UpVoteManager.get().onUpVoteClicked(getActivity(), this, parameters);
    }

    /**
     * A login change reloads the whole list, so every vote state comes from a fresh fetch.
     */
    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        reloadData();
    }

    /**
     * Rebinds every item so changed post state is redrawn without refetching.
     */
    @Override
    public void onRebindAllPostItems() {
        mAdapter.notifyItemRangeChanged(0, mAdapter.getSize());
    }

    /**
     * Rebinds only the row holding the post, and does nothing when it is not in view.
     */
    @Override
    public void onRebindOnePostItem(String postId) {
        int position = mAdapter.getThreadPositionInViewByPostId(postId);
        if (position >= 0) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Events from other sites are ignored. The thread is found by its adapter position, unlike the
     * view positions used for edits and rebinds, and is removed only if present.
     */
    @Override
    public void onThreadNotExists(String siteId, String threadId) {
        if (!this.siteId.equals(siteId)) {
            return;
        }
        int position = mAdapter.getThreadPositionInAdapterByThreadId(threadId);
        if (position >= 0) {
            mAdapter.removeItem(position);
        }
    }

    @Override
    public void onMoreClicked(String wikiId, int position) {
        DiscussionsTrackerUtil.morePostActions("post list");
    }

    /**
     * The post must be a Thread, or the cast throws ClassCastException.
     */
    @Override
    public void onEditClicked(Post post, int position) {
        Thread thread = (Thread) post;
        startActivity(DiscussionsReplyActivity.getEditThreadIntent(
                getContext(),
                thread,
                discussionDomain,
                "post list")
        );
    }

    /**
     * The report is logged at once, but moderation runs only when the confirmation dialog calls
     * its click listener.
     */
    @Override
    public void onReportClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postReport("post list", "post");
        ReportConfirmationDialog.show(getContext(), "post list", true, (dialog, which) -> {
            onModerationClicked(post, moderationType);
        });
    }

    @Override
    public void onApproveClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postApprove("post list", "post");
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onDeleteClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postModeration("post list", moderationType);
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onLockClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postModeration("post list", moderationType);
        onModerationClicked(post, moderationType);
    }

    /**
     * Any shown snackbar is dismissed first, so only one is on screen. The thread is then looked
     * up again by post id in the adapter, so the post must still be listed. Both listener methods
     * store the new snackbar in the field, so the next moderation can dismiss it.
     */
    private void onModerationClicked(Post post, ModerationType moderationType) {
        PostListUtils.dismissSnackbar(snackbar);
        int position = mAdapter.getThreadPositionInAdapterByPostId(post.getPostId());
        Thread thread = mAdapter.getItem(position);
        sessionManager.moderationStateManager().onModerationClicked(getActivity(),
                new ModerationStateManager.ModerationOperation(moderationType,
                        siteId, true, thread.getThreadId(),
                        thread.getPostId(), thread.getCreator().getId()),
                ModerationStateManager.ModerationState.from(thread),
                new ModerationStateManager.OnDisplaySnackbarListener() {
                    @Override
                    public void displaySnackbarWithAction(String msg, String actionButtonName, View.OnClickListener onClickListener) {
                        snackbar = PostListUtils.displayModerationSnackbar(coordinatorLayout, msg, actionButtonName, onClickListener);
                    }

                    @Override
                    public void displaySnackbar(String msg) {
                        snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                });
    }

    @Override
    public void onImageClicked(final ContentImage contentImage, String title, boolean isTitle) {
        // Labels the lightbox open as post or reply by whether the image came from the title.
        LightboxTrackerUtil.lightboxOpened("post list", isTitle ? "post" : "reply");
        Intent intent = IntentUtils.getLightboxIntent(getContext(), discussionDomain, title, contentImage);
        startActivity(intent);
    }

    /**
     * Keeps the adapter's logged-in flag in step with account changes while resumed.
     */
    @Override
    public void onAccountRemoved(Account account, boolean isExplicitly) {
        mAdapter.setLoggedIn(false);
    }

    @Override
    public void onAccountCreated() {
        mAdapter.setLoggedIn(true);
    }

    /**
     * The layout manager must be a LinearLayoutManager. With 10 items it is true when index 9 is
     * fully visible; with 0 items both sides are -1, so it returns true.
     */
    public boolean isScrolledToBottom() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition()
                == (mAdapter.getItemCount() - 1);
    }

    /**
     * Called before every pull refresh and full reload so paging starts again from the first page.
     */
    public abstract void clearLoadMoreData();

    @Override
    protected void onItemClick(View view, int position) {
        // Nothing to do here
    }

    /**
     * Label used for pull-to-refresh and card-tap tracking events.
     */
    protected abstract String getTrackerContext();
}
