/*
 * Keeps the latest upvote this client has cast on each discussion post, so the UI can show it
 * before the server's data catches up, and sends the matching upvote or undo request. A click
 * enters through onUpVoteClicked. A logged-in user gets an immediate local record and a background
 * request. An anonymous user is sent to login with the vote packed into a Bundle, and
 * onActivityResult replays that vote once login succeeds. getUpVotesState merges three sources by
 * timestamp: thread state held by ThreadsStateManager, the local map, and the server's post data.
 * A change of login or user detected by updateUpVotesIfLoginStateChanged wipes both local stores
 * and asks the registered listeners to refresh.
 */
package com.cydanix.discussions.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Strings;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.request.discussion.UndoUpVoteRequest;
import com.cydanix.api.request.discussion.UpVoteRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class UpVoteManager {

    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_UPVOTE = "upvote";
    private static final String KEY_EVENT_CONTEXT = "event_context";
    private static final String KEY_IS_THREAD = "is_thread";
    /**
     * Request code for login activities started to finish an upvote; onActivityResult and
     * isLoginForUpdateRequest both compare against it.
     */
    private static final int LOGIN_FOR_UPVOTE_REQUEST_CODE = 4444;
    private static UpVoteManager instance;
    /**
     * Keyed by post id; each entry holds the last vote clicked on this client and the wall-clock
     * time of the click, and a new click on the same post overwrites it.
     */
    private final Map<String, UpVoteState> upVoteMap;
    private final List<OnLoggedStatusChangedListener> onLoggedStatusChangedListeners;
    /**
     * Login snapshot that hasLoginStateChanged compares against; starting as false means the first
     * check after a login already counts as a change.
     */
    private boolean isLoggedInLastState;
    // In some cases user logs out and another one logs in, so check varying userId in addition to isLoggedIn()
    private String loggedUserId;

    private UpVoteManager() {
        upVoteMap = new HashMap<>();
        onLoggedStatusChangedListeners = new ArrayList<>();
        isLoggedInLastState = false;
        loggedUserId = null;
    }

    /**
     * Synchronized so that concurrent first calls still create a single shared instance.
     */
    public static synchronized UpVoteManager get() {
        if (instance == null) {
            instance = new UpVoteManager();
        }

        return instance;
    }

    /**
     * Stamps the vote with the current time so lookups can tell whether a later server response
     * already includes it.
     */
    protected void setUpVoted(String postId, boolean isUpVoted) {
        UpVoteState voteState = new UpVoteState(isUpVoted, System.currentTimeMillis());
        upVoteMap.put(postId, voteState);
    }

    public DisplayUpVoteState getUpVotesState(Post post) {
        return getUpVotesState(new UpVoteLookupParameters(post.getPostId(), post.getResponseTimestamp(), post
                .getUpvoteCount(), post.getUserActions().hasUpvoted()));
    }

    /**
     * Returns the newest of three sources. Example: a server response at t=100 reports 5 votes,
     * not upvoted, and the user upvotes at t=150, storing (true, 150). With no newer thread state,
     * the second branch returns upvoted with 6 votes. If thread state had been set at t=200, it
     * would win instead.
     */
    public DisplayUpVoteState getUpVotesState(UpVoteLookupParameters upVoteParams) {
        ThreadsStateManager.ThreadState threadState = ThreadsStateManager.get().getThreadState(upVoteParams.postId);
        UpVoteState upVoteState = upVoteMap.get(upVoteParams.postId);
        // Thread state is used only when it is strictly newer than both the response and any local
        // entry; because the comparisons are strict, ties fall through to the later branches.
        final boolean isThreadTimestampNewer = threadState != null
                && threadState.getTimestamp() > upVoteParams.responseTimestamp;
        final boolean isThreadStateNewer = isThreadTimestampNewer
                && (upVoteState == null || threadState.getTimestamp() > upVoteState.getTimestamp());
        if (isThreadStateNewer) {
            return new DisplayUpVoteState(upVoteParams.postId, threadState.isUpVoted(), threadState.getUpVotesCount());
        } else if (upVoteState != null && upVoteState.getTimestamp() > upVoteParams.responseTimestamp) {
            int upVotes = calculateUpVotesCount(upVoteParams.isUpvoted, upVoteParams.upvoteCount, upVoteState);
            return new DisplayUpVoteState(upVoteParams.postId, upVoteState.isUpVoted(), upVotes);
        } else {
            return new DisplayUpVoteState(upVoteParams.postId, upVoteParams.isUpvoted, upVoteParams.upvoteCount);
        }
    }

    /**
     * Shifts the server count by one only when the local vote disagrees with the server flag. For
     * example, server upvoted with 7 and local not upvoted gives 6. Matching flags keep the count,
     * so a vote the server already counted is not added twice.
     */
    private int calculateUpVotesCount(boolean thisUpVoted, int upVoteCount, UpVoteState upVoteState) {
        if (thisUpVoted != upVoteState.isUpVoted()) {
            return upVoteState.isUpVoted() ? upVoteCount + 1 : upVoteCount - 1;
        } else {
            return upVoteCount;
        }
    }

    /**
     * Returns true when the vote was applied at once, and false when a login screen was opened
     * instead and the vote is still pending.
     */
    public boolean onUpVoteClicked(Activity activity, PostStateChangedNotifier.OnPostStateChangedListener listener,
            UpVoteParameters upVoteParameters) {
        if (WikiaAccountManager.get(activity).isLoggedIn()) {
            makeUpVoteAction(activity, upVoteParameters);
            ThreadsStateManager.get().setUpVoteState(upVoteParameters.postId, upVoteParameters.isUpVoted, listener);
            return true;
        } else {
            trackAnonUpvote(upVoteParameters.isThread, upVoteParameters.eventContext);
            // The vote travels inside the login intent so that onActivityResult can rebuild and
            // send it after login.
            Intent intent = getLoginIntent(activity, upVoteParameters);
            activity.startActivityForResult(intent, LOGIN_FOR_UPVOTE_REQUEST_CODE);
            return false;
        }
    }

    private void trackAnonUpvote(boolean isThread, String eventContext) {
        if (isThread) {
            DiscussionsTrackerUtil.anonUpvotePost(eventContext);
        } else {
            DiscussionsTrackerUtil.anonUpvoteReply();
        }
    }

    /**
     * Records the vote locally first, so lookups reflect it before the request finishes. Tracking
     * and the request then run on the background executor. The continuation runs on the UI thread
     * because it may start an activity and show a toast.
     */
    private void makeUpVoteAction(final Activity activity, final UpVoteParameters upVoteParameters) {
        setUpVoted(upVoteParameters.postId, upVoteParameters.isUpVoted);
        Task.call(new Callable<BaseAuthResponse>() {
            @Override
            public BaseAuthResponse call() throws ParseResponseException, IOException {
                BaseAuthResponse response;
                if (upVoteParameters.isUpVoted) {
                    trackUpvotePost(upVoteParameters.eventContext, upVoteParameters.eventType,
                            upVoteParameters.isThread);
                    response = new UpVoteRequest(upVoteParameters.siteId, upVoteParameters.postId).call();
                } else {
                    trackUndoUpvotePost(upVoteParameters.eventContext, upVoteParameters.isThread);
                    response = new UndoUpVoteRequest(upVoteParameters.siteId, upVoteParameters.postId).call();
                }

                return response;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseAuthResponse, Void>() {
            @Override
            public Void then(Task<BaseAuthResponse> task) {
                // Acts only when BoltsUtils.isFinished accepts the task and the response reports
                // unauthorized. In that case the user is logged out and sent to login with the
                // same vote, so it can be retried.
                if (BoltsUtils.isFinished(task) && task.getResult().isUnauthorized()) {
                    WikiaAccountManager.get(activity).logOut();
                    Intent intent = getLoginIntent(activity, upVoteParameters);
                    activity.startActivityForResult(intent, LOGIN_FOR_UPVOTE_REQUEST_CODE);
                    Toast.makeText(activity, R.string.toast_unauthorized, Toast.LENGTH_LONG).show();
                    // Reverts the thread state to the opposite of the attempted vote, so the
                    // displayed state no longer shows the rejected vote.
                    ThreadsStateManager.get().setUpVoteState(upVoteParameters.postId, !upVoteParameters.isUpVoted,
                            null);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void trackUpvotePost(String eventContext, String eventType, boolean isThread) {
        if (isThread) {
            DiscussionsTrackerUtil.upvotePost(eventContext, eventType);
        } else {
            DiscussionsTrackerUtil.upvoteReply(eventType);
        }
    }

    private void trackUndoUpvotePost(String eventContext, boolean isThread) {
        if (isThread) {
            DiscussionsTrackerUtil.undoUpvotePost(eventContext);
        } else {
            DiscussionsTrackerUtil.undoUpvoteReply();
        }
    }

    /**
     * The keys written here must match those read back in onActivityResult and by the static
     * getters below.
     */
    public static Intent getLoginIntent(Context context, UpVoteParameters upVoteParameters) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SITE_ID, upVoteParameters.siteId);
        bundle.putString(KEY_THREAD_ID, upVoteParameters.threadId);
        bundle.putString(KEY_DISCUSSION_DOMAIN, upVoteParameters.discussionDomain);
        bundle.putString(KEY_POST_ID, upVoteParameters.postId);
        bundle.putBoolean(KEY_UPVOTE, upVoteParameters.isUpVoted);
        bundle.putString(KEY_EVENT_CONTEXT, upVoteParameters.eventContext);
        bundle.putBoolean(KEY_IS_THREAD, upVoteParameters.isThread);
        return WikiaLoginIntent.getLoginIntent(context, bundle);
    }

    /**
     * Ignores other request codes and any result other than RESULT_OK. The rebuilt parameters have
     * a null eventType because it is never stored in the bundle. Replaying through
     * makeUpVoteAction means an unauthorized response opens the login prompt again.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent resultData) {
        if (requestCode == LOGIN_FOR_UPVOTE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = WikiaLoginIntent.getLoginBundle(resultData);
                String siteId = getSiteId(bundle);
                String threadId = getThreadId(bundle);
                String discussionDomain = getDiscussionDomain(bundle);
                String postId = getPostId(bundle);
                boolean isThread = bundle.getBoolean(KEY_IS_THREAD);
                boolean isUpVoted = bundle.getBoolean(KEY_UPVOTE);
                String eventContext = bundle.getString(KEY_EVENT_CONTEXT);
                UpVoteParameters upVoteParameters =
                        new UpVoteParameters(siteId, threadId, discussionDomain, postId, isThread, isUpVoted,
                                eventContext, null);
                makeUpVoteAction(activity, upVoteParameters);
                ThreadsStateManager.get().setUpVoteState(postId, isUpVoted, null);
            }

        }
    }

    public static String getSiteId(Bundle bundle) {
        return bundle.getString(KEY_SITE_ID);
    }

    public static String getThreadId(Bundle bundle) {
        return bundle.getString(KEY_THREAD_ID);
    }

    public static String getDiscussionDomain(Bundle bundle) {
        return bundle.getString(KEY_DISCUSSION_DOMAIN);
    }

    public static String getPostId(Bundle bundle) {
        return bundle.getString(KEY_POST_ID);
    }

    /**
     * Clears both stores on a change because cached votes belonged to the previous session.
     * Listeners are notified before the new snapshot is saved.
     */
    public void updateUpVotesIfLoginStateChanged(Context context) {
        WikiaAccountManager accountManager = WikiaAccountManager.get(context);
        if (hasLoginStateChanged(accountManager)) {
            clearUpVotesMap();
            for (OnLoggedStatusChangedListener listener : onLoggedStatusChangedListeners) {
                listener.refreshAllUpVotesAfterLoggedStatusChanged();
            }
            updateCurrentLoginState(accountManager);
        }
    }
    
    private boolean hasLoginStateChanged(WikiaAccountManager accountManager) {
        final boolean isLoggedIn = accountManager.isLoggedIn();
        if (isLoggedIn != isLoggedInLastState) {
            return true;
        }
        if (isLoggedIn) {
            // Compares user ids as well, so switching accounts without an observed logged-out
            // state still counts as a change.
            String currentUserId = Strings.nullToEmpty(accountManager.getAccountForLoggedUser().getUserId());
            return !currentUserId.equals(loggedUserId);
        } else {
            return false;
        }
    }
    
    private void updateCurrentLoginState(WikiaAccountManager accountManager) {
        isLoggedInLastState = accountManager.isLoggedIn();
        // Stores the raw user id only while logged in; otherwise it resets to null.
        loggedUserId = isLoggedInLastState ? accountManager.getAccountForLoggedUser().getUserId() : null;
    }
    
    /**
     * Syncs login state before adding the listener, so a new listener is not asked to refresh for
     * a change that happened before it registered. Registering the same listener twice throws
     * IllegalStateException.
     */
    public void registerOnLoggedStatusChangedListeners(Context context, OnLoggedStatusChangedListener listener) {
        updateUpVotesIfLoginStateChanged(context);
        if (onLoggedStatusChangedListeners.contains(listener)) {
            throw new IllegalStateException("Listener is already registered");
        }
        onLoggedStatusChangedListeners.add(listener);
    }

    public void unregisterOnLoggedStatusChangedListeners(OnLoggedStatusChangedListener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        onLoggedStatusChangedListeners.remove(listener);
    }

    /**
     * Also clears ThreadsStateManager, so stale thread state cannot outrank fresh server data in
     * getUpVotesState.
     */
    public void clearUpVotesMap() {
        upVoteMap.clear();
        ThreadsStateManager.get().clearThreadStateMap();
    }

    public static boolean isLoginForUpdateRequest(int requestCode) {
        return requestCode == LOGIN_FOR_UPVOTE_REQUEST_CODE;
    }

    /**
     * Local vote with its click time in milliseconds from System.currentTimeMillis, compared
     * against responseTimestamp and thread-state timestamps.
     */
    private static final class UpVoteState {

        private final boolean isUpVoted;
        private final long timestamp;

        public UpVoteState(boolean isUpVoted, long timestamp) {
            this.isUpVoted = isUpVoted;
            this.timestamp = timestamp;
        }

        public boolean isUpVoted() {
            return isUpVoted;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Server-side snapshot of one post: its count, its upvoted flag, and the response timestamp
     * against which local entries are judged newer or older.
     */
    public static final class UpVoteLookupParameters {

        private final String postId;
        private final long responseTimestamp;
        private final int upvoteCount;
        private final boolean isUpvoted;

        public UpVoteLookupParameters(String postId, long responseTimestamp, int upvoteCount, boolean isUpvoted) {
            this.postId = postId;
            this.responseTimestamp = responseTimestamp;
            this.upvoteCount = upvoteCount;
            this.isUpvoted = isUpvoted;
        }
    }

    /**
     * Everything needed to send a vote and to rebuild it after login; eventType is used only when
     * tracking an upvote.
     */
    public static final class UpVoteParameters {

        private final String siteId;
        private final String threadId;
        private final String discussionDomain;
        private final String postId;
        private final boolean isUpVoted;
        private final boolean isThread;
        private final String eventContext;
        private final String eventType;

        public UpVoteParameters(String siteId, String threadId, String discussionDomain, String postId,
                boolean isThread, boolean isUpVoted, String eventContext, String eventType) {
            this.siteId = siteId;
            this.threadId = threadId;
            this.discussionDomain = discussionDomain;
            this.postId = postId;
            this.isUpVoted = isUpVoted;
            this.isThread = isThread;
            this.eventContext = eventContext;
            this.eventType = eventType;
        }

        public String getPostId() {
            return postId;
        }
    }

    /**
     * Merged result returned by getUpVotesState, holding the flag and count to display for one
     * post.
     */
    public static class DisplayUpVoteState {

        private final String postId;
        private final boolean isUpVoted;
        private final int upVotesCount;

        public DisplayUpVoteState(String postId, boolean isUpVoted, int upVotesCount) {
            this.postId = postId;
            this.isUpVoted = isUpVoted;
            this.upVotesCount = upVotesCount;
        }

        public String getPostId() {
            return postId;
        }

        public boolean isUpVoted() {
            return isUpVoted;
        }

        public int getUpVotesCount() {
            return upVotesCount;
        }
    }

    /**
     * Listener that will be notified when user is logged in or out.
     */
    public interface OnLoggedStatusChangedListener {
        /**
         * Refresh upvotes here, because logged status changed (e.g. if upvoted as anon, then login, refresh upvote
         * status).
         */
        void refreshAllUpVotesAfterLoggedStatusChanged();
    }
}
