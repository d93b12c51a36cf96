/*
 * Hosts the discussions screens. On a first start or a new intent, it reads the intent's action
 * and extras and adds either a thread-list tab fragment or a single-thread post list. It also adds
 * floating action buttons whose clicks start a new thread, sending signed-out users through login
 * first. Injection in onCreate has to come before any intent is handled, because handleIntent
 * reads the injected fields. Login results come back through onActivityResult, which either
 * replays the saved button action or opens the thread after an upvote login. An invite-friends
 * modal may open after a five-second timer, unless the activity pauses before the timer fires.
 */
package com.cydanix.discussions.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.fab.FabActionTracker;
import com.cydanix.commons.fab.FabEntryPoint;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.listeners.BottomBarLayoutCallback;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.discussions.R;
import com.cydanix.discussions.adapter.ThreadListEmptyViewHolder;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.ui.postlist.PostListFragment;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;
import com.cydanix.discussions.ui.threadlist.DiscussionsActivityComponent;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

public class DiscussionsActivity extends BaseToolbarActivity implements BottomBarLayoutCallback,
    ThreadListEmptyViewHolder.OnNewThreadClickListener {

    /**
     * Bundle keys that carry the clicked button's action and entry point through the login screen,
     * so handleFabActionAfterLogin can read them back.
     */
    private static final String KEY_FAB_ACTION = "login-fab-action";
    private static final String KEY_FAB_ENTRY_POINT = "login-fab-entry-point";
    /**
     * Marks a login started from a button click, so onActivityResult can tell it apart from other
     * results.
     */
    private static final int REQUEST_CODE_LOGIN = 341;
    @Inject
    InviteFriendsBridge inviteFriendsBridge;
    @Inject
    SchedulerProvider schedulerProvider;
    @Inject
    ThreadListTypeStorage threadListTypeStorage;
    @Inject
    FabActionTracker fabActionTracker;
    @Inject
    FabManager fabManager;
    @Inject
    WikiaAccountManager accountManager;

    /**
     * Pending timer for the invite-friends modal; onPause cancels it, so pausing within the five
     * seconds stops the modal from opening.
     */
    private Subscription modalSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before handleIntent, which uses inviteFriendsBridge and threadListTypeStorage;
        // before injection those fields are null.
        onCreateComponent();

        // On recreation the fragment manager restores the fragments already added, so the intent
        // is handled only on a first start.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        final boolean configTablet = getResources().getBoolean(R.bool.is_tablet_mode);

        final int configOrientation = getResources().getConfiguration().orientation;
        final boolean isPortrait = configOrientation == Configuration.ORIENTATION_PORTRAIT;

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // siteId is required here; it is passed to the manager to choose which button actions to
        // offer.
        final String siteId = Preconditions.checkNotEmpty(extras.getString("siteId"));

        // The flag is true on tablets in any orientation and on phones in portrait, so only a
        // phone in landscape asks with false. Each click is tracked before it is handled.
        addFloatingActionButtons(
            fabManager.getActions(siteId, configTablet || isPortrait),
            action -> {
                fabActionTracker.trackFabClick(action, FabEntryPoint.DISCUSSIONS.getName());
                handleFabAction(action, FabEntryPoint.DISCUSSIONS);
            }
        );
    }

    /**
     * A signed-in user goes straight to onNewThreadClick. Otherwise the action and entry point are
     * packed into a two-entry bundle and login is started for a result.
     */
    private void handleFabAction(@NonNull FabAction action, @NonNull FabEntryPoint entryPoint) {
        if (accountManager.isLoggedIn()) {
            onNewThreadClick(action);
        } else {
            final Bundle loginBundle = new Bundle(2);
            loginBundle.putSerializable(KEY_FAB_ACTION, action);
            loginBundle.putSerializable(KEY_FAB_ENTRY_POINT, entryPoint);

            startActivityForResult(
                WikiaLoginIntent.getLoginIntent(this, loginBundle),
                REQUEST_CODE_LOGIN
            );
        }
    }

    /**
     * Restores the values saved by handleFabAction and calls it again; if the account manager now
     * reports a login, the action reaches onNewThreadClick.
     */
    private void handleFabActionAfterLogin(@NonNull Intent loginIntent) {
        final Bundle loginBundle = WikiaLoginIntent.getLoginBundle(loginIntent);
        final FabAction action = (FabAction) loginBundle.getSerializable(KEY_FAB_ACTION);
        final FabEntryPoint entryPoint = (FabEntryPoint) loginBundle.getSerializable(KEY_FAB_ENTRY_POINT);
        handleFabAction(action, entryPoint);
    }

    @NonNull
    @Override
    public String getTrackingName() {
        return "DiscussionsActivity";
    }

    private void onCreateComponent() {
        ((DiscussionsActivityComponent) ((DiscussionsActivityComponent.Builder) ((SubcomponentBuilders) getBaseContext()
            .getApplicationContext()).getActivityComponentBuilder(DiscussionsActivity.class))
            .module(new DiscussionsActivityComponent.DiscussionsActivityModule(this))
            .build())
            .injectMembers(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNavigationButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // Replaces the stored intent with an empty one, so later getIntent calls no longer see
        // this intent's action or extras.
        setIntent(new Intent());
    }

    /**
     * Accepts three actions and throws IllegalStateException for any other. The thread list first
     * clears the whole back stack; a deep-linked thread also shows the back button.
     */
    private void handleIntent(final Intent intent) {
        handleInviteFriendsModal(intent);

        if ("com.cydanix.discussions.ui.VIEW_THREADS".equals(intent.getAction())) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setTitle(R.string.thread_list_title);
            addThreadsFragment(intent);
        } else if ("com.cydanix.discussions.ui.VIEW_INDIVIDUAL_THREAD".equals(intent.getAction())) {
            addIndividualThreadFragment(intent);
        } else if ("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD".equals(intent.getAction())) {
            addIndividualThreadFragment(intent);
            showBackButton();
        } else {
            throw new IllegalStateException("Wrong intent");
        }
    }

    /**
     * The condition is checked when the timer starts and again when it fires, so if wasModalOpened
     * becomes true in the meantime, nothing opens. The tick is observed on the scheduler returned
     * by schedulerProvider.main().
     */
    private void handleInviteFriendsModal(Intent intent) {
        if (shouldShowInviteFriendsModal(intent)) {
            modalSubscription = Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(schedulerProvider.main())
                .subscribe(tick -> {
                    if (shouldShowInviteFriendsModal(intent)) {
                        inviteFriendsBridge.startInviteFriendsModal(DiscussionsActivity.this);
                    }
                });
        }
    }

    private boolean shouldShowInviteFriendsModal(Intent intent) {
        return inviteFriendsBridge.isIntentWithModalAction(intent) &&
            !inviteFriendsBridge.wasModalOpened();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A timer that has already fired or been cancelled is skipped.
        if (modalSubscription != null && !modalSubscription.isUnsubscribed()) {
            modalSubscription.unsubscribe();
        }
    }

    /**
     * Missing extras arrive as null and are passed on unchanged. The list type goes into
     * threadListTypeStorage instead of into the fragment's arguments.
     */
    private void addThreadsFragment(Intent intent) {
        final String discussionDomain = intent.getStringExtra("discussionDomain");
        final String siteId = intent.getStringExtra("siteId");
        final ThreadListRequest.SortType sortType =
            (ThreadListRequest.SortType) intent.getSerializableExtra("sortType");
        final ThreadPagerAdapter.ThreadListType threadListType =
            (ThreadPagerAdapter.ThreadListType) intent.getSerializableExtra("threadListType");

        threadListTypeStorage.setRequestedThreadListType(threadListType);

        final Fragment threadTabFragment = ThreadTabFragment.newInstance(
            discussionDomain,
            siteId,
            sortType,
            intent.getStringArrayListExtra("selectedCategories")
        );

        // This tag is how onNewThreadClick and onLoginForUpvoteActivityResult find the fragment
        // later.
        addFragment(threadTabFragment, "ThreadTabFragment");
    }

    /**
     * threadId, siteId and discussionDomain are required, and absent booleans read as false. If a
     * postId is present, it must be non-empty and selects newExactPostInstance, which takes the
     * upvote and fromPush flags. Otherwise newInstance is used, which takes just_added_reply
     * instead.
     */
    private void addIndividualThreadFragment(Intent intent) {
        final Bundle extras = com.google.common.base.Preconditions.checkNotNull(intent.getExtras());
        if (!extras.containsKey("threadId")) {
            throw new IllegalStateException("Individual thread intent should contain at least thread id");
        }
        final String siteId = Preconditions.checkNotEmpty(extras.getString("siteId"));
        final String threadId = Preconditions.checkNotEmpty(extras.getString("threadId"));
        final String threadTitle = extras.getString("thread_title");

        final String discussionDomain = Preconditions
            .checkNotEmpty(extras.getString("discussionDomain"));

        final boolean fromNewPost = extras.getBoolean("just_added_reply", false);
        final boolean editReply = extras.getBoolean("edit");
        final boolean replyThread = extras.getBoolean("reply");
        final boolean upVote = extras.getBoolean("upvote");
        final boolean fromPush = extras.getBoolean("fromPush", false);

        Fragment fragment;
        if (extras.containsKey("postId")) {
            final String postId = Preconditions
                .checkNotEmpty(extras.getString("postId"));

            fragment = PostListFragment
                .newExactPostInstance(discussionDomain, siteId, threadId, postId, threadTitle,
                    editReply, replyThread, upVote, fromPush);
        } else {
            fragment = PostListFragment
                .newInstance(discussionDomain, siteId, threadId, threadTitle, fromNewPost,
                    editReply, replyThread);
        }

        addFragment(fragment, "postList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful button-click login replays the action. Every result then goes to
        // UpVoteManager and the superclass, and an upvote login is handled last.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            handleFabActionAfterLogin(data);
        }
        UpVoteManager.get().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (UpVoteManager.isLoginForUpdateRequest(requestCode)) {
            onLoginForUpvoteActivityResult(resultCode, data);
        }

    }

    /**
     * Acts only if login succeeded and a fragment tagged ThreadTabFragment exists. It then starts
     * an activity for the thread, using the domain, site and thread ids read from the login bundle
     * through UpVoteManager.
     */
    private void onLoginForUpvoteActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
            && getSupportFragmentManager()
            .findFragmentByTag("ThreadTabFragment") != null) {

            final Bundle extras = WikiaLoginIntent.getLoginBundle(data);
            String siteId = UpVoteManager.getSiteId(extras);
            String threadId = UpVoteManager.getThreadId(extras);

            Intent intent = IntentUtils.getIndividualThreadIntent(
                this,
                UpVoteManager.getDiscussionDomain(extras),
                siteId,
                threadId,
                null
            );
            startActivity(intent);
        }
    }

    @Override
    public void onNewThreadClick(final FabAction fabAction) {
        // If no fragment with this tag exists, for example while only a post list was added, the
        // click does nothing.
        final Fragment fragment = getSupportFragmentManager()
            .findFragmentByTag("ThreadTabFragment");
        if (fragment instanceof ThreadTabFragment) {
            ((ThreadTabFragment) fragment).onNewThreadClick(fabAction);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_discussions;
    }

    @NonNull
    @Override
    public Rect getBottomBarGlobalVisibleRect() {
        // A new, empty Rect with all coordinates zero.
        return new Rect(); // DiscussionsActivity doesn't manage the bottom bar
    }

    @Override
    public void hideBottomBarLayout() {
        // DiscussionsActivity doesn't manage the bottom bar
    }

    @Override
    public void showBottomBarLayout() {
        // DiscussionsActivity doesn't manage the bottom bar
    }
}
