package com.cydanix.discussions.ui.postlist;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.PermalinkRequest;
import com.cydanix.api.request.discussion.PostListRequest;
import com.cydanix.api.response.discussion.PostListResponse;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.commons.ui.lightbox.LightboxTrackerUtil;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.view.ListSpacingItemDecoration;
import com.cydanix.commons.view.MaxWidthItemDecoration;
import com.cydanix.discussions.R;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.adapter.PostListAdapter;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.following.FollowLoginIntentHelper;
import com.cydanix.discussions.following.FollowingAuthorizationCallback;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.cache.Cache;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.ui.reply.ReplyFragment;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.discussions.utils.PostListUtils;
import com.cydanix.discussions.view.ReportConfirmationDialog;
import com.cydanix.login.WikiaAccountManager;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The thread view: the first post of a thread and a page of its replies. The replies come newest first
 * (sortDirection=descending), so the page's next link holds older replies (the "view more" button of the
 * first post) and its previous link newer ones (an exact post's page: loaded on scrolling to the bottom).
 */
public class PostListFragment extends Fragment implements PostListAdapter.LoadMoreInterface,
        ThreadViewHolder.OnThreadOptionClickedListener,
        ModerationStateProvider,
        SwipeRefreshLayout.OnRefreshListener,
        FollowingAuthorizationCallback,
        PostStateChangedNotifier.OnPostStateChangedListener,
        UpVoteManager.OnLoggedStatusChangedListener,
        WikiaAccountManager.OnAccountManagerCallback {

    private static final String TRACKING_CONTEXT = "individual post";
    private static final String KEY_OLDER_LINK = "older_link";
    private static final String KEY_NEWER_LINK = "newer_link";
    private static final String KEY_REQUESTS_HANDLED = "requests_handled";
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_CODE_WRITE = 731;

    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_RECYCLER = 1;
    private static final int VIEW_ERROR = 2;
    private static final int VIEW_NO_CONNECTION = 3;

    @Inject
    CategoryManager categoryManager;
    @Inject
    WikiaAccountManager wikiaAccountManager;
    @Inject
    DiscussionActionHandler discussionActionHandler;
    @Inject
    DiscussionSessionManager sessionManager;
    @Inject
    ShareUrlGenerator shareUrlGenerator;
    @Inject
    Cache<Post> postCache;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private String discussionDomain;
    private String siteId;
    private String threadId;
    @Nullable
    private String postId;
    @Nullable
    private String threadTitle;
    private boolean fromNewPost;
    private boolean editRequested;
    private boolean replyRequested;
    private boolean upVoteRequested;
    private boolean fromPush;
    private boolean requestsHandled;
    @Nullable
    private String olderLink;
    @Nullable
    private String newerLink;
    private boolean isLoadingNewer;

    private PostListAdapter adapter;
    private RecyclerView recyclerView;
    private ViewAnimator viewAnimator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Snackbar snackbar;

    public static PostListFragment newInstance(@Nonnull String discussionDomain, @Nonnull String siteId,
                                               @Nonnull String threadId, @Nullable String threadTitle,
                                               boolean fromNewPost, boolean editThread, boolean replyThread) {
        final Bundle arguments = createArguments(discussionDomain, siteId, threadId, threadTitle, editThread, replyThread);
        arguments.putBoolean(IntentUtils.KEY_JUST_ADDED_REPLY, fromNewPost);
        return create(arguments);
    }

    public static PostListFragment newExactPostInstance(@Nonnull String discussionDomain, @Nonnull String siteId,
                                                        @Nonnull String threadId, @Nonnull String postId,
                                                        @Nullable String threadTitle, boolean editReply,
                                                        boolean replyThread, boolean upVote, boolean fromPush) {
        final Bundle arguments = createArguments(discussionDomain, siteId, threadId, threadTitle, editReply, replyThread);
        arguments.putString(IntentUtils.KEY_POST_ID, Preconditions.checkNotEmpty(postId));
        arguments.putBoolean(IntentUtils.KEY_UPVOTE, upVote);
        arguments.putBoolean(IntentUtils.KEY_FROM_PUSH, fromPush);
        return create(arguments);
    }

    private static Bundle createArguments(String discussionDomain, String siteId, String threadId,
                                          String threadTitle, boolean edit, boolean reply) {
        final Bundle arguments = new Bundle();
        arguments.putString(IntentUtils.KEY_DISCUSSION_DOMAIN, Preconditions.checkNotEmpty(discussionDomain));
        arguments.putString(IntentUtils.KEY_SITE_ID, Preconditions.checkNotEmpty(siteId));
        arguments.putString(IntentUtils.KEY_THREAD_ID, Preconditions.checkNotEmpty(threadId));
        arguments.putString(IntentUtils.KEY_THREAD_TITLE, threadTitle);
        arguments.putBoolean(IntentUtils.KEY_EDIT, edit);
        arguments.putBoolean(IntentUtils.KEY_REPLY, reply);
        return arguments;
    }

    private static PostListFragment create(Bundle arguments) {
        final PostListFragment fragment = new PostListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateComponent();
        final Bundle arguments = getArguments();
        discussionDomain = arguments.getString(IntentUtils.KEY_DISCUSSION_DOMAIN);
        siteId = arguments.getString(IntentUtils.KEY_SITE_ID);
        threadId = arguments.getString(IntentUtils.KEY_THREAD_ID);
        postId = arguments.getString(IntentUtils.KEY_POST_ID);
        threadTitle = arguments.getString(IntentUtils.KEY_THREAD_TITLE);
        fromNewPost = arguments.getBoolean(IntentUtils.KEY_JUST_ADDED_REPLY);
        editRequested = arguments.getBoolean(IntentUtils.KEY_EDIT);
        replyRequested = arguments.getBoolean(IntentUtils.KEY_REPLY);
        upVoteRequested = arguments.getBoolean(IntentUtils.KEY_UPVOTE);
        fromPush = arguments.getBoolean(IntentUtils.KEY_FROM_PUSH);
        if (savedInstanceState != null) {
            olderLink = savedInstanceState.getString(KEY_OLDER_LINK);
            newerLink = savedInstanceState.getString(KEY_NEWER_LINK);
            requestsHandled = savedInstanceState.getBoolean(KEY_REQUESTS_HANDLED);
        }
    }

    private void onCreateComponent() {
        PostListFragmentComponent component = (PostListFragmentComponent) ((PostListFragmentComponent.Builder)
                ((SubcomponentBuilders) getContext().getApplicationContext()).getFragmentComponentBuilder(PostListFragment.class))
                .module(new PostListFragmentComponent.PostListFragmentModule(this))
                .build();
        component.injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thread_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator_community);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.discussion_refresh_spinner_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.discussion_refresh_spinner_background);
        view.findViewById(R.id.error_layout).setOnClickListener(v -> loadThread());
        view.findViewById(R.id.no_network).setOnClickListener(v -> loadThread());

        adapter = new PostListAdapter(getActivity(), this, this, wikiaAccountManager.isLoggedIn(), categoryManager, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.thread_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.thread_list_item_divider)));
        recyclerView.addItemDecoration(new MaxWidthItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.discussions_max_width)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadNewerPosts();
                }
            }
        });

        if (!Strings.isNullOrEmpty(threadTitle)) {
            getActivity().setTitle(threadTitle);
        }

        UpVoteManager.get().registerOnLoggedStatusChangedListeners(getActivity(), this);
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this, 0);

        final List<Post> cachedPosts = savedInstanceState != null ? postCache.read(getCacheKey()) : null;
        if (cachedPosts != null && !cachedPosts.isEmpty() && cachedPosts.get(0) instanceof Thread) {
            adapter.insertThread((Thread) cachedPosts.get(0));
            adapter.addAllItems(cachedPosts.subList(1, cachedPosts.size()));
            showView(VIEW_RECYCLER);
        } else {
            loadThread();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UpVoteManager.get().updateUpVotesIfLoginStateChanged(getActivity());
        wikiaAccountManager.addAccountManagerCallback(this);
        adapter.setLoggedIn(wikiaAccountManager.isLoggedIn());
    }

    @Override
    public void onPause() {
        wikiaAccountManager.removeAccountManagerCallback(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_OLDER_LINK, olderLink);
        outState.putString(KEY_NEWER_LINK, newerLink);
        outState.putBoolean(KEY_REQUESTS_HANDLED, requestsHandled);
        if (adapter != null) {
            postCache.save(getCacheKey(), adapter.getItems());
        }
    }

    @Override
    public void onDestroyView() {
        UpVoteManager.get().unregisterOnLoggedStatusChangedListeners(this);
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);
        subscriptions.clear();
        isLoadingNewer = false;
        PostListUtils.dismissSnackbar(snackbar);
        super.onDestroyView();
        snackbar = null;
        viewAnimator = null;
        swipeRefreshLayout = null;
        recyclerView = null;
    }

    private String getCacheKey() {
        return String.valueOf(Objects.hashCode(getClass().getSimpleName(), siteId, threadId, postId));
    }

    private void loadThread() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getItems().isEmpty()) {
                showView(VIEW_NO_CONNECTION);
            } else {
                Toast.makeText(getContext(), R.string.connection_offline, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (adapter.getItems().isEmpty()) {
            showView(VIEW_PROGRESS);
        }
        final PostListRequest request = postId != null
                ? new PermalinkRequest(siteId, postId)
                : new PostListRequest(siteId, threadId);
        subscriptions.add(request.limit(PAGE_SIZE).viewableOnly(false).callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onThreadLoaded, error -> onLoadError()));
    }

    private void onThreadLoaded(PostListResponse response) {
        if (!response.isSuccess()) {
            if (response.getStatusCode() == 404) {
                PostStateChangedNotifier.get().notifyOnThreadNotExists(siteId, threadId);
                Toast.makeText(getContext(), R.string.post_deleted, Toast.LENGTH_LONG).show();
            }
            onLoadError();
            return;
        }
        final Thread thread = response.getThread();
        olderLink = response.getNextLink();
        newerLink = response.getPreviousLink();
        adapter.insertThread(thread);
        adapter.addAllItems(response.getReversedPostList());
        ThreadsStateManager.get().onThreadDetailsLoaded(thread);
        swipeRefreshLayout.setRefreshing(false);
        showView(VIEW_RECYCLER);
        if (Strings.isNullOrEmpty(threadTitle)) {
            getActivity().setTitle(thread.getContent().getTitle());
        }
        if (!requestsHandled) {
            requestsHandled = true;
            handleRequests(thread);
        }
    }

    /**
     * Carries out what the intent asked for once the thread is shown: scroll to the new reply or to
     * the exact post, open the reply or edit screen, upvote the post.
     */
    private void handleRequests(Thread thread) {
        final int postPosition = postId != null ? getPostPosition(postId) : -1;
        if (fromNewPost) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else if (postPosition > 0) {
            recyclerView.scrollToPosition(postPosition);
        }

        if (replyRequested) {
            onReplyButtonClicked(thread.getThreadId(), fromPush ? "push" : "button");
        } else if (editRequested && postId == null) {
            onEditClicked(thread, 0);
        } else if (editRequested && postPosition >= 0) {
            onEditClicked(adapter.getItem(postPosition), postPosition);
        } else if (upVoteRequested && postPosition >= 0) {
            final Post post = adapter.getItem(postPosition);
            if (!UpVoteManager.get().getUpVotesState(post).isUpVoted() && onUpVoteClicked(post, true, postPosition)) {
                adapter.notifyItemChanged(postPosition);
            }
        }
    }

    private void onLoadError() {
        swipeRefreshLayout.setRefreshing(false);
        if (adapter.getItems().isEmpty()) {
            showView(NetworkUtils.isNetworkConnected(getActivity()) ? VIEW_ERROR : VIEW_NO_CONNECTION);
        } else {
            Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void showView(int childId) {
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, (AppBarLayoutCallback) getActivity(),
                viewAnimator.getDisplayedChild(), childId);
    }

    private int getPostPosition(String postId) {
        final List<Post> posts = adapter.getItems();
        for (int i = 0; i < posts.size(); i++) {
            if (postId.equals(posts.get(i).getPostId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onRefresh() {
        DiscussionsTrackerUtil.pullToRefresh(TRACKING_CONTEXT);
        loadThread();
    }

    @Override
    public void onLoadMoreClicked() {
        if (!hasOlderData()) {
            return;
        }
        adapter.setLoadMoreBarToProgress();
        subscriptions.add(new PostListRequest(olderLink).callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        olderLink = response.getNextLink();
                        adapter.insertOlderPosts(response.getReversedPostList());
                    } else {
                        adapter.setLoadMoreBarToRetryButton();
                    }
                }, error -> adapter.setLoadMoreBarToRetryButton()));
    }

    @Override
    public boolean hasOlderData() {
        return !Strings.isNullOrEmpty(olderLink);
    }

    private void loadNewerPosts() {
        if (Strings.isNullOrEmpty(newerLink) || isLoadingNewer) {
            return;
        }
        isLoadingNewer = true;
        subscriptions.add(new PostListRequest(newerLink).callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    isLoadingNewer = false;
                    if (response.isSuccess()) {
                        newerLink = response.getPreviousLink();
                        adapter.addAllItems(response.getReversedPostList());
                    }
                }, error -> isLoadingNewer = false));
    }

    @Override
    public ModerationStateManager.ModerationState getModerationState(Post post) {
        return sessionManager.moderationStateManager().getModerationState(post);
    }

    @Override
    public boolean onUpVoteClicked(Post post, boolean upVoted, int position) {
        final UpVoteManager.UpVoteParameters parameters = new UpVoteManager.UpVoteParameters(
                siteId,
                post.getThreadId(),
                discussionDomain,
                post.getPostId(),
                post instanceof Thread,
                upVoted,
                TRACKING_CONTEXT,
                "label");
        return UpVoteManager.get().onUpVoteClicked(getActivity(), this, parameters);
    }

    @Override
    public void onImageClicked(ContentImage contentImage, String parentId, boolean isThread) {
        LightboxTrackerUtil.lightboxOpened(TRACKING_CONTEXT, isThread ? "post" : "reply");
        startActivity(IntentUtils.getLightboxIntent(getContext(), discussionDomain, parentId, contentImage));
    }

    @Override
    public void onReportClicked(Post post, ModerationType moderationType, int position) {
        final boolean isThread = post instanceof Thread;
        DiscussionsTrackerUtil.postReport(TRACKING_CONTEXT, isThread ? "post" : "reply");
        ReportConfirmationDialog.show(getContext(), TRACKING_CONTEXT, isThread,
                (dialog, which) -> onModerationClicked(post, moderationType));
    }

    @Override
    public void onApproveClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postApprove(TRACKING_CONTEXT, post instanceof Thread ? "post" : "reply");
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onDeleteClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postModeration(TRACKING_CONTEXT, moderationType);
        onModerationClicked(post, moderationType);
    }

    @Override
    public void onLockClicked(Post post, ModerationType moderationType, int position) {
        DiscussionsTrackerUtil.postModeration(TRACKING_CONTEXT, moderationType);
        onModerationClicked(post, moderationType);
    }

    private void onModerationClicked(Post post, ModerationType moderationType) {
        PostListUtils.dismissSnackbar(snackbar);
        final CoordinatorLayout coordinatorLayout = ((AppBarLayoutCallback) getActivity()).getCoordinatorLayout();
        sessionManager.moderationStateManager().onModerationClicked(getActivity(),
                new ModerationStateManager.ModerationOperation(moderationType, siteId, post instanceof Thread,
                        post.getThreadId(), post.getPostId(), post.getCreator().getId()),
                ModerationStateManager.ModerationState.from(post),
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
    public void onMoreClicked(String postId, int position) {
        DiscussionsTrackerUtil.morePostActions(TRACKING_CONTEXT);
    }

    @Override
    public void onPostShared(String postId) {
        final String generatedUrl = shareUrlGenerator.generate(discussionDomain);
        startActivity(DiscussionsIntentHelper.getThreadShareIntent(getString(R.string.post_share_text), generatedUrl, postId));
    }

    @Override
    public void onUserProfileClicked(String userId, String userName, String avatarUrl, @Nullable PostCreator.Badge badge) {
        discussionActionHandler.onUserProfileClicked(getContext(), userId, userName, avatarUrl, discussionDomain, siteId, badge);
    }

    @Override
    public void onEditClicked(Post post, int position) {
        final Intent intent = post instanceof Thread
                ? DiscussionsReplyActivity.getEditThreadIntent(getContext(), (Thread) post, discussionDomain, TRACKING_CONTEXT)
                : DiscussionsReplyActivity.getEditReplyIntent(getContext(), post, discussionDomain, TRACKING_CONTEXT);
        startActivityForResult(intent, REQUEST_CODE_WRITE);
    }

    @Override
    public void onReplyButtonClicked(String threadId, String source) {
        startActivityForResult(DiscussionsReplyActivity.getAddReplyIntent(getContext(), siteId, threadId,
                discussionDomain, true, TRACKING_CONTEXT, source), REQUEST_CODE_WRITE);
    }

    @Override
    public void onThreadFollowRequestLogin(Thread thread) {
        DiscussionsTrackerUtil.landingModalOpened(TRACKING_CONTEXT);
        FollowLoginIntentHelper.startLoginActivity(this, thread);
    }

    @Override
    public void onThreadFollowClicked(Thread thread) {
        DiscussionsTrackerUtil.follow(TRACKING_CONTEXT);
        sessionManager.followingManager().follow(thread, this, this, false);
    }

    @Override
    public void onThreadUnfollowClicked(Thread thread) {
        DiscussionsTrackerUtil.unfollow(TRACKING_CONTEXT);
        sessionManager.followingManager().unfollow(thread, this, this, false);
    }

    @Override
    public boolean isThreadFollowed(Thread thread) {
        return sessionManager.followingManager().isFollowed(thread);
    }

    @Override
    public void onUnauthorizedFollowRequest(Thread thread, boolean isFollow) {
        wikiaAccountManager.logOut();
        FollowLoginIntentHelper.handleUnauthorizeFollowRequest(this, thread, isFollow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FollowLoginIntentHelper.isFollowLoginSuccessful(requestCode, resultCode)) {
            FollowLoginIntentHelper.handleFollowActionAfterLogin(data, sessionManager.followingManager(), TRACKING_CONTEXT);
        } else if (requestCode == REQUEST_CODE_WRITE && resultCode == ReplyFragment.ACTION_WRITE_SUCCESS) {
            postId = null;
            fromNewPost = true;
            requestsHandled = false;
            replyRequested = editRequested = upVoteRequested = false;
            loadThread();
        }
    }

    @Override
    public void refreshAllUpVotesAfterLoggedStatusChanged() {
        loadThread();
    }

    @Override
    public void onRebindAllPostItems() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRebindOnePostItem(String postId) {
        final int position = getPostPosition(postId);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPostNotExists(String discussionId, String postId) {
        // the moderation state keeps the post shown as deleted
    }

    @Override
    public void onThreadNotExists(String discussionId, String threadId) {
        // nothing to do here: the thread stays shown until it is reloaded
    }

    @Override
    public void onAccountCreated() {
        adapter.setLoggedIn(true);
    }

    @Override
    public void onAccountRemoved(Account account, boolean isExplicitly) {
        adapter.setLoggedIn(false);
    }
}
