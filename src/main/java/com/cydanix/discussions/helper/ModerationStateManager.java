/*
 * Keeps an in-memory, per-post cache of moderation flags and runs report, approve, lock, unlock,
 * delete and undelete requests with optimistic UI updates. A click first stores the caller's
 * state. The matching handle method then marks the post as changing, starts the request on Bolts'
 * background executor and passes the result to a continuation on the UI executor. Each
 * continuation writes the final flags with changingState NONE, shows a snackbar or toast and calls
 * the optional OnRequestHandledListener, and every flag change calls notifyOnRebindOnePostItem for
 * that post. Cached entries are replaced only by states with a strictly newer timestamp, and
 * getModerationState(Post) prefers a cached entry that is newer than the post's response.
 */
package com.cydanix.discussions.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.commons.di.qualifier.UiThread;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.session.DiscussionSessionScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import static com.google.common.base.Preconditions.checkState;
import static com.cydanix.api.request.discussion.ModerationType.APPROVE;
import static com.cydanix.api.request.discussion.ModerationType.DELETE;
import static com.cydanix.api.request.discussion.ModerationType.LOCK;
import static com.cydanix.api.request.discussion.ModerationType.REPORT;
import static com.cydanix.api.request.discussion.ModerationType.UNDELETE;
import static com.cydanix.api.request.discussion.ModerationType.UNLOCK;
import static com.cydanix.discussions.helper.ModerationStateManager.ChangingState.APPROVING;
import static com.cydanix.discussions.helper.ModerationStateManager.ChangingState.DELETING;
import static com.cydanix.discussions.helper.ModerationStateManager.ChangingState.LOCKING;
import static com.cydanix.discussions.helper.ModerationStateManager.ChangingState.NONE;
import static com.cydanix.discussions.helper.ModerationStateManager.ChangingState.REPORTING;
import static com.cydanix.discussions.helper.ModerationStateManager.ChangingState.UNLOCKING;

@DiscussionSessionScope
public class ModerationStateManager {

    /**
     * Maps a post id to its latest known moderation state; entries are written only through
     * saveModerationState, so a key's timestamp never decreases until clear() empties the map.
     */
    private final Map<String, ModerationState> moderationStateMap = new HashMap<>();

    /**
     * Executor that runs the request continuations, so cache updates, toasts and snackbars after a
     * response happen there; the requests themselves run on Task.BACKGROUND_EXECUTOR.
     */
    private final Executor uiExecutor;
    private final ModerationRequestCallableFactory moderationRequestCallableFactory;
    /**
     * Passed to each delete/undelete continuation, which calls forceStateChange on it after every
     * such response.
     */
    private final FollowManager followManager;
    /**
     * Optional and may be null; each continuation checks for null before calling it.
     */
    private OnRequestHandledListener onRequestHandledListener;

    @Inject
    public ModerationStateManager(ModerationRequestCallableFactory moderationRequestCallableFactory,
                                  @UiThread Executor uiExecutor,
                                  FollowManager followManager) {

        this.moderationRequestCallableFactory = moderationRequestCallableFactory;
        this.uiExecutor = uiExecutor;
        this.followManager = followManager;
    }

    /**
     * Registers a single listener and replaces any earlier one; passing null stops the callbacks.
     */
    protected void setOnRequestHandledListener(final OnRequestHandledListener onRequestHandledListener) {
        this.onRequestHandledListener = onRequestHandledListener;
    }

    /**
     * Builds the state to show for a post from its server fields. If a local change newer than the
     * post's response timestamp is cached, the cached state wins instead. The result is not
     * stored.
     */
    public ModerationState getModerationState(Post post) {
        PostModerationState moderationState = post.getModerationState();
        UserActions userActions = post.getUserActions();

        return getModerationState(post.getPostId(),
                post.getCreator().getId(),
                post.getResponseTimestamp(),
                moderationState.isReported(),
                userActions.hasReported(),
                moderationState.isDeleted(),
                moderationState.isLocked());

    }

    /**
     * Compares only timestamps; when the cached entry is newer, its creatorId and flags replace
     * all the passed values.
     */
    private ModerationState getModerationState(String postId, String creatorId, long timestamp, boolean isReported, boolean hasReported, boolean isDeleted, boolean isLocked) {
        ModerationState currentModerationState = getModerationState(postId);
        // Strictly newer only: with a cached timestamp of 1000 and a response timestamp of 1000,
        // the fresh server values are returned.
        if (currentModerationState != null && currentModerationState.getTimestamp() > timestamp) {
            return currentModerationState;
        }

        // changingState is NONE because a state built from server data carries no pending request.
        return new ModerationState(creatorId, isReported, hasReported, isDeleted, isLocked, NONE, timestamp);
    }

    /**
     * Stores the state only if the post has no entry or the new timestamp is strictly greater. For
     * example, with a cached timestamp of 1000, a new state at 1000 keeps the cached entry and one
     * at 1001 replaces it; an older state is dropped without notice.
     */
    @VisibleForTesting
    protected void saveModerationState(String postId, ModerationState moderationState) {
        ModerationState currentModerationState = getModerationState(postId);
        if (currentModerationState == null) {
            moderationStateMap.put(postId, moderationState);
        } else if (currentModerationState.getTimestamp() < moderationState.getTimestamp()) {
            moderationStateMap.put(postId, moderationState);
        }
    }

    /**
     * Marks every cached post whose creator id equals userId as deleted, keeps its current
     * changingState and triggers a rebind for each. It changes only cached state and sends no
     * request, and posts not yet in the cache are not touched. userId must be non-null, since
     * equals is called on it.
     */
    public void deleteAllUserPostsAndReplies(String userId) {
        // Ids are collected first and updated in a second pass, so the map is not written to while
        // its entry set is being iterated.
        List<String> postsToDeleteIds = new ArrayList<>();
        for (Map.Entry<String, ModerationState> entry : moderationStateMap.entrySet()) {
            if (userId.equals(entry.getValue().creatorId)) {
                postsToDeleteIds.add(entry.getKey());
            }
        }

        for (String postId : postsToDeleteIds) {
            ModerationState moderationState = moderationStateMap.get(postId);
            // Already-deleted posts are skipped, so they keep their state and timestamp and get no
            // extra rebind.
            if (!moderationState.isDeleted()) {
                changeDeleteStateAndNotifyListeners(postId, moderationState.creatorId, true, moderationState.changingState);
            }
        }
    }

    /**
     * Entry point for a moderation action. The caller's current state is saved first so the
     * handlers, which read the cached entry for the post (handleReportApproveRequest reads
     * isReported from it), find one; the save is skipped if a newer entry is already cached.
     */
    public void onModerationClicked(Context context,
                                    ModerationOperation moderationOperation,
                                    ModerationState moderationState,
                                    final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        saveModerationState(moderationOperation.postId, moderationState);
        onModerationClicked(context, moderationOperation, onDisplaySnackbarListener);
    }

    /**
     * Dispatches by moderation type to one of the three handlers; any other type throws
     * IllegalArgumentException. It is also the target of the snackbar Undo and Try again clicks,
     * which do not save a state first.
     */
    private void onModerationClicked(final Context context,
                                     final ModerationOperation moderationOperation,
                                     final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        switch (moderationOperation.moderationType) {
            case REPORT:
            case APPROVE:
                handleReportApproveRequest(context, moderationOperation, onDisplaySnackbarListener);
                break;
            case LOCK:
            case UNLOCK:
                handleLockUnlockRequest(context, moderationOperation, onDisplaySnackbarListener);
                break;
            case DELETE:
            case UNDELETE:
                handleDeleteUndeleteRequest(context, moderationOperation, onDisplaySnackbarListener);
                break;
            default:
                throw new IllegalArgumentException("Unknown moderation type: " + moderationOperation.moderationType);
        }
    }

    /**
     * Report or approve: marks the post REPORTING or APPROVING while keeping its current reported
     * flag, sends the request in the background and resolves the final flag in
     * ReportApproveRequestContinuation on the UI executor.
     */
    private void handleReportApproveRequest(final Context context,
                                            final ModerationOperation moderationOperation,
                                            final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        checkState(moderationOperation.moderationType == REPORT || moderationOperation.moderationType == APPROVE,
                "Moderation type in approve request should be one of: REPORT or APPROVE");
        boolean isReport = moderationOperation.moderationType == REPORT;
        // Captured before the optimistic change so the continuation can restore it if the request
        // fails or returns 400.
        boolean postAlreadyReported = getModerationState(moderationOperation.postId).isReported();
        ChangingState changingState = isReport ? REPORTING : APPROVING;

        // Because the unchanged reported flag is passed, only changingState changes here; the flag
        // itself is set once the response arrives.
        changeReportStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, postAlreadyReported, changingState);

        Callable<BaseAuthResponse> reportPostTaskCallable = isReport ?
                moderationRequestCallableFactory.createPostReportRequestCallable(moderationOperation.siteId, moderationOperation.postId) :
                moderationRequestCallableFactory.createPostApproveRequestCallable(moderationOperation.siteId, moderationOperation.postId);

        Continuation<BaseAuthResponse, Void> approveRequestContinuation =
                new ReportApproveRequestContinuation(context, moderationOperation, onDisplaySnackbarListener, isReport, postAlreadyReported);

        // The request runs on Bolts' background executor, and continueWith runs the continuation
        // on uiExecutor whether the task succeeded, failed or was cancelled.
        Task.call(reportPostTaskCallable, Task.BACKGROUND_EXECUTOR)
                .continueWith(approveRequestContinuation, uiExecutor);
    }

    /**
     * Lock and unlock act on the thread through threadId, while the cached flags and the rebind
     * are keyed by the post id.
     */
    private void handleLockUnlockRequest(final Context context,
                                         final ModerationOperation moderationOperation,
                                         final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        checkState(moderationOperation.moderationType == LOCK || moderationOperation.moderationType == UNLOCK,
                "Moderation type in lock/unlock request should be: LOCK or UNLOCK");
        boolean isLock = moderationOperation.moderationType == LOCK;
        ChangingState changingState = isLock ? LOCKING : UNLOCKING;

        // !isLock is the lock flag before the request: LOCK stores locked=false with changingState
        // LOCKING, so the flag flips only after success, in LockUnlockRequestContinuation.
        changeLockStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, !isLock, changingState);

        Callable<BaseAuthResponse> lockUnlockTaskCallable = isLock ?
                moderationRequestCallableFactory.createThreadLockRequestCallable(moderationOperation.siteId, moderationOperation.threadId) :
                moderationRequestCallableFactory.createThreadUnlockRequestCallable(moderationOperation.siteId, moderationOperation.threadId);

        Continuation<BaseAuthResponse, Void> lockUnlockContinuation =
                new LockUnlockRequestContinuation(context, moderationOperation, onDisplaySnackbarListener, isLock);

        Task.call(lockUnlockTaskCallable, Task.BACKGROUND_EXECUTOR)
                .continueWith(lockUnlockContinuation, uiExecutor);
    }

    /**
     * Delete or undelete: both directions use changingState DELETING while pending. isThread
     * chooses between a thread request keyed by threadId and a post request keyed by postId.
     */
    private void handleDeleteUndeleteRequest(final Context context, final ModerationOperation moderationOperation,
                                             final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        checkState(moderationOperation.moderationType == DELETE ||
                        moderationOperation.moderationType == UNDELETE,
                "Moderation type in delete/undelete request should be: DELETE or UNDELETE");
        boolean isDelete = moderationOperation.moderationType == DELETE;
        // !isDelete is the deleted flag before the request; UNDELETE stores deleted=true while
        // DELETING. DELETE stores deleted=false, which also clears the reported flag, because
        // changeDeleteStateAndNotifyListeners keeps that flag only when deleted is true.
        changeDeleteStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, !isDelete, DELETING);

        Callable<BaseAuthResponse> deleteUndeleteTaskCallable = moderationOperation.isThread ?
                moderationRequestCallableFactory.createThreadModerationRequestCallable(moderationOperation.siteId, moderationOperation.threadId, moderationOperation.moderationType) :
                moderationRequestCallableFactory.createPostModerationRequestCallable(moderationOperation.siteId, moderationOperation.postId, moderationOperation.moderationType);

        Continuation<BaseAuthResponse, Void> deleteUndeleteContinuation =
                new DeleteUndeleteRequestContinuation(context, moderationOperation, onDisplaySnackbarListener, isDelete, followManager);

        Task.call(deleteUndeleteTaskCallable, Task.BACKGROUND_EXECUTOR)
                .continueWith(deleteUndeleteContinuation, uiExecutor);
    }

    /**
     * On success this shows a plain snackbar with no action; on failure it goes to
     * showErrorMessage, which offers Try again.
     */
    private void displayReportApproveSnackbarOrErrorMessage(final Context context, boolean succeeded,
                                                            final ModerationOperation moderationOperation,
                                                            boolean isReport, final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        if (succeeded) {
            if (isReport) {
                onDisplaySnackbarListener.displaySnackbar(context.getString(R.string.post_reported));
            } else {
                onDisplaySnackbarListener.displaySnackbar(context.getString(R.string.post_approved));
            }
        } else {
            showErrorMessage(context, moderationOperation, onDisplaySnackbarListener);
        }
    }

    /**
     * On success the snackbar's Undo runs the opposite operation: a lock offers UNLOCK and an
     * unlock offers LOCK.
     */
    private void displayLockUndoSnackbarOrErrorMessage(final Context context, boolean succeeded,
                                                       final ModerationOperation moderationOperation,
                                                       boolean isLock, final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        if (succeeded) {
            if (isLock) {
                setupAndDisplaySnackbar(context, context.getString(R.string.snackbar_post_locked), context.getString(R.string.undo),
                        UNLOCK, moderationOperation, onDisplaySnackbarListener);
            } else {
                setupAndDisplaySnackbar(context, context.getString(R.string.snackbar_post_unlocked), context.getString(R.string.undo),
                        LOCK, moderationOperation, onDisplaySnackbarListener);
            }
        } else {
            showErrorMessage(context, moderationOperation, onDisplaySnackbarListener);
        }
    }

    /**
     * The title depends on isThread: thread operations use the post strings and reply operations
     * use the reply strings. Undo runs UNDELETE after a delete and DELETE after an undelete.
     */
    private void displayDeleteUndoSnackbarOrErrorMessage(final Context context, boolean succeeded,
                                                         final ModerationOperation moderationOperation,
                                                         boolean isDelete, final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        if (succeeded) {
            String title;
            if (moderationOperation.isThread) {
                title = isDelete ? context.getString(R.string.snackbar_post_deleted) : context.getString(R.string.snackbar_post_undeleted);
            } else {
                title = isDelete ? context.getString(R.string.snackbar_reply_deleted) : context.getString(R.string.snackbar_reply_undeleted);
            }
            setupAndDisplaySnackbar(context, title, context.getString(R.string.undo), isDelete ? UNDELETE : DELETE,
                    moderationOperation, onDisplaySnackbarListener);
        } else {
            showErrorMessage(context, moderationOperation, onDisplaySnackbarListener);
        }
    }

    /**
     * Try again reruns the same operation unchanged, through the private onModerationClicked.
     */
    private void showErrorMessage(final Context context, final ModerationOperation moderationOperation,
                                  final OnDisplaySnackbarListener onDisplaySnackbarListener) {
        setupAndDisplaySnackbar(context, getErrorMessage(context, moderationOperation), context.getString(R.string.try_again),
                moderationOperation.moderationType, moderationOperation, onDisplaySnackbarListener);
    }

    /**
     * The offline check comes first, so with no network every type gets the connection message.
     * Otherwise DELETE and UNDELETE have no case of their own and fall to the generic loading
     * error.
     */
    private String getErrorMessage(final Context context, final ModerationOperation moderationOperation) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return context.getString(R.string.connection_offline);
        }

        int id;
        switch (moderationOperation.moderationType) {
            case REPORT:
                id = R.string.reporting_error;
                break;
            case APPROVE:
                id = R.string.approving_error;
                break;
            case LOCK:
                id = R.string.locking_error;
                break;
            case UNLOCK:
                id = R.string.unlocking_error;
                break;
            default:
                id = R.string.loading_error;
        }
        return context.getString(id);
    }

    /**
     * The click listener captures the operation and dispatches a copy with snackbarAction as its
     * type, so Undo and Try again go through the same handlers and optimistic updates as the first
     * click. The action label is upper-cased before display.
     */
    private void setupAndDisplaySnackbar(final Context context,
                                         final String title,
                                         final String action,
                                         final ModerationType snackbarAction,
                                         final ModerationOperation moderationOperation,
                                         final OnDisplaySnackbarListener onDisplaySnackbarListener) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onModerationClicked(context, moderationOperation.withModerationType(snackbarAction), onDisplaySnackbarListener);
            }
        };

        onDisplaySnackbarListener.displaySnackbarWithAction(title, action.toUpperCase(), onClickListener);
    }

    /**
     * Rebuilds the post's state with a new reported flag and changingState. Deleted and locked are
     * kept from the cached entry, or false if there is none, and the current time is stamped so
     * saveModerationState accepts it over older entries.
     */
    private void changeReportStateAndNotifyListeners(final String postId, final String creatorId,
                                                     final boolean isPostReported, final ChangingState changingState) {
        ModerationState moderationState = getModerationState(postId);
        boolean isDeleted = moderationState != null && moderationState.isDeleted();
        boolean isLocked = moderationState != null && moderationState.isLocked();
        // hasReported only ever turns on here: it is true if the new flag is reported or it was
        // already true. For example, an approve after a report keeps hasReported true while
        // isReported becomes false.
        boolean hasReported = isPostReported || (moderationState != null && moderationState.hasReported());
        ModerationState updatedModerationState = new ModerationState(creatorId, isPostReported, hasReported, isDeleted, isLocked, changingState, System.currentTimeMillis());
        saveModerationState(postId, updatedModerationState);
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(postId, null);
    }

    /**
     * Works like the report variant but sets the locked flag; reported, hasReported and deleted
     * are copied from the cached entry, or false when none exists.
     */
    private void changeLockStateAndNotifyListeners(final String postId, final String creatorId,
                                                   final boolean isPostLocked, final ChangingState changingState) {
        ModerationState moderationState = getModerationState(postId);
        boolean isReported = moderationState != null && moderationState.isReported();
        boolean isDeleted = moderationState != null && moderationState.isDeleted();
        boolean hasReported = moderationState != null && moderationState.hasReported();
        ModerationState updatedModerationState = new ModerationState(creatorId, isReported, hasReported, isDeleted, isPostLocked, changingState, System.currentTimeMillis());
        saveModerationState(postId, updatedModerationState);
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(postId, null);
    }

    /**
     * Sets the deleted flag. The reported flag survives only while the post stays deleted: cached
     * reported=true with isPostDeleted=false gives reported=false. Locked and hasReported are
     * copied.
     */
    private void changeDeleteStateAndNotifyListeners(final String postId, final String creatorId,
                                                     final boolean isPostDeleted, final ChangingState changingState) {
        ModerationState moderationState = getModerationState(postId);
        boolean isReported = moderationState != null && moderationState.isReported() && isPostDeleted;
        boolean isLocked = moderationState != null && moderationState.isLocked();
        boolean hasReported = moderationState != null && moderationState.hasReported();
        ModerationState updatedModerationState = new ModerationState(creatorId, isReported, hasReported, isPostDeleted, isLocked, changingState, System.currentTimeMillis());
        saveModerationState(postId, updatedModerationState);
        PostStateChangedNotifier.get().notifyOnRebindOnePostItem(postId, null);
    }

    /**
     * Returns null when the post has no cached entry, either because it was never saved or because
     * clear() removed it.
     */
    @Nullable
    private ModerationState getModerationState(String postId) {
        return moderationStateMap.get(postId);
    }

    /**
     * Drops all cached states; later getModerationState(Post) calls fall back to server values.
     */
    public void clear() {
        moderationStateMap.clear();
    }

    /**
     * Immutable snapshot of a post's moderation flags plus its pending change, with a timestamp
     * that orders snapshots in the cache.
     */
    public static class ModerationState {
        private final String creatorId;
        private final boolean isReported;
        /**
         * Taken from the post's user actions, while isReported comes from the post's moderation
         * state.
         */
        private final boolean hasReported;
        private final boolean isDeleted;
        private final boolean isLocked;
        private final ChangingState changingState;
        /**
         * Milliseconds compared by saveModerationState and getModerationState; states built from
         * the server use the post's response timestamp, and local changes use the current time.
         */
        private final long timestamp;

        public ModerationState(String creatorId, boolean isReported, boolean hasReported, boolean isDeleted,
                               boolean isLocked, ChangingState changingState, long timestamp) {
            this.creatorId = creatorId;
            this.isReported = isReported;
            this.hasReported = hasReported;
            this.isDeleted = isDeleted;
            this.isLocked = isLocked;
            this.changingState = changingState;
            this.timestamp = timestamp;
        }

        /**
         * Builds the same values getModerationState(Post) does when no newer cached entry exists,
         * but never consults the cache.
         */
        public static ModerationState from(Post post) {
            PostModerationState moderationState = post.getModerationState();
            boolean hasReported = post.getUserActions().hasReported();
            return new ModerationState(post.getCreator().getId(), moderationState.isReported(), hasReported,
                    moderationState.isDeleted(), moderationState.isLocked(), NONE, post.getResponseTimestamp());
        }


        public boolean isReported() {
            return isReported;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public boolean hasReported() { return hasReported; }

        public ChangingState getChangingState() {
            return changingState;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Immutable description of one request: its type, the site, whether it targets a whole thread,
     * and the thread, post and creator ids. The fields are package-private.
     */
    public static class ModerationOperation {
        final ModerationType moderationType;
        final String siteId;
        final boolean isThread;
        final String threadId;
        final String postId;
        final String creatorId;

        public ModerationOperation(ModerationType moderationType, String siteId, boolean isThread, String threadId, String postId, String creatorId) {
            this.moderationType = moderationType;
            this.siteId = siteId;
            this.isThread = isThread;
            this.threadId = threadId;
            this.postId = postId;
            this.creatorId = creatorId;
        }

        /**
         * Copy used by snackbar actions to rerun or reverse an operation with all ids unchanged.
         */
        public ModerationOperation withModerationType(ModerationType moderationType) {
            return new ModerationOperation(moderationType, siteId, isThread, threadId, postId, creatorId);
        }
    }

    /**
     * Implemented by the screen that shows results; displaySnackbarWithAction receives the
     * upper-cased label and a listener that reruns a moderation.
     */
    public interface OnDisplaySnackbarListener {

        void displaySnackbar(String title);

        void displaySnackbarWithAction(String title, String action, View.OnClickListener onClickListener);
    }

    /**
     * Kind of request in flight; it returns to NONE once the request's continuation has run, and
     * DELETING stands for both delete and undelete.
     */
    public enum ChangingState {
        REPORTING,
        APPROVING,
        DELETING,
        LOCKING,
        UNLOCKING,
        NONE
    }

    /**
     * Called on the UI executor after each request's continuation has updated the cache.
     */
    protected interface OnRequestHandledListener {
        void onRequestHandled();
    }

    /**
     * Finishes a report or approve on the UI executor by writing the final reported flag with
     * NONE.
     */
    private class ReportApproveRequestContinuation implements Continuation<BaseAuthResponse, Void> {
        private final Context context;
        private final ModerationOperation moderationOperation;
        private final OnDisplaySnackbarListener onDisplaySnackbarListener;
        /**
         * True for REPORT; it is the final reported flag after a successful request.
         */
        private final boolean shouldReport;
        private final boolean previousIsReported;

        private ReportApproveRequestContinuation(Context context, ModerationOperation moderationOperation,
                                                 OnDisplaySnackbarListener onDisplaySnackbarListener, boolean shouldReport,
                                                 boolean previousIsReported) {
            checkState(moderationOperation.moderationType == REPORT || moderationOperation.moderationType == APPROVE,
                    "Moderation type in approve continuation should be one of: REPORT or APPROVE");
            this.context = context;
            this.moderationOperation = moderationOperation;
            this.onDisplaySnackbarListener = onDisplaySnackbarListener;
            this.shouldReport = shouldReport;
            this.previousIsReported = previousIsReported;
        }

        @Override
        public Void then(Task<BaseAuthResponse> task) {
            boolean succeeded;
            // A finished task with status 400 is taken to mean the post is already in the
            // requested state: a toast says so, the flag reverts to its value before the click,
            // and no snackbar is shown.
            if (BoltsUtils.isFinished(task) && task.getResult().getStatusCode() == 400) {
                if (moderationOperation.moderationType == REPORT) {
                    Toast.makeText(context, R.string.post_already_reported, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.post_already_approved, Toast.LENGTH_LONG).show();
                }

                succeeded = true;
                changeReportStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, previousIsReported, NONE);

            } else {
                // Any other outcome, including a failed or cancelled task, counts as success only
                // if the response reports success; a failure restores previousIsReported and shows
                // the error snackbar.
                succeeded = BoltsUtils.isFinished(task) && task.getResult().isSuccess();
                displayReportApproveSnackbarOrErrorMessage(context, succeeded, moderationOperation, shouldReport, onDisplaySnackbarListener);
                if (succeeded) {
                    changeReportStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, shouldReport, NONE);
                } else {
                    changeReportStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, previousIsReported, NONE);
                }
            }

            if (onRequestHandledListener != null) {
                onRequestHandledListener.onRequestHandled();
            }


            return null;
        }
    }

    /**
     * Finishes a lock or unlock: success stores shouldLock and failure stores the opposite, which
     * is the flag before the request; then the snackbar offers Undo or Try again.
     */
    private class LockUnlockRequestContinuation implements Continuation<BaseAuthResponse, Void> {
        private final Context context;
        private final ModerationOperation moderationOperation;
        private final OnDisplaySnackbarListener onDisplaySnackbarListener;
        private final boolean shouldLock;

        private LockUnlockRequestContinuation(Context context, ModerationOperation moderationOperation,
                                              OnDisplaySnackbarListener onDisplaySnackbarListener, boolean shouldLock) {
            checkState(moderationOperation.moderationType == LOCK || moderationOperation.moderationType == UNLOCK,
                    "Moderation type in lock/unlock continuation should be: LOCK or UNLOCK");
            this.context = context;
            this.moderationOperation = moderationOperation;
            this.onDisplaySnackbarListener = onDisplaySnackbarListener;
            this.shouldLock = shouldLock;
        }

        @Override
        public Void then(Task<BaseAuthResponse> task) {
            boolean succeeded = BoltsUtils.isFinished(task) && task.getResult().isSuccess();

            if (succeeded) {
                changeLockStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, shouldLock, NONE);
            } else {
                changeLockStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, !shouldLock, NONE);
            }

            displayLockUndoSnackbarOrErrorMessage(context, succeeded, moderationOperation, shouldLock, onDisplaySnackbarListener);

            if (onRequestHandledListener != null) {
                onRequestHandledListener.onRequestHandled();
            }
            return null;
        }
    }

    /**
     * Finishes a delete or undelete by writing the final deleted flag with NONE, and calls
     * followManager.forceStateChange after every response.
     */
    private class DeleteUndeleteRequestContinuation implements Continuation<BaseAuthResponse, Void> {
        private final Context context;
        private final ModerationOperation moderationOperation;
        private final OnDisplaySnackbarListener onDisplaySnackbarListener;
        private final boolean shouldDelete;
        private final FollowManager followManager;

        private DeleteUndeleteRequestContinuation(Context context, ModerationOperation moderationOperation,
                                                  OnDisplaySnackbarListener onDisplaySnackbarListener, boolean shouldDelete,
                                                  FollowManager followManager) {
            checkState(moderationOperation.moderationType == DELETE ||
                            moderationOperation.moderationType == UNDELETE,
                    "Moderation type in delete/undelete continuation should be: DELETE or UNDELETE");
            this.context = context;
            this.moderationOperation = moderationOperation;
            this.onDisplaySnackbarListener = onDisplaySnackbarListener;
            this.shouldDelete = shouldDelete;
            this.followManager = followManager;
        }

        @Override
        public Void then(Task<BaseAuthResponse> task) {
            final boolean succeeded;

            // A finished task with status 404 is taken to mean the post no longer exists. The flag
            // reverts to its value before the request, a toast is shown and notifyOnPostNotExists
            // is sent for the site and post, with no snackbar.
            if (BoltsUtils.isFinished(task) && task.getResult().getStatusCode() == 404) {
                succeeded = true;

                changeDeleteStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, !shouldDelete, NONE);

                Toast.makeText(context, R.string.post_deleted, Toast.LENGTH_LONG).show();
                PostStateChangedNotifier.get().notifyOnPostNotExists(moderationOperation.siteId, moderationOperation.postId);
            } else {
                succeeded = BoltsUtils.isFinished(task) && task.getResult().isSuccess();

                if (succeeded) {
                    changeDeleteStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, shouldDelete, NONE);
                } else {
                    changeDeleteStateAndNotifyListeners(moderationOperation.postId, moderationOperation.creatorId, !shouldDelete, NONE);
                }

                displayDeleteUndoSnackbarOrErrorMessage(context, succeeded, moderationOperation, shouldDelete, onDisplaySnackbarListener);
            }

            if (onRequestHandledListener != null) {
                onRequestHandledListener.onRequestHandled();
            }

            // Runs after every outcome: success, failure or 404.
            followManager.forceStateChange();

            return null;
        }
    }
}
