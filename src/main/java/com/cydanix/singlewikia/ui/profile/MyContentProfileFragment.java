/*
 * Shows one user's profile header above a paged list of that user's threads and replies, all held
 * in a single RecyclerView adapter. ProfilePresenter does the loading and calls back through the
 * UiListener methods (showData, addUserProfile, showPostLoadingError, showErrorScreen and others),
 * which insert, replace or remove items at fixed adapter positions. The profile item sits at
 * position 0, an optional contribution summary at position 1, then the contributions, and at most
 * one trailing spinner or load-more error item. onCreate injects dependencies, onCreateView
 * inflates the layout, and onViewCreated builds the presenter and adapter and registers the
 * listeners, receivers and subscriptions that onDestroyView releases. Clicks on list items go
 * through MyContentListener into the session's moderation, following and upvote managers, and
 * local edit broadcasts patch matching items in place.
 */
package com.cydanix.singlewikia.ui.profile;

import android.accounts.Account;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.appunite.rx.android.MyAndroidNetworkSchedulers;
import com.appunite.rx.android.MyAndroidSchedulers;
import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.PostContribution;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.response.discussion.EditPostResponse;
import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.fab.FabEntryPoint;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.UniversalAdapter;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.rx.recycler.LoadMoreInRecyclerViewHelper;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.view.ListSpacingItemDecoration;
import com.cydanix.commons.view.MaxWidthItemDecoration;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.following.FollowLoginIntentHelper;
import com.cydanix.discussions.following.FollowingAuthorizationCallback;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.receiver.EditPostBroadcastReceiver;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.utils.PostListUtils;
import com.cydanix.discussions.view.ReportConfirmationDialog;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.common.LoadMoreErrorItem;
import com.cydanix.library.ui.common.LoadMoreSpinnerItem;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.library.ui.profile.LoadingSpinnerItem;
import com.cydanix.library.ui.profile.PostContributionAdapterItem;
import com.cydanix.library.ui.profile.PostContributionSummaryItem;
import com.cydanix.library.ui.profile.ProfilePresenter;
import com.cydanix.library.ui.profile.ThreadAdapterItem;
import com.cydanix.library.ui.profile.UserProfileAdapterItem;
import com.cydanix.library.util.Utils;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.module.ConfigHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements many callback interfaces so that the fragment itself can be passed as the listener to
 * the presenter, the adapter managers, the notifiers and the account manager. As a
 * ModerationStateProvider it answers the view holders' moderation-state queries from the session.
 */
public class MyContentProfileFragment extends Fragment implements
        AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener,
        ProfilePresenter.LibraryWrapper,
        ProfilePresenter.UiListener,
        EmptyPostContributionsAdapterManager.CreatePostButtonClickListener,
        LoadMoreErrorAdapterManager.OnItemRetryClickListener,
        PostContributionSummaryAdapterManager.DeleteAllClickedListener,
        PostStateChangedNotifier.OnPostStateChangedListener,
        UserProfileAdapterManager.ProfileClickListener,
        UpVoteManager.OnLoggedStatusChangedListener,
        WikiaAccountManager.OnAccountManagerCallback,
        ModerationStateProvider {

    public static final String TAG = "MyContentProfileFragment";

    /**
     * Keys for onSaveInstanceState. The whole adapter item list is saved, so after recreation the
     * list is shown again without a full reload. The dialog flag records whether the delete-all
     * confirmation was open.
     */
    private static final String STATE_ADAPTER_ITEMS = "adapter_items";
    private static final String STATE_PRESENTER = "state_presenter";
    private static final String STATE_MODERATOR_DIALOG = "state_dialog";

    /**
     * Argument keys written by newInstance and read back in onViewCreated. Each pair must use the
     * same key. KEY_USER_ID is also used as the extra name when opening ProfileEditActivity.
     */
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_AVATAR_URL = "avatarUrl";
    private static final String KEY_BADGE = "badge";
    private static final String KEY_FROM_DISCUSSIONS = "isFromDiscussions";

    /**
     * Request codes checked in onActivityResult. An edit-profile result reloads only the profile,
     * and only on RESULT_OK. A new-thread result reloads everything, whatever the result code.
     */
    private static final int REQUEST_CODE_EDIT_PROFILE = 1;
    private static final int REQUEST_CODE_NEW_THREAD = 2;
    /**
     * Fixed adapter slots. addUserProfile inserts at 0 and showContributionSummary at 1.
     * showBadge, onProfileExpandClick and refreshAllUpVotesAfterLoggedStatusChanged rely on those
     * slots, so nothing may be inserted before them.
     */
    private static final int PROFILE_POSITION = 0;
    private static final int CONTRIBUTION_SUMMARY_POSITION = 1;

    /**
     * Indexes of the ViewAnimator children. They must match the order of the children in
     * fragment_my_content_profile.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_CONNECTION_ERROR = 1;
    private static final int VIEW_SERVER_ERROR = 2;
    /**
     * Passed as the second constructor argument to MaxWidthItemDecoration and
     * ListSpacingItemDecoration in onViewCreated.
     */
    private static final int ITEMS_WITHOUT_MARGIN = 1;
    private static final int ITEMS_WITHOUT_PADDING = 3;
    /**
     * Minimum gap between accepted edit-profile clicks. Example: a click at 5000 ms is accepted,
     * one at 5600 ms is dropped because the gap is 600 < 1000, and one at 6100 ms is accepted.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Filled with the generated discussion URL and then the user id. For example, base B and user
     * 42 give "B/d/u/42".
     */
    private static final String PROFILE_SHARE_URL_FORMAT = "%s/d/u/%s";

    private ViewAnimator viewAnimator;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeToRefreshLayout;
    private LinearLayoutManager layoutManager;
    private View serverErrorView;
    private View noConnectionView;
    /**
     * Created in onViewCreated and released with presenter.onDestroy() in onDestroyView, so it
     * only exists while a view exists.
     */
    private ProfilePresenter presenter;
    private AppBarLayout appBar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Kept so onSaveInstanceState can tell whether the delete-all dialog is showing, and reopen it
     * after recreation. It is replaced every time the dialog is shown.
     */
    private AlertDialog moderatorDialog;
    private boolean isFromDiscussions;

    private String siteId;
    private String userId;
    private String discussionDomain;
    /**
     * Starts at 0, so the first edit click always passes the interval check, because the current
     * time is far above 1000 ms.
     */
    private long lastEditClickedTime;

    private UniversalAdapter adapter;

    /**
     * Holds the Rx subscriptions added in onViewCreated and refreshThreadContent. onDestroyView
     * calls clear() rather than unsubscribe(), so in RxJava 1 the same composite stays usable for
     * the next view.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * The injected fields are package-visible so that component.injectMembers in onCreateComponent
     * can set them. They are null until onCreate has run.
     */
    @Inject
    CategoryManager categoryManager;
    @Inject
    ShareUrlGenerator shareUrlGenerator;
    @Inject
    DiscussionActionHandler discussionActionHandler;
    @Inject
    DiscussionSessionManager sessionManager;
    @Inject
    WikiaAccountManager wikiaAccountManager;

    /**
     * Convenience overload that defaults isFromDiscussions to false. That flag only chooses which
     * tracking event editProfile sends.
     */
    public static MyContentProfileFragment newInstance(@Nonnull String discussionDomain,
                                                       @Nonnull String siteId,
                                                       @Nonnull String userId,
                                                       @Nonnull String username,
                                                       @Nullable String avatarUrl,
                                                       @Nullable PostCreator.Badge badge) {
        return newInstance(discussionDomain,
                siteId,
                userId,
                username,
                avatarUrl,
                badge,
                false);
    }

    /**
     * Checks the arguments when the fragment is created, not later in onViewCreated. A site id of
     * "0" fails Guava's checkState with IllegalStateException. checkNotEmpty is used inline, so it
     * returns the checked string, which is what gets stored. The avatar URL and badge may be null.
     */
    public static MyContentProfileFragment newInstance(@Nonnull String discussionDomain,
                                                       @Nonnull String siteId,
                                                       @Nonnull String userId,
                                                       @Nonnull String username,
                                                       @Nullable String avatarUrl,
                                                       @Nullable PostCreator.Badge badge,
                                                       boolean isFromDiscussions) {
        MyContentProfileFragment fragment = new MyContentProfileFragment();
        Bundle args = new Bundle();
        Preconditions.checkState(!"0".equals(siteId), "Site id in profile should not be 0");
        args.putString(KEY_DISCUSSION_DOMAIN, com.cydanix.api.util.Preconditions.checkNotEmpty(discussionDomain));
        args.putString(KEY_SITE_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(siteId));
        args.putString(KEY_USER_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(userId));
        args.putString(KEY_USERNAME, com.cydanix.api.util.Preconditions.checkNotEmpty(username));
        args.putString(KEY_AVATAR_URL, avatarUrl);
        args.putSerializable(KEY_BADGE, badge);
        args.putBoolean(KEY_FROM_DISCUSSIONS, isFromDiscussions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate so that categoryManager and the other injected fields already
        // exist when onViewCreated builds the adapter and when createAdapter passes
        // categoryManager on.
        onCreateComponent();
    }

    public void onCreateComponent() {
        // The casts assume the application has registered a MyContentProfileFragmentComponent
        // builder for this fragment class. Any other builder type fails with ClassCastException.
        // The module receives this fragment.
        MyContentProfileFragmentComponent.Builder builder =
                (MyContentProfileFragmentComponent.Builder) SingleWikiaApplication.get(getContext())
                        .getFragmentComponentBuilder(MyContentProfileFragment.class);

        MyContentProfileFragmentComponent component =
                (MyContentProfileFragmentComponent) builder.module(new MyContentProfileFragmentComponent.MyContentProfileFragmentModule(this))
                        .build();
        component.injectMembers(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_content_profile, container, false);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_content_recycler_view);
        // Kept in a field because the load-more scroll filter in onViewCreated needs the layout
        // manager as well as the adapter.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        serverErrorView = view.findViewById(R.id.retry_btn);
        noConnectionView = view.findViewById(R.id.no_network);
        swipeToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeToRefreshLayout.setOnRefreshListener(this);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Turning change animations off makes the many notifyItemChanged calls (upvotes, edits,
        // badge, bio expand) rebind the rows in place instead of cross-fading. The cast assumes
        // the RecyclerView's default animator, which is a SimpleItemAnimator.
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads back what newInstance stored. The required strings are checked again with
        // checkNotEmpty. avatarUrl and badge may come back null.
        Bundle arguments = getArguments();
        discussionDomain = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_DISCUSSION_DOMAIN));
        siteId = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_SITE_ID));
        String username = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_USERNAME));
        String avatarUrl = arguments.getString(KEY_AVATAR_URL);
        userId = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_USER_ID));
        isFromDiscussions = arguments.getBoolean(KEY_FROM_DISCUSSIONS);
        PostCreator.Badge badge = (PostCreator.Badge) arguments.getSerializable(KEY_BADGE);

        setHasOptionsMenu(true);

        // Builds a placeholder profile from the arguments alone, with the two remaining fields
        // null. The header can then show the name and avatar before the presenter supplies the
        // full profile.
        UserProfile userProfile = new UserProfile(username, avatarUrl, null, null);

        // Null on first creation. After a configuration change, the presenter gets its own saved
        // state back so it can resume.
        ProfilePresenter.PresenterState savedState = null;
        if (savedInstanceState != null) {
            savedState = (ProfilePresenter.PresenterState) savedInstanceState.getSerializable(STATE_PRESENTER);
        }
        // The fragment is passed twice: once as the LibraryWrapper (session and connection
        // queries) and once as the UiListener (screen updates). Network work uses the network
        // scheduler, and callbacks come back on the main thread.
        presenter = new ProfilePresenter(siteId, userId, userProfile, badge,
                MyAndroidNetworkSchedulers.networkScheduler(), MyAndroidSchedulers.mainThread(),
                this, this, savedState);

        // The coordinator and app bar belong to the host activity's layout, so they are found from
        // the root view, not from this fragment's view. Snackbars are anchored to the coordinator.
        coordinatorLayout = (CoordinatorLayout) view.getRootView().findViewById(R.id.coordinator_layout);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        int spacing = getResources().getDimensionPixelSize(R.dimen.thread_list_item_divider);
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(spacing, ITEMS_WITHOUT_PADDING));

        int maxWidth = getResources().getDimensionPixelSize(R.dimen.window_max_width);
        recyclerView.addItemDecoration(new MaxWidthItemDecoration(maxWidth, ITEMS_WITHOUT_MARGIN));

        appBar = (AppBarLayout) view.getRootView().findViewById(R.id.app_bar_layout);
        // Sets where the refresh spinner starts and ends so it appears below the toolbar. Example:
        // a 56 px toolbar and a 16 px margin make the spinner travel from 28 px to 72 px.
        int AppActionBarHeight = Utils.getToolbarHeight(getContext());
        int progressBarTopOffset = getResources().getDimensionPixelSize(R.dimen.profile_progress_top_margin);
        swipeToRefreshLayout.setProgressViewOffset(false,
                AppActionBarHeight / 2,
                AppActionBarHeight + progressBarTopOffset);

        // Three cases. On a fresh start, everything loads. On a restore with an empty saved list,
        // everything also loads. On a restore with items, the items are put back and only the
        // profile is refreshed. The saved list is never null after a restore, because
        // onSaveInstanceState always writes it.
        if (savedInstanceState == null) {
            presenter.loadInitData();
        } else {
            @SuppressWarnings("unchecked")
            List<ItemWrapper> adapterItems = (ArrayList<ItemWrapper>) savedInstanceState.getSerializable(STATE_ADAPTER_ITEMS);
            if (adapterItems.isEmpty()) {
                presenter.loadInitData();
            } else {
                adapter.addAllItems(adapterItems);
                presenter.loadUserProfile();
            }
            // Reopens the delete-all confirmation if it was showing when the state was saved.
            if (savedInstanceState.getBoolean(STATE_MODERATOR_DIALOG)) {
                showDeleteConfirmationDialog(presenter.getUsername());
            }
        }

        // Each click on an error view passes through the NetworkUtils.isConnected transformer
        // before it reaches the presenter. The server-error retry calls reloadData, and the
        // no-connection retry starts again from loadInitData.
        subscription.addAll(
                RxView.clicks(serverErrorView)
                        .compose(NetworkUtils.isConnected(getContext()))
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                presenter.reloadData();
                            }
                        }),
                RxView.clicks(noConnectionView)
                        .compose(NetworkUtils.isConnected(getContext()))
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                presenter.loadInitData();
                            }
                        }),
                RxRecyclerView.scrollEvents(recyclerView)
                        .filter(LoadMoreInRecyclerViewHelper.filterIfShouldLoadMore(layoutManager, adapter, 10, 20))
                        .subscribe(presenter.getLoadMoreAction()),
                presenter.getTrackingLoadMoreObservable()
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object out) {
                                DiscussionsTrackerUtil.myContentMore();
                            }
                        }));

        // Each registration here has a matching unregistration in onDestroyView. The timestamp
        // passed to the notifier is 0 on a fresh start, because the adapter is still empty. After
        // a restore it is the first restored thread's response timestamp.
        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getContext(), this);
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this, getLoadedDataTimestamp());
        wikiaAccountManager.addAccountManagerCallback(this);

        // The action string must match the one used by whoever sends the edit-completed broadcast.
        // postBroadcastReceiver is a field initialised when the fragment is constructed, so it
        // already exists here.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(postBroadcastReceiver,
                        new IntentFilter("BROADCAST_EDIT_POST_COMPLETED"));
    }

    @Nonnull
    private UniversalAdapter createAdapter() {
        // A single MyContentListener serves as both the click listener and the option listener for
        // posts and threads. Its one Snackbar field therefore tracks moderation messages across
        // both kinds of item.
        MyContentListener myContentListener = new MyContentListener();

        // The managers cover every item kind this fragment adds: profile header, summary, post and
        // thread contributions, empty state, initial spinner, load-more spinner and load-more
        // error. Adding a new item kind needs a manager here.
        List<ViewHolderManager> viewHolders = Arrays.asList(
                new UserProfileAdapterManager(this, getAvailableScreenHeight()),
                new PostContributionSummaryAdapterManager(this),
                new PostContributionAdapterManager(getContext(), myContentListener, myContentListener, MyContentProfileFragment.this),
                new ThreadContributionAdapterManager(getContext(), myContentListener, myContentListener, categoryManager, MyContentProfileFragment.this),
                new EmptyPostContributionsAdapterManager(this),
                new LoadingSpinnerAdapterManager(),
                new LoadMoreSpinnerAdapterManager(),
                new LoadMoreErrorAdapterManager(this));

        return new UniversalAdapter(getContext(), viewHolders);
    }

    /**
     * Walks the items in order and returns the response timestamp of the first ThreadAdapterItem.
     * It returns 0 for an empty adapter or for a list that holds only replies.
     */
    private long getLoadedDataTimestamp() {
        if (adapter.getItemCount() > 0) {
            for (ItemWrapper item : adapter.getItems()) {
                Object obj = item.getItem();
                if (obj instanceof ThreadAdapterItem) {
                    return ((ThreadAdapterItem) obj).getThread().getResponseTimestamp();
                }
            }
        }
        return 0;
    }

    /**
     * Display height minus the status bar. For example, 1920 px minus a 63 px status bar gives
     * 1857 px, which is passed to the profile header manager.
     */
    private int getAvailableScreenHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y - getStatusBarHeight();
    }

    /**
     * Reads the platform's status_bar_height dimen. If no such resource exists, getIdentifier
     * returns 0 and the height stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings upvote state up to date if the login changed while the fragment was paused, and
        // lets the presenter check for a different user. The offset listener is added here and
        // removed in onPause, so it only fires while the fragment is in the foreground.
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getContext());
        presenter.checkUserChanged();
        appBar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        appBar.removeOnOffsetChangedListener(this);
        super.onPause();
    }

    /**
     * Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0). Any negative
     * offset disables it, so pulling down on a collapsed bar expands the bar instead of
     * refreshing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        boolean wasExpanded = verticalOffset == 0;
        swipeToRefreshLayout.setEnabled(wasExpanded);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_PRESENTER, presenter.getSavedState());
        // Stores the adapter's item list as a Serializable, so every wrapped item must be
        // serialisable. onViewCreated casts it back to ArrayList<ItemWrapper>.
        outState.putSerializable(STATE_ADAPTER_ITEMS, adapter.getItems());
        outState.putBoolean(STATE_MODERATOR_DIALOG, moderatorDialog != null && moderatorDialog.isShowing());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.profile_menu, menu);
    }

    /**
     * Until the adapter has items, all three entries stay hidden. Invite and edit additionally
     * require the owner's profile. showProfileScreen, showErrorScreen and the account callbacks
     * invalidate the menu so these rules are applied again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem inviteFriend = menu.findItem(R.id.profile_invite_friends);
        MenuItem shareUrl = menu.findItem(R.id.profile_share);
        MenuItem editProfile = menu.findItem(R.id.profile_edit);

        boolean isVisible = adapter.getItemCount() > 0;
        inviteFriend.setVisible(isVisible && presenter.isOwnerProfile());
        shareUrl.setVisible(isVisible);
        editProfile.setVisible(isVisible && presenter.isOwnerProfile());
    }

    /**
     * Returns true for the three profile entries to consume them. Anything else goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.profile_invite_friends) {
            Intent intent = InviteFriendsActivity.getInviteFriendsIntent(getContext(),
                    InviteFriendsPresenter.SourceContext.PROFILE);
            getActivity().startActivity(intent);
            return true;
        } else if (itemId == R.id.profile_edit) {
            editProfile();
            return true;
        } else if (itemId == R.id.profile_share) {
            shareProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEditProfileClicked() {
        editProfile();
    }

    /**
     * Reports the new bio state to tracking, then rebinds the header at position 0 so it redraws
     * expanded or collapsed.
     */
    @Override
    public void onProfileExpandClick(boolean isExpanded) {
        if (isExpanded) {
            TrackerUtil.bioExpand();
        } else {
            TrackerUtil.bioCollapse();
        }
        adapter.notifyItemChanged(PROFILE_POSITION);
    }

    /**
     * Drops clicks that arrive within CLICK_INTERVAL_MS of the last accepted one, so a double tap
     * opens the editor only once. The time is recorded before the activity starts.
     */
    private void editProfile() {
        if (System.currentTimeMillis() - lastEditClickedTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastEditClickedTime = System.currentTimeMillis();
        if (isFromDiscussions) {
            TrackerUtil.discussionProfileEdit();
        } else {
            TrackerUtil.profileEdit();
        }
        openProfileEditActivity(userId);
    }

    /**
     * Builds the share text from the profile's username, the app name and a profile URL formed
     * from the generated discussion URL and this user's id. It then opens the system share sheet.
     */
    private void shareProfile() {
        TrackerUtil.profileShare();
        String discussionUrl = shareUrlGenerator.generate(discussionDomain);
        String profileUrl = String.format(PROFILE_SHARE_URL_FORMAT, discussionUrl, userId);
        String share = getString(R.string.profile_share,
                presenter.getUsername(),
                getResources().getString(R.string.app_name),
                profileUrl);
        startActivity(IntentUtils.getShareIntentWithText(share));
    }

    private void openProfileEditActivity(String userId) {
        Intent intent = new Intent(getContext(), ProfileEditActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
    }

    /**
     * The follow-after-login result is checked first and separately, so it is handled whatever the
     * request code. After that, an edit result reloads only the profile on RESULT_OK. A new-thread
     * result always triggers a full reload, even when the user cancelled.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            FollowLoginIntentHelper.handleFollowActionAfterLogin(data, sessionManager.followingManager(), "home card");
        }

        if (requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
            presenter.loadUserProfile();
        } else if (requestCode == REQUEST_CODE_NEW_THREAD) {
            presenter.reloadData();
        }
    }

    /**
     * Positions come from getPostIndexes, and a negative position is ignored. The image and last
     * editor are converted once and shared by both branches. A reply item gets new content, editor
     * and title through with(). A thread item is updated through refreshThreadContent. The row is
     * rebound in both cases.
     */
    private void refreshPost(EditPostResponse editPostResponse, int position) {
        if (position >= 0) {
            ItemWrapper<?> item = adapter.getItem(position);
            Object itemData = item.getItem();
            ContentImage contentImage = ContentImage.transformStatic(editPostResponse.getContentImages());
            PostCreator lastEditor = null;
            // The response may have no last editor. In that case null is passed on to with().
            if (editPostResponse.getLastEditor() != null) {
                lastEditor = PostCreatorTransformation.transform(editPostResponse.getLastEditor());
            }

            if (itemData instanceof PostContributionAdapterItem) {
                PostContributionAdapterItem postContributionAdapterItem = (PostContributionAdapterItem) itemData;
                postContributionAdapterItem.setPostContribution(
                        postContributionAdapterItem.getPostContribution()
                                .with(new PostContent(editPostResponse.getRawContent(),
                                        editPostResponse.getOpenGraph(), contentImage), lastEditor, editPostResponse.getTitle()));
            } else if (itemData instanceof ThreadAdapterItem) {
                refreshThreadContent(editPostResponse, (ThreadAdapterItem) itemData, contentImage, lastEditor);
            }
            adapter.notifyItemChanged(position);
        }


    }

    /**
     * Looks up the edited post's forum in this site's category list. It then stores a new Thread
     * in the item with the edited title, content, image, editor and that category. The
     * subscription joins the composite, so it is cleared when the view is destroyed.
     */
    private void refreshThreadContent(final EditPostResponse editPostResponse, final ThreadAdapterItem item, final ContentImage contentImage, final PostCreator lastEditor) {
        subscription.add(categoryManager.categoryListObservable(siteId)
                .map(CategoryManager.findCategory(editPostResponse.getForumId()))
                .subscribe(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        Thread thread = item.getThread()
                                .with(new ThreadContent(editPostResponse.getTitle(), editPostResponse.getRawContent(),
                                        editPostResponse.getOpenGraph(), contentImage), lastEditor, category);
                        item.setThread(thread);
                    }
                }));
    }

    /**
     * Reached from the empty-contributions item. It opens thread creation with "profile" as the
     * source, and onActivityResult reloads the list when it returns.
     */
    @Override
    public void createPostClicked() {
        Intent intent = DiscussionsReplyActivity.getCreateThreadIntent(getActivity(), siteId,
                discussionDomain, "profile", FabEntryPoint.DISCUSSIONS, FabAction.TEXT);
        startActivityForResult(intent, REQUEST_CODE_NEW_THREAD);
    }

    /**
     * Returns the logged-in user's id from the account manager. The presenter uses it to decide,
     * among other things, whether this is the owner's profile.
     */
    @Override
    public String getLoggedUserId() {
        return wikiaAccountManager.getLoggedInUserId();
    }

    @Override
    public boolean hasDiscussionsModule() {
        // A new ConfigHelper is built on every call, so the answer always reflects the current
        // configuration.
        return new ConfigHelper(getContext()).isDiscussionsModuleEnabled();
    }

    @Override
    public boolean isConnected() {
        return NetworkUtils.isNetworkConnected(getContext());
    }

    /**
     * Marks every post and reply of this user as deleted in the session's moderation state, which
     * view holders read back through getModerationState.
     */
    @Override
    public void notifyAllPostsAndRepliesDeleted(String userId) {
        sessionManager.moderationStateManager().deleteAllUserPostsAndReplies(userId);
    }

    /**
     * Switches the animator to the list and refreshes the menu, whose visibility depends on the
     * adapter having items.
     */
    @Override
    public void showProfileScreen() {
        showView(VIEW_CONTENT);
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Shows the server-error view when the device is online and the no-connection view otherwise.
     * It only switches when that child is not already displayed, so repeated errors do not animate
     * again.
     */
    @Override
    public void showErrorScreen() {
        swipeToRefreshLayout.setRefreshing(false);
        int viewId = isConnected() ? VIEW_SERVER_ERROR : VIEW_CONNECTION_ERROR;
        if (viewAnimator.getDisplayedChild() != viewId) {
            showView(viewId);
        }

        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * The host activity is cast to AppBarLayoutCallback, so any activity hosting this fragment
     * must implement it.
     */
    private void showView(int contentId) {
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, ((AppBarLayoutCallback) getActivity()),
                VIEW_CONTENT, contentId);
    }

    /**
     * Stops the refresh spinner and wraps the new items. It inserts the summary at position 1 when
     * the count is positive, removes the trailing spinner, then appends. Example: from [profile,
     * spinner], three items with count 3 give [profile, summary, spinner], then [profile, summary,
     * p1, p2, p3].
     */
    @Override
    public void showData(List<BaseAdapterItem> items, int contributionCount, boolean isOwnerProfile) {
        swipeToRefreshLayout.setRefreshing(false);
        List<ItemWrapper> wrappedItems = new ArrayList<>();
        for (BaseAdapterItem item : items) {
            wrappedItems.add(new ItemWrapper<>(item));
        }

        if (contributionCount > 0) {
            showContributionSummary(contributionCount, isOwnerProfile);
        }
        removeSpinnerFromAdapter();
        hasLoadMoreError();
        adapter.addAllItems(wrappedItems);
    }

    /**
     * Only the final item is examined. The initial spinner and the load-more spinner are both
     * removed, and any other last item stays.
     */
    private void removeSpinnerFromAdapter() {
        int lastPosition = adapter.getItemCount() - 1;
        if (adapter.isItemTypeOf(lastPosition, LoadingSpinnerItem.class)
                || adapter.isItemTypeOf(lastPosition, LoadMoreSpinnerItem.class)) {
            adapter.removeItem(lastPosition);
        }
    }

    /**
     * Inserted once only. Later pages do not add a second summary or update its count.
     */
    private void showContributionSummary(int contributionCount, boolean isOwnerProfile) {
        if (!adapter.isItemTypeOf(CONTRIBUTION_SUMMARY_POSITION, PostContributionSummaryItem.class)) {
            PostContributionSummaryItem postContributionSummaryItem = new PostContributionSummaryItem(contributionCount, isOwnerProfile);
            adapter.addItem(CONTRIBUTION_SUMMARY_POSITION, new ItemWrapper<>(postContributionSummaryItem));
        }
    }

    /**
     * Appends the initial loading spinner at the end of the list. showData or showPostLoadingError
     * later removes it.
     */
    @Override
    public void addInitPostSpinner() {
        ItemWrapper<LoadingSpinnerItem> loadingSpinnerItem = new ItemWrapper<>(new LoadingSpinnerItem());
        adapter.addItem(loadingSpinnerItem);
    }

    /**
     * Replaces a trailing spinner with a single load-more error item. If the error item is already
     * last, repeated failures do not stack more of them.
     */
    @Override
    public void showPostLoadingError() {
        swipeToRefreshLayout.setRefreshing(false);
        removeSpinnerFromAdapter();
        if (!hasLoadMoreError()) {
            adapter.addItem(new ItemWrapper<>(new LoadMoreErrorItem()));
        }
    }

    @Override
    public void clearState() {
        adapter.clearItems();
    }

    private boolean hasLoadMoreError() {
        int lastPosition = adapter.getItemCount() - 1;
        return adapter.isItemTypeOf(lastPosition, LoadMoreErrorItem.class);
    }

    /**
     * When the discussions module is off, the refresh spinner is stopped here. Otherwise showData,
     * showErrorScreen or showPostLoadingError stops it. The owner's profile is cached for the
     * logged-in account. An existing header is updated in place, and otherwise a new one is
     * inserted at position 0 with the presenter's badge.
     */
    @Override
    public void addUserProfile(@NotNull UserProfile userProfile) {
        Preconditions.checkNotNull(userProfile);

        if (!hasDiscussionsModule()) {
            swipeToRefreshLayout.setRefreshing(false);
        }

        if (presenter.isOwnerProfile()) {
            ProfileStorage profileStorage = new ProfileStorage();
            profileStorage.storeUserProfile(wikiaAccountManager.getAccountForLoggedUser(), userProfile);
        }

        if (adapter.isItemTypeOf(PROFILE_POSITION, UserProfileAdapterItem.class)) {
            ((UserProfileAdapterItem) adapter.getItem(PROFILE_POSITION).getItem()).setUserProfile(userProfile);
            adapter.notifyItemChanged(PROFILE_POSITION);
        } else {
            UserProfileAdapterItem userProfileItem = new UserProfileAdapterItem(userId, userProfile, presenter.getBadge(), false, presenter.isOwnerProfile());
            adapter.addItem(PROFILE_POSITION, new ItemWrapper<>(userProfileItem));
        }
    }

    /**
     * Does nothing until the header item exists at position 0.
     */
    @Override
    public void showBadge(PostCreator.Badge badge) {
        if (adapter.isItemTypeOf(PROFILE_POSITION, UserProfileAdapterItem.class)) {
            ((UserProfileAdapterItem) adapter.getItem(PROFILE_POSITION).getItem()).setBadge(badge);
            adapter.notifyItemChanged(PROFILE_POSITION);
        }
    }

    /**
     * Swaps a trailing error item for a load-more spinner before asking for the next page again.
     * That spinner is later removed by showData or showPostLoadingError.
     */
    @Override
    public void onRetryClick() {
        int lastPosition = adapter.getItemCount() - 1;
        if (adapter.isItemTypeOf(lastPosition, LoadMoreErrorItem.class)) {
            adapter.removeItem(lastPosition);
            adapter.addItem(new ItemWrapper<>(new LoadMoreSpinnerItem()));
        }
        presenter.requestPostLoad();
    }

    /**
     * Comes from the summary item's delete-all button. It records the tap, then asks for
     * confirmation.
     */
    @Override
    public void onDeleteClicked() {
        DiscussionsTrackerUtil.deleteAllTapped();
        showDeleteConfirmationDialog(presenter.getUsername());
    }

    /**
     * Only the OK button starts the deletion through the presenter. Cancel has no listener and
     * just closes the dialog. The new dialog replaces the field so that onSaveInstanceState sees
     * the one currently shown.
     */
    private void showDeleteConfirmationDialog(String username) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Wikia_Dialog_AppCompat);
        builder.setMessage(getString(R.string.post_contribution_delete_confirmation, username));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DiscussionsTrackerUtil.deleteAllConfirmed();
                presenter.deleteAllPostsAndReplies();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        moderatorDialog = builder.create();
        moderatorDialog.show();
    }

    /**
     * Both snackbars are anchored to the activity's coordinator layout found in onViewCreated.
     */
    @Override
    public void showDeleteAllSuccessMessage() {
        Snackbar.make(coordinatorLayout, R.string.post_contribution_delete_success, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showDeleteAllErrorMessage() {
        Snackbar.make(coordinatorLayout, R.string.post_contribution_delete_error, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Undoes the registrations made in onViewCreated. It clears the subscriptions, detaches the
     * adapter from the RecyclerView and drops the view references. The presenter is destroyed
     * before the superclass call.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(postBroadcastReceiver);
        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);
        wikiaAccountManager.removeAccountManagerCallback(this);

        if (subscription != null && subscription.hasSubscriptions()) {
            subscription.clear();
        }
        viewAnimator = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
        layoutManager = null;

        serverErrorView = null;
        noConnectionView = null;
        swipeToRefreshLayout = null;
        presenter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Passes no thread id, so only items whose own post id equals postId are rebound.
     */
    @Override
    public void onRebindOnePostItem(String postId) {
        List<Integer> indexes = getPostIndexes(postId, null);
        for (Integer index : indexes) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Walks the adapter items, counting positions. A thread item matches on its post id. A reply
     * item matches on its post id, or on its thread id when threadId is given. Example: editing a
     * thread with post P in thread T matches the thread card for P and every listed reply in T.
     */
    private List<Integer> getPostIndexes(String postId, @Nullable String threadId) {
        ImmutableList.Builder<Integer> listBuilder = ImmutableList.builder();

        int i = 0;
        for (ItemWrapper itemWrapper : adapter.getItems()) {
            Object obj = itemWrapper.getItem();
            if (obj instanceof ThreadAdapterItem && postId.equals(((ThreadAdapterItem) obj).getThread().getPostId())) {
                listBuilder.add(i);
            }

            if (obj instanceof PostContributionAdapterItem) {
                PostContribution postContribution = ((PostContributionAdapterItem) obj).getPostContribution();
                if (postId.equals(postContribution.getContribution().getPostId())
                        || (threadId != null && threadId.equals(postContribution.getContribution().getThreadId()))) {
                    listBuilder.add(i);
                }
            }
            i++;
        }

        return listBuilder.build();
    }

    /**
     * Rebinds every row without changing the item list.
     */
    @Override
    public void onRebindAllPostItems() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * Notifications for other sites are ignored. For this site the whole list is rebound so that
     * view holders can show the new state.
     */
    @Override
    public void onPostNotExists(String siteId, String postId) {
        if (this.siteId.equals(siteId)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThreadNotExists(String siteId, String threadId) {
        if (this.siteId.equals(siteId)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts at the summary slot, so the profile header at position 0 is not rebound when the
     * login state changes.
     */
    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        adapter.notifyItemRangeChanged(CONTRIBUTION_SUMMARY_POSITION, adapter.getItemCount());
    }

    @Override
    public void onRefresh() {
        // Records the pull, then reloads through the presenter, which ends the spinner through its
        // result callbacks.
        DiscussionsTrackerUtil.pullToRefresh("profile");
        presenter.reloadData();
    }

    /**
     * Any account change may change who owns this profile, so the presenter is told and the
     * owner-only menu entries are re-evaluated.
     */
    @Override
    public void onAccountRemoved(Account account, boolean b) {
        presenter.notifyUserChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onAccountCreated() {
        presenter.notifyUserChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public ModerationStateManager.ModerationState getModerationState(Post post) {
        return sessionManager.moderationStateManager().getModerationState(post);
    }

    /**
     * Created when the fragment is constructed, so the same instance is registered in
     * onViewCreated and unregistered in onDestroyView. Every item matching the edited post or its
     * thread is patched.
     */
    private BroadcastReceiver postBroadcastReceiver = new EditPostBroadcastReceiver() {
        @Override
        protected void onEditedPostReceived(EditPostResponse editPostResponse) {
            for (int position : getPostIndexes(editPostResponse.getPostId(), editPostResponse.getThreadId())) {
                refreshPost(editPostResponse, position);
            }
        }
    };

    /**
     * One shared instance handles clicks and options for both posts and threads. It keeps the last
     * moderation snackbar so the next moderation action can dismiss it first.
     */
    private final class MyContentListener implements ThreadViewHolder.OnThreadClickedListener,
            ThreadViewHolder.OnThreadOptionClickedListener,
            FollowingAuthorizationCallback {
        private Snackbar snackbar;

        /**
         * Clicks on the profile already shown are ignored. Any other user's profile opens with
         * this fragment's discussion domain and site id.
         */
        @Override
        public void onUserProfileClicked(String userId, String username, String avatarUrl,
                                         @Nullable PostCreator.Badge badge) {
            if (!MyContentProfileFragment.this.userId.equals(userId)) {
                DiscussionsTrackerUtil.userTapped("profile");
                Intent intent = UserProfileActivity.getProfileIntent(getContext(),
                        discussionDomain,
                        userId,
                        username,
                        avatarUrl,
                        siteId,
                        badge);
                getActivity().startActivity(intent);
            }
        }

        /**
         * Builds the vote request from this site and domain, the post's thread and post ids,
         * whether it is a thread, and its current vote state. The manager's boolean result is
         * returned to the view holder.
         */
        @Override
        public boolean onUpVoteClicked(Post post, boolean upVoted, int position) {
            UpVoteManager.UpVoteParameters upVoteParameters = new UpVoteManager.UpVoteParameters(siteId,
                    post.getThreadId(),
                    discussionDomain,
                    post.getPostId(),
                    post.isThread(),
                    upVoted,
                    "profile",
                    "label");
            return UpVoteManager.get().onUpVoteClicked(getActivity(), MyContentProfileFragment.this, upVoteParameters);
        }

        /**
         * A thread opens the thread editor and a reply opens the reply editor, with isThread()
         * deciding which cast applies. It is not started for a result, because edits come back
         * through the local broadcast receiver.
         */
        @Override
        public void onEditClicked(Post post, int mPosition) {
            Intent intent;

            if (post.isThread()) {
                Thread thread = (Thread) post;
                intent = DiscussionsReplyActivity.getEditThreadIntent(getContext(), thread, discussionDomain, "profile");
            } else {
                intent = DiscussionsReplyActivity.getEditReplyIntent(getContext(), post, discussionDomain, "profile");
            }

            startActivity(intent);
        }

        @Override
        public void onMoreClicked(String s, int i) {

        }

        /**
         * The report is tracked at once, but the moderation call only runs after the user confirms
         * in the dialog.
         */
        @Override
        public void onReportClicked(final Post post, final ModerationType moderationType, int mPosition) {
            DiscussionsTrackerUtil.postReport("profile", post.isThread() ? "post" : "reply");

            ReportConfirmationDialog.show(getContext(), "profile", post.isThread(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onModerationClicked(post, moderationType, post.isThread());
                }
            });
        }

        /**
         * Approve, delete and lock skip confirmation and go straight to onModerationClicked.
         */
        @Override
        public void onApproveClicked(Post post, ModerationType moderationType, int mPosition) {
            DiscussionsTrackerUtil.postApprove("profile", post.isThread() ? "post" : "reply");
            onModerationClicked(post, moderationType, post.isThread());
        }

        @Override
        public void onDeleteClicked(Post post, ModerationType moderationType, int mPosition) {
            DiscussionsTrackerUtil.postModeration("profile", moderationType);
            onModerationClicked(post, moderationType, post.isThread());
        }

        @Override
        public void onLockClicked(Post post, ModerationType moderationType, int mPosition) {
            DiscussionsTrackerUtil.postModeration("profile", moderationType);
            onModerationClicked(post, moderationType, post.isThread());
        }

        /**
         * Dismisses any earlier snackbar, then sends an operation built from this site, the post's
         * ids and its creator's id, together with the post's current moderation state. The
         * listener stores whichever snackbar it shows so the next call can dismiss it.
         */
        private void onModerationClicked(Post post, ModerationType moderationType, boolean isThread) {
            PostListUtils.dismissSnackbar(snackbar);

            ModerationStateManager.ModerationOperation moderationOperation = new ModerationStateManager.ModerationOperation(moderationType,
                    siteId,
                    isThread,
                    post.getThreadId(),
                    post.getPostId(),
                    post.getCreator().getId());

            sessionManager.moderationStateManager().onModerationClicked(getContext(),
                    moderationOperation,
                    ModerationStateManager.ModerationState.from(post),
                    new ModerationStateManager.OnDisplaySnackbarListener() {
                        @Override
                        public void displaySnackbarWithAction(String message, String actionText, View.OnClickListener listener) {
                            MyContentListener.this.snackbar = PostListUtils.displayModerationSnackbar(coordinatorLayout,
                                    message,
                                    actionText,
                                    listener);
                        }

                        @Override
                        public void displaySnackbar(String message) {
                            MyContentListener.this.snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    });
        }

        /**
         * Opens the exact reply within its thread, on this site and domain.
         */
        @Override
        public void onPostItemClicked(Post post) {
            DiscussionsTrackerUtil.replyCardTapped();
            Intent intent = com.cydanix.discussions.utils.IntentUtils.getExactPostIntent(getContext(), discussionDomain,
                    siteId, post.getThreadId(), post.getPostId());
            getActivity().startActivity(intent);
        }

        /**
         * Opens the thread using its id and title.
         */
        @Override
        public void onThreadItemClicked(Thread thread) {
            DiscussionsTrackerUtil.postCardTapped("profile");
            Intent intent = com.cydanix.discussions.utils.IntentUtils.getIndividualThreadIntent(getContext(), discussionDomain,
                    siteId, thread.getThreadId(), thread.getContent().getTitle());
            getActivity().startActivity(intent);
        }

        @Override
        public void onReplyButtonClicked(String threadId, String s) {
            discussionActionHandler.onReplyButtonClicked(getContext(), discussionDomain, siteId, threadId, "profile");
        }

        /**
         * Combines the generated discussion URL for this domain with the post URL into a share
         * intent.
         */
        @Override
        public void onPostShared(String url) {
            String shareUrl = shareUrlGenerator.generate(discussionDomain);
            Intent intent = DiscussionsIntentHelper.getThreadShareIntent(getContext().getString(R.string.post_share_text), shareUrl, url);
            getActivity().startActivity(intent);
        }

        /**
         * Follow and unfollow pass the fragment and this listener, which gets login and
         * authorisation callbacks through FollowingAuthorizationCallback.
         */
        @Override
        public void onThreadFollowClicked(Thread thread) {
            DiscussionsTrackerUtil.follow("profile");
            sessionManager.followingManager().follow(thread, MyContentProfileFragment.this, this, false);
        }

        @Override
        public void onThreadUnfollowClicked(Thread thread) {
            DiscussionsTrackerUtil.unfollow("profile");
            sessionManager.followingManager().unfollow(thread, MyContentProfileFragment.this, this, false);
        }

        /**
         * Starts login from the fragment. The result is handled first in onActivityResult through
         * FollowLoginIntentHelper.
         */
        @Override
        public void onThreadFollowRequestLogin(Thread thread) {
            DiscussionsTrackerUtil.landingModalOpened("profile");
            FollowLoginIntentHelper.startLoginActivity(MyContentProfileFragment.this, thread);
        }

        /**
         * Logs out before handing off to the helper, so the account state is cleared before the
         * follow request is retried or redirected.
         */
        @Override
        public void onUnauthorizedFollowRequest(Thread thread, boolean followAction) {
            wikiaAccountManager.logOut();
            FollowLoginIntentHelper.handleUnauthorizeFollowRequest(MyContentProfileFragment.this, thread, followAction);
        }

        @Override
        public boolean isThreadFollowed(Thread thread) {
            return sessionManager.followingManager().isFollowed(thread);
        }

        /**
         * Tracks whether the image came from a thread or a reply, then opens the lightbox for that
         * content.
         */
        @Override
        public void onImageClicked(ContentImage image, String contentId, boolean isThread) {
            LightboxTrackerUtil.lightboxOpened("profile", isThread ? "post" : "reply");
            Intent intent = com.cydanix.discussions.utils.IntentUtils.getLightboxIntent(getContext(), discussionDomain, contentId, image);
            startActivity(intent);
        }
    }
}
