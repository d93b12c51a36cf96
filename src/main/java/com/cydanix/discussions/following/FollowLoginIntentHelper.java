/*
 * Routes the user to login when a follow or unfollow is rejected as unauthorized, and resumes a
 * pending follow afterwards. A rejected follow stores the thread in the login bundle and starts
 * login for a result. The fragment's result handling should then call isFollowLoginSuccessful()
 * and, when it returns true, handleFollowActionAfterLogin() to read the thread back and follow it.
 * A rejected unfollow only opens login, so nothing is retried.
 */
package com.cydanix.discussions.following;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.login.WikiaLoginIntent;

public class FollowLoginIntentHelper {

    private static final String KEY_THREAD_TO_FOLLOW = "thread_to_follow";
    /**
     * Identifies this helper's login result in isFollowLoginSuccessful(); any other request code
     * is ignored.
     */
    private static final int REQUEST_CODE = 215;

    private FollowLoginIntentHelper() {
    }

    public static void handleUnauthorizeFollowRequest(Fragment fragment, Thread threadToFollow, boolean isFollow){
        Toast.makeText(fragment.getContext(), R.string.toast_unauthorized, Toast.LENGTH_LONG).show();

        if(isFollow) {
            startLoginActivity(fragment, threadToFollow);
        } else {
            // Started without a result, so an unfollow is not retried after login.
            fragment.startActivity(WikiaLoginIntent.getLoginIntent(fragment.getContext()));
        }
    }

    public static void startLoginActivity(Fragment fragment, Thread threadToFollow) {
        // Capacity 1 for the single thread entry.
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(KEY_THREAD_TO_FOLLOW, threadToFollow);

        // The thread travels in the login bundle so it can be recovered from the result Intent.
        fragment.startActivityForResult(WikiaLoginIntent.getLoginIntent(fragment.getContext(), bundle), REQUEST_CODE);
    }

    public static void handleFollowActionAfterLogin(Intent data, FollowManager followManager, String discussionType) {
        Thread threadToFollow = (Thread) WikiaLoginIntent.getLoginBundle(data).getSerializable(KEY_THREAD_TO_FOLLOW);
        // Null when the bundle has no thread under this key; then nothing is followed or tracked.
        if (threadToFollow != null) {
            DiscussionsTrackerUtil.follow(discussionType);
            // Follows with no listener to skip and no authorization callback, so a second
            // rejection does not reopen login; state listeners are still notified.
            followManager.follow(threadToFollow, null, null, false);
        }
    }

    public static boolean isFollowLoginSuccessful(int requestCode, int resultCode) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }
}
