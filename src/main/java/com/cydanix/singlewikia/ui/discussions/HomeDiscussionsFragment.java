/*
 * Shows a home-page card of trending discussion threads for one site, in a staggered grid capped
 * at the column count times four rows. Each onResume calls loadData. It fetches the list on a
 * background executor, then on the UI thread routes the response to onSuccess or onError, and then
 * tells the parent fragment's OnLoadedCallback that the section is done. onSuccess caches the list
 * in threadList, and displayThreadList rebuilds every adapter row from it and switches the
 * ViewAnimator child. The cached list survives recreation through the instance state. Login
 * changes, post-state events and missing-post events either reload or rebind that list, while taps
 * are delegated to the injected handler and managers.
 */
package com.cydanix.singlewikia.ui.discussions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.ui.BaseWikiDataFragment;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.view.StaggeredGridSpacingItemDecoration;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.following.FollowLoginIntentHelper;
import com.cydanix.discussions.following.FollowingAuthorizationCallback;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.utils.DiscussionsUtils;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.ui.profile.ThreadAdapterItem;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.util.IntentHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class HomeDiscussionsFragment extends BaseWikiDataFragment implements
        ThreadViewHolder.OnThreadClickedListener,
        ThreadViewHolder.OnThreadOptionClickedListener,
        FollowingAuthorizationCallback,
        PostStateChangedNotifier.OnPostStateChangedListener,
        UpVoteManager.OnLoggedStatusChangedListener,
        ModerationStateProvider,
        Loadable {
    /**
     * Argument and saved-state keys. The wikiData argument is stored under a literal key in
     * newInstance rather than under a constant here.
     */
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String STATE_THREAD_LIST = "threadList";
    private static final String STATE_DISCUSSIONS_AD_ID = "discussionsAdId";

    public static final String TAG = "TrendingFragment";

    /**
     * Rows shown in the grid. It is multiplied by threadColumnCount for both the request limit and
     * the display cap, so with 2 columns, 8 threads are requested and at most 8 are shown.
     */
    private static final int THREADS_ROWS_LIMIT = 4;

    /**
     * These are child indices passed to ViewAnimator.setDisplayedChild, so they must match the
     * order of the ViewAnimator's children in the layout.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_RECYCLER = 1;
    private static final int VIEW_NO_CONNECTION = 2;

    /**
     * Read from resources in onCreate, so it is set before onViewCreated builds the grid and
     * before loadData computes the request limit.
     */
    private int threadColumnCount;

    private String discussionDomain;
    private String siteId;

    private RecyclerView recyclerView;
    private ViewAnimator viewAnimator;

    /**
     * Holds the last loaded or restored list, or null before either. The rebind callbacks return
     * early while it is null.
     */
    @Nullable
    private List<Thread> threadList;

    @Inject
    CategoryManager categoryManager;
    @Inject
    WikiaAccountManager wikiaAccountManager;
    @Inject
    DiscussionActionHandler discussionActionHandler;
    @Inject
    DiscussionSessionManager sessionManager;

    /**
     * Set the first time a list is displayed. After that, onError leaves the existing content on
     * screen instead of switching to the no-connection view or hiding the section.
     */
    private boolean wasDataSuccessfullyLoaded = false;
    /**
     * Set from the parent fragment in onAttach and cleared in onDetach. It is null when there is
     * no parent fragment, or after detaching.
     */
    private OnLoadedCallback onLoadedCallback;
    /**
     * Becomes true after any finished load, successful or not, or after a restored list is shown.
     * Nothing in this class sets it back to false.
     */
    private boolean isLoaded = false;
    private String adId;
    private HomeDiscussionsAdapter adapter;

    /**
     * The Preconditions checks throw at creation time if wikiData is null or siteId is empty,
     * rather than failing later in onCreate or in a request. discussionDomain is stored as given.
     */
    public static HomeDiscussionsFragment newInstance(@Nonnull WikiData wikiData, @Nonnull String discussionDomain, @Nonnull String siteId) {
        HomeDiscussionsFragment fragment = new HomeDiscussionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        args.putString(KEY_DISCUSSION_DOMAIN, discussionDomain);
        args.putString(KEY_SITE_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(siteId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the parent fragment does not implement
        // OnLoadedCallback. A missing parent yields null, which onFragmentLoaded tolerates.
        onLoadedCallback = (OnLoadedCallback) getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        discussionDomain = arguments.getString(KEY_DISCUSSION_DOMAIN);
        siteId = arguments.getString(KEY_SITE_ID);

        threadColumnCount = getResources().getInteger(R.integer.home_discussions_column_count);
    }

    @Override
    protected void onCreateComponent() {
        // Gets the subcomponent builder registered for this class and gives it a module wrapping
        // this fragment. It then fills the four @Inject fields, which onViewCreated and the click
        // handlers depend on.
        BaseApplication baseApplication = BaseApplication.get(getContext());
        HomeDiscussionsFragmentComponent component = ((HomeDiscussionsFragmentComponent.Builder) baseApplication
                .getFragmentComponentBuilder(HomeDiscussionsFragment.class))
                .module(new HomeDiscussionsFragmentComponent
                        .HomeDiscussionsFragmentModule(this))
                .build();

        component.injectMembers(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onLoadedCallback = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_discussions_section, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Turning off nested scrolling keeps the grid from taking part in nested scrolling with
        // the container around it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(threadColumnCount, StaggeredGridLayoutManager.VERTICAL));

        int spacing = getResources().getDimensionPixelSize(R.dimen.discussions_item_margin);
        recyclerView.addItemDecoration(new StaggeredGridSpacingItemDecoration(threadColumnCount, spacing));

        // The fragment itself serves as the thread click listener, the option click listener and
        // the moderation state provider.
        adapter = new HomeDiscussionsAdapter(getContext(), this, this, categoryManager, this);
        recyclerView.setAdapter(adapter);

        TextView viewAllButton = (TextView) view.findViewById(R.id.view_all_button);
        // Opens the full thread list for the same language, domain and site, and records the tap
        // first.
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussionsTrackerUtil.homeCardViewMoreTapped();
                Intent threadListsIntent = IntentHelper.getThreadListsIntent(getActivity(),
                        getWikiData().getLangCode(), discussionDomain, siteId);
                startActivity(threadListsIntent);
            }
        });

        LinearLayout noNetwork = (LinearLayout) view.findViewById(R.id.no_network);
        // The no-network view doubles as a retry button: it shows the spinner, then requests the
        // list again.
        noNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(VIEW_PROGRESS);
                loadData();
            }
        });

        // Restores the list saved in onSaveInstanceState so the card appears immediately. onResume
        // still reloads afterwards.
        if (savedInstanceState != null) {
            threadList = (List<Thread>) savedInstanceState.getSerializable(STATE_THREAD_LIST);
            adId = savedInstanceState.getString(STATE_DISCUSSIONS_AD_ID);
        }

        if (threadList != null) {
            displayThreadList(threadList);
            // A restored list counts as loaded, so the parent is told right away without waiting
            // for the network.
            onFragmentLoaded(onLoadedCallback);
        } else {
            showView(VIEW_PROGRESS);
        }

        // These listeners are unregistered in onDestroyView, which ties callbacks to the view's
        // lifetime. The timestamp is read from adapter rows, which exist here only if a list was
        // just restored above; otherwise it is 0.
        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getActivity(), this);
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this, getLoadedDataTimestamp());
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and layout manager before clearing the fields releases the
        // references the views hold. The adapter field itself is kept.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);

        viewAnimator = null;
        recyclerView = null;

        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes vote state if the login changed while the fragment was away, then always
        // reloads. The card is therefore refetched on every resume, even right after a restore.
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getActivity());

        loadData();
    }

    /**
     * Returns the response timestamp of the first ThreadAdapterItem row. It returns 0 when the
     * adapter is empty or holds no such row.
     */
    private long getLoadedDataTimestamp() {
        if (adapter.getItemCount() > 0) {
            for (ItemWrapper itemWrapper : adapter.getItems()) {
                Object item = itemWrapper.getItem();
                if (item instanceof ThreadAdapterItem) {
                    return ((ThreadAdapterItem) item).getThread().getResponseTimestamp();
                }
            }
        }

        return 0L;
    }

    private void loadData() {
        // Requests page 0 of trending threads in descending order, using the small response group,
        // limited to threadColumnCount * THREADS_ROWS_LIMIT, viewable only. The blocking call runs
        // on the background executor.
        Task.call(new Callable<ThreadListResponse>() {
            @Override
            public ThreadListResponse call() throws ParseResponseException, IOException {
                return ThreadListRequest.create(siteId)
                        .sortType(ThreadListRequest.SortType.TRENDING)
                        .sortDirection(ThreadListRequest.SortDirection.DESCENDING)
                        .responseGroup(ThreadListRequest.ResponseGroup.SMALL)
                        .limit(threadColumnCount * THREADS_ROWS_LIMIT)
                        .viewableOnly(true)
                        .page(0)
                        .call();
            }
        }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<ThreadListResponse, Void>() {
                    @Override
                    public Void then(Task<ThreadListResponse> task) {
                        // Only a finished task whose response reports success is displayed. Every
                        // other outcome, including a successful transport with a failed response,
                        // goes to onError.
                        if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                            onSuccess(task.getResult());
                        } else {
                            onError();
                        }

                        // Runs after success and failure alike, so the parent learns this section
                        // is finished even when the request failed.
                        onFragmentLoaded(onLoadedCallback);

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, Void>() {

                    // Catches a failure inside the UI-thread stage itself, for example an
                    // exception thrown from onSuccess, and falls back to onError.
                    @Override
                    public Void then(Task<Void> task) {
                        if (!BoltsUtils.isFinished(task)) {
                            onError();
                        }
                        return null;
                    }
                });
    }

    private void onSuccess(ThreadListResponse response) {
        // A response can arrive after the fragment has been removed; isAdded stops any view
        // updates in that case.
        if (!isAdded()) {
            return;
        }
        ThreadsStateManager.get().onThreadListLoaded(this, response, true);

        // The cache is replaced only on success, so a failed reload keeps the previous list for
        // rebinds and saved state.
        threadList = response.getThreadList();
        displayThreadList(threadList);
    }

    private void displayThreadList(@Nonnull List<Thread> threads) {
        // Set before the emptiness check, so an empty result also counts as loaded for later
        // onError calls.
        wasDataSuccessfullyLoaded = true;

        // Every display clears all rows and rebuilds them from the list. This is how the rebind
        // callbacks refresh vote and follow state.
        adapter.replaceItems(Collections.<ItemWrapper>emptyList());

        // An empty result hides the whole section rather than showing an empty grid.
        if (threads.isEmpty()) {
            viewAnimator.setVisibility(View.GONE);
        } else {
            // The iterator is advanced exactly itemsCount times, and itemsCount never exceeds the
            // list size, so next() cannot run past the end. For example, 10 threads in 2 columns
            // show 8, and 3 threads show 3.
            int itemsCount = calculateGridItemsCount(threads);
            Iterator<Thread> iterator = threads.iterator();
            for (int i = 0; i < itemsCount; i++) {
                adapter.addItem(new ItemWrapper(new ThreadAdapterItem(iterator.next())));
            }

            viewAnimator.setVisibility(View.VISIBLE);
            showView(VIEW_RECYCLER);
        }
    }

    private int calculateGridItemsCount(@Nonnull List<Thread> threads) {
        return Math.min(threads.size(), threadColumnCount * THREADS_ROWS_LIMIT);
    }

    private void onError() {
        // Errors after a successful display are ignored. A null activity means the fragment is
        // detached, so nothing is touched. Without a network connection the retry view appears;
        // with one, the section is hidden.
        if (!wasDataSuccessfullyLoaded && getActivity() != null) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                showView(VIEW_NO_CONNECTION);
            } else {
                viewAnimator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the cached list so onViewCreated can redisplay it. A null list is saved as null,
        // which leads to the progress view on restore.
        outState.putSerializable(STATE_THREAD_LIST, (ArrayList<Thread>) threadList);
        outState.putString(STATE_DISCUSSIONS_AD_ID, adId);
    }

    @Override
    public void onPostItemClicked(Post post) {
    }

    @Override
    public void onThreadItemClicked(Thread thread) {
        // Reports the thread's index in the cached list to tracking, which is -1 if the list does
        // not contain it, then opens the thread by id and title.
        DiscussionsTrackerUtil.homeCardTapped(threadList.indexOf(thread));
        discussionActionHandler.onPostItemClicked(getContext(), discussionDomain, siteId, thread.getThreadId(), thread.getContent().getTitle());
    }

    @Override
    public void onReplyButtonClicked(String threadId, String postId) {
        discussionActionHandler.onReplyButtonClicked(getContext(), discussionDomain, siteId, threadId, "home card");
    }

    @Override
    public void onPostShared(String postId) {
        startActivity(DiscussionsIntentHelper.getThreadShareIntent(getString(R.string.post_share_text), discussionDomain, postId));
    }

    @Override
    public void onReportClicked(Post post, ModerationType moderationType, int position) {

    }

    @Override
    public void onEditClicked(Post post, int position) {

    }

    @Override
    public void onMoreClicked(String threadId, int position) {

    }

    @Override
    public void onApproveClicked(Post post, ModerationType moderationType, int position) {

    }

    @Override
    public void onDeleteClicked(Post post, ModerationType moderationType, int position) {

    }

    @Override
    public void onLockClicked(Post post, ModerationType moderationType, int position) {

    }

    @Override
    public void onThreadFollowClicked(Thread thread) {
        // "home card" is passed as the source label in every follow, reply, login and upvote call
        // from this fragment.
        DiscussionsTrackerUtil.follow("home card");
        sessionManager.followingManager().follow(thread, this, this, false);
    }

    @Override
    public void onThreadUnfollowClicked(Thread thread) {
        DiscussionsTrackerUtil.unfollow("home card");
        sessionManager.followingManager().unfollow(thread, this, this, false);
    }

    @Override
    public void onThreadFollowRequestLogin(Thread thread) {
        DiscussionsTrackerUtil.landingModalOpened("home card");
        FollowLoginIntentHelper.startLoginActivity(this, thread);
    }

    @Override
    public void onUnauthorizedFollowRequest(Thread thread, boolean isFollow) {
        //current session is invalidated
        wikiaAccountManager.logOut();
        // Logs out before handing the refused follow to the helper, so the helper's login flow
        // starts from a signed-out state.
        FollowLoginIntentHelper.handleUnauthorizeFollowRequest(this, thread, isFollow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the login started by the follow flow resumes the follow
        // action carried in the result data; every other result is ignored here.
        if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            FollowLoginIntentHelper.handleFollowActionAfterLogin(data, sessionManager.followingManager(), "home card");
        }
    }

    @Override
    public boolean isThreadFollowed(Thread thread) {
        return sessionManager.followingManager().isFollowed(thread);
    }

    @Override
    public void onUserProfileClicked(String username, String avatarUrl, String userId, @Nullable PostCreator.Badge badge) {
        discussionActionHandler.onUserProfileClicked(getContext(), username, avatarUrl, userId, discussionDomain, siteId, badge);
    }

    @Override
    public boolean onUpVoteClicked(Post post, boolean upvote, int position) {
        String layout = "label";

        UpVoteManager.UpVoteParameters upVoteParameters = new UpVoteManager.UpVoteParameters(
                siteId,
                post.getThreadId(),
                discussionDomain,
                post.getPostId(),
                true,
                upvote,
                "home card",
                layout);
        // UpVoteManager decides the returned boolean. This fragment is passed as the listener that
        // is notified of login state changes.
        return UpVoteManager.get().onUpVoteClicked(getActivity(), this, upVoteParameters);
    }

    @Override
    public void onImageClicked(ContentImage contentImage, String postId, boolean isThreadParent) {
        String position = "home";
        // Images in the thread's opening post are tracked as "post", and all others as "reply".
        String type = isThreadParent ? "post" : "reply";
        LightboxTrackerUtil.lightboxOpened(position, type);

        Intent intent = IntentUtils.getLightboxIntent(getContext(), discussionDomain, postId, contentImage);
        startActivity(intent);
    }

    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        // A login change reloads the whole list so that the vote states match the new user.
        loadData();
    }

    @Override
    public void onRebindAllPostItems() {
        // There is nothing to rebind before the first list arrives. Otherwise every row is rebuilt
        // from the cached list.
        if (threadList == null) {
            return;
        }
        displayThreadList(threadList);
    }

    @Override
    public void onRebindOnePostItem(String postId) {
        if (threadList == null) {
            return;
        }
        int position = DiscussionsUtils.getPostPositionInThreadList(threadList, postId);
        // A negative position means the post is not in the cached list, so nothing changes.
        // Otherwise the whole grid is rebuilt, not just the one row.
        if (position >= 0) {
            // TODO handle more pages
            displayThreadList(threadList);
        }
    }

    @Override
    public void onPostNotExists(String siteId, String postId) {
        // Events for other sites are ignored. A missing post or thread on this site triggers a
        // full reload.
        if (this.siteId.equals(siteId)) {
            loadData();
        }
    }

    @Override
    public void onThreadNotExists(String siteId, String postId) {
        if (this.siteId.equals(siteId)) {
            loadData();
        }
    }

    @Override
    public void onFragmentLoaded(OnLoadedCallback onLoadedCallback) {
        // The flag is set even when there is no callback. This can run several times, once per
        // finished load and once on restore, and the parent is notified each time.
        isLoaded = true;
        if (onLoadedCallback != null) {
            onLoadedCallback.onLoaded(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * This needs viewAnimator, which is null between onDestroyView and the next onViewCreated.
     */
    protected void showView(int childId) {
        viewAnimator.setDisplayedChild(childId);
    }

    @Override
    public ModerationStateManager.ModerationState getModerationState(Post post) {
        return sessionManager.moderationStateManager().getModerationState(post);
    }

}
