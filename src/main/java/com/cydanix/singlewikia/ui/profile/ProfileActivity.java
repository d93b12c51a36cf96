/*
 * Hosts a user profile screen: getProfileIntent and setProfileIntentData pack the user and site
 * identifiers into the intent extras, and handleIntent reads them back to add a
 * MyContentProfileFragment. On a fresh onCreate, the activity counts openings of other users'
 * profiles. When that count reaches exactly 2 and the invite-friends modal has never been opened,
 * it schedules the modal after a one-second delay, and initAdLoad skips ads. Results of
 * login-for-upvote requests are turned into navigation to the thread or post that was being
 * upvoted.
 */
package com.cydanix.singlewikia.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.profile.ProfileActivityComponent;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ProfileActivity extends BaseToolbarActivity {

    public static final String KEY_USERNAME = "username";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_AVATAR_URL = "avatar";
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_BADGE = "badge";
    public static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";


    public static Intent getProfileIntent(
            @Nonnull Context context,
            @Nonnull String discussionDomain,
            @Nonnull String userId,
            @Nonnull String userName,
            @Nullable String avatarUrl,
            @Nonnull String siteId,
            @Nullable PostCreator.Badge badge
    ) {
        Intent intent = new Intent();
        setProfileIntentData(intent, context,  discussionDomain, userId, userName, avatarUrl, siteId, badge);
        return intent;
    }

    public static void setProfileIntentData(
            @Nonnull Intent intent,
            @Nonnull Context context,
            @Nonnull String discussionDomain,
            @Nonnull String userId,
            @Nonnull String userName,
            @Nullable String avatarUrl,
            @Nonnull String siteId,
            @Nullable PostCreator.Badge badge
    ) {
        // Check order matters: a null context, or an empty userId, userName, siteId or
        // discussionDomain, throws before any later extra is written. The avatar URL and badge may
        // be null.
        intent.setClass(
                Preconditions.checkNotNull(context),
                ProfileActivity.class
        );
        intent.putExtra(KEY_USER_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(userId));
        intent.putExtra(KEY_USERNAME, com.cydanix.api.util.Preconditions.checkNotEmpty(userName));
        intent.putExtra(KEY_AVATAR_URL, avatarUrl);
        intent.putExtra(KEY_SITE_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(siteId));
        intent.putExtra(KEY_DISCUSSION_DOMAIN, com.cydanix.api.util.Preconditions.checkNotEmpty(discussionDomain));
        intent.putExtra(KEY_BADGE, badge);
    }

    @Inject
    InviteFriendsModalManager inviteFriendsModalManager;

    @Inject
    WikiaAccountManager wikiaAccountManager;

    @Inject
    SchedulerProvider schedulerProvider;

    /**
     * Holds the pending one-second modal timer so onPause can cancel it.
     */
    private Subscription modalSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because the lines below read wikiaAccountManager and
        // inviteFriendsModalManager.
        onCreateComponent();
        // The counter is bumped only on a first creation, not after a configuration change, and
        // only when the profile is not the logged-in user's own. It happens before super.onCreate,
        // so shouldShowInviteFriendsModal, which initAdLoad also consults, already counts this
        // opening.
        if (savedInstanceState == null && getIntent() != null && !TextUtils.equals(getIntent().getStringExtra(KEY_USER_ID), wikiaAccountManager.getLoggedInUserId())) {
            inviteFriendsModalManager.incrementProfileOpenCounter();
        }
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null && getIntent() != null) {
            if (shouldShowInviteFriendsModal()) {
                modalSubscription = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(schedulerProvider.main())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // The condition is checked again when the timer fires, because the
                                // modal may have been opened in the meantime.
                                if (shouldShowInviteFriendsModal()) {
                                    inviteFriendsModalManager.startModal(ProfileActivity.this, InviteFriendsPresenter.SourceContext.VIEW_PROFILE, InviteFriendsActivity.InviteLabel.FAMILIAR_FACES);
                                }
                            }
                        });
            }

            handleIntent(getIntent());
        }
    }

    private void onCreateComponent() {
        ProfileActivityComponent component = (ProfileActivityComponent) ((ProfileActivityComponent.Builder) SingleWikiaApplication.get(
                this
        ).getActivityComponentBuilder(
                ProfileActivity.class
        )).module(new ProfileActivityComponent.ProfileActivityModule(this)).build();
        // Assigns the three @Inject fields through the component built for this activity with a
        // module wrapping it.
        component.injectMembers(this);
    }

    @Override
    protected void initAdLoad() {
        if (shouldShowInviteFriendsModal()) {
            // When the modal is due, the ad manager is torn down instead of loading ads, so ads do
            // not compete with the modal.
            adManager.onDestroy();
        } else {
            super.initAdLoad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here means a modal whose one-second delay has not yet elapsed is never
        // started after the user leaves the screen.
        if (modalSubscription != null && !modalSubscription.isUnsubscribed()) {
            modalSubscription.unsubscribe();
        }
    }

    private boolean shouldShowInviteFriendsModal() {
        // Exact equality means the modal is offered only when the counter is 2, the second opening
        // of another user's profile; at 3 or more it is never offered, even if it was not opened.
        return !inviteFriendsModalManager.wasModalOpened() && inviteFriendsModalManager.getProfileOpenCounter() == 2;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);

        // Once the new intent has been handled, the stored intent is replaced with an empty one,
        // so later getIntent calls no longer carry these profile extras.
        setIntent(new Intent());
    }

    protected void handleIntent(Intent intent) {
        String userId = null;
        String username = null;
        String avatar = null;
        String discussionDomain = null;
        String siteId = null;
        PostCreator.Badge badge = null;

        // With no extras, every field stays null, and the fragment is keyed by the bare tag.
        Bundle extras = intent.getExtras();

        if (extras != null) {
            userId = extras.getString(KEY_USER_ID, "");
            username = extras.getString(KEY_USERNAME, "");
            avatar = extras.getString(KEY_AVATAR_URL);
            siteId = extras.getString(KEY_SITE_ID);
            discussionDomain = extras.getString(KEY_DISCUSSION_DOMAIN);
            badge = (PostCreator.Badge) extras.getSerializable(KEY_BADGE);
        }

        String fragmentTag = getFragmentTag(userId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment userProfileFragment = fragmentManager.findFragmentByTag(fragmentTag);

        // If a fragment for this user is already added, nothing changes. Otherwise the whole back
        // stack is popped so the new profile replaces any earlier ones rather than stacking on
        // them.
        if (userProfileFragment == null || !userProfileFragment.isAdded()) {
            clearFragmentStack();
            addProfileFragment(userId, username, avatar, discussionDomain, siteId, fragmentTag, badge);
        }
    }

    protected String getFragmentTag(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // A userId of "42" gives the tag MyContentProfileFragment.TAG + "_42", so each user's
            // profile fragment can be found by its own tag.
            return MyContentProfileFragment.TAG + "_" + userId;
        } else {
            return MyContentProfileFragment.TAG;
        }
    }

    private void clearFragmentStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar is restyled on every resume, with an empty title over a gradient background,
        // on top of the transparent-toolbar layout.
        initToolbar();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_base_transparent_toolbar;
    }

    protected void initToolbar() {
        Toolbar toolbar = getToolbar();

        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.drawable.profile_toolbar_gradient);
    }

    protected void addProfileFragment(String userId, String username, String avatarUrl, String discussionDomain, String siteId, String fragmentTag, @Nullable PostCreator.Badge badge) {
        MyContentProfileFragment fragment = MyContentProfileFragment.newInstance(discussionDomain, siteId, userId, username, avatarUrl, badge);
        addFragment(fragment, fragmentTag);
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.black);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UpVoteManager sees each result before the superclass and before the login-for-upvote
        // handling below.
        UpVoteManager.get().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (UpVoteManager.isLoginForUpdateRequest(requestCode)) {
            onLoginForUpvoteActivityResult(resultCode, data);
        }
    }

    private void onLoginForUpvoteActivityResult(int resultCode, Intent data) {
        // A cancelled or failed login leaves the user on the profile.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Bundle bundle = WikiaLoginIntent.getLoginBundle(data);

        String siteId = UpVoteManager.getSiteId(bundle);
        String threadId = UpVoteManager.getThreadId(bundle);
        String discussionDomain = UpVoteManager.getDiscussionDomain(bundle);
        String postId = UpVoteManager.getPostId(bundle);

        Intent intent;

        // With no post id, the whole thread opens; otherwise the view jumps to the exact post.
        if (postId == null) {
            intent = IntentUtils.getIndividualThreadIntent(this, discussionDomain, siteId, threadId, null);
        } else {
            intent = IntentUtils.getExactPostIntent(this, discussionDomain, siteId, threadId, postId);
        }
        startActivity(intent);
    }

    @Override
    public String getTrackingName() {
        return "ProfileActivity";
    }
}
