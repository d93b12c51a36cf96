/*
 * Keeps the follow state of discussion threads for one discussion session and runs follow and
 * unfollow requests. follow() and unfollow() send the request through DiscussionFollowRequester.
 * On success they record a timestamped state for the thread id, set a changed flag, ask the post
 * notifier to rebind the thread's post and tell registered listeners. isFollowed() answers from
 * that local record only when it is newer than the thread's response, and otherwise falls back to
 * the thread's own user actions. The changed flag stays set until resetFollowingState(), so a
 * caller can later ask hasFollowingStateChanged() whether anything changed.
 */
package com.cydanix.discussions.following;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.PostStateChangedNotifier.OnPostStateChangedListener;
import com.cydanix.discussions.session.DiscussionSessionScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@DiscussionSessionScope
public class FollowManager {

    private final DiscussionFollowRequester followRequester;
    private PostStateChangedNotifier postStateChangedNotifier;
    private final List<FollowStateChangedListener> followStateChangedListeners = new ArrayList<>();
    /**
     * Keyed by thread id; holds the latest outcome confirmed here or set by markAsFollowed(), each
     * with the time it was recorded.
     */
    private final Map<String, PostFollowState> stateMap = new HashMap<>();
    /**
     * Dirty flag: set by every state change and by forceStateChange(), cleared only by
     * resetFollowingState().
     */
    private final AtomicBoolean hasStateChanged = new AtomicBoolean(false);

    @Inject
    public FollowManager(DiscussionFollowRequester followRequester,
                         PostStateChangedNotifier postStateChangedNotifier) {
        this.followRequester = followRequester;
        this.postStateChangedNotifier = postStateChangedNotifier;
    }

    public void follow(@NotNull final Thread thread,
                       final OnPostStateChangedListener postListenerToSkip,
                       final FollowingAuthorizationCallback authorizationCallback,
                       final boolean ignoreStateChangedListener) {
        Preconditions.checkNotNull(thread);
        final String threadId = thread.getThreadId();

        // onNext and onError arrive on the main scheduler chosen by DiscussionFollowRequester, so
        // stateMap and listeners are touched there.
        followRequester.follow(threadId, thread.getSiteId())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hasStateChanged.set(true);
                        // Recording the state before notifying lets listeners and rebound views
                        // read the new value through isFollowed().
                        stateMap.put(threadId, new PostFollowState(threadId, true));
                        // Rebinds the thread's post for every post listener except
                        // postListenerToSkip, which may be null.
                        postStateChangedNotifier.notifyOnRebindOnePostItem(thread.getPostId(), postListenerToSkip);
                        notifyFollowStateHasChanged(ignoreStateChangedListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an AuthorizationException cause with a callback present is
                        // reported; for any other error no state changes. isFollow true lets login
                        // retry the follow.
                        if (e.getCause() instanceof AuthorizationException && authorizationCallback != null) {
                            authorizationCallback.onUnauthorizedFollowRequest(thread, true);
                        }
                    }
                });
    }

    public void unfollow(@NotNull final Thread thread,
                         final OnPostStateChangedListener postListenerToSkip,
                         final FollowingAuthorizationCallback authorizationCallback,
                         final boolean ignoreStateChangedListener) {
        Preconditions.checkNotNull(thread);
        final String threadId = thread.getThreadId();

        followRequester.unfollow(threadId, thread.getSiteId())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        stateMap.put(threadId, new PostFollowState(threadId, false));
                        hasStateChanged.set(true);

                        postStateChangedNotifier.notifyOnRebindOnePostItem(thread.getPostId(), postListenerToSkip);
                        notifyFollowStateHasChanged(ignoreStateChangedListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same as in follow(), but isFollow is false, so login will not retry.
                        if (e.getCause() instanceof AuthorizationException && authorizationCallback != null) {
                            authorizationCallback.onUnauthorizedFollowRequest(thread, false);
                        }
                    }
                });
    }

    /**
     * Records a followed state locally without sending any request, then notifies every listener.
     */
    public void markAsFollowed(@NotNull String threadId) {
        com.cydanix.api.util.Preconditions.checkNotEmpty(threadId);

        stateMap.put(threadId, new PostFollowState(threadId, true));
        hasStateChanged.set(true);

        notifyFollowStateHasChanged(false);
    }

    /**
     * Sets the flag and notifies listeners without touching stateMap.
     */
    public void forceStateChange() {
        hasStateChanged.set(true);
        notifyFollowStateHasChanged(false);
    }

    private void notifyFollowStateHasChanged(boolean ignoreStateChangedListener) {
        // Callers pass true to update state silently; the changed flag is still set.
        if (ignoreStateChangedListener) {
            return;
        }

        // Listeners must not register or unregister from onFollowStateChanged(): changing the
        // ArrayList during this loop makes its iterator throw ConcurrentModificationException.
        for (FollowStateChangedListener stateChangedListener : followStateChangedListeners) {
            stateChangedListener.onFollowStateChanged();
        }
    }

    public boolean isFollowed(@NotNull Thread thread) {
        PostFollowState postFollowState = stateMap.get(thread.getThreadId());
        // Local state wins only if it was recorded after the thread's response. Example: a follow
        // confirmed at updateTime 1000 on a thread with response timestamp 900 returns true; once
        // the thread is reloaded with timestamp 1100, the answer comes from getUserActions()
        // again.
        if (postFollowState != null && (postFollowState.getUpdateTime() > thread.getResponseTimestamp())) {
            return postFollowState.isFollowed();
        } else {
            return thread.getUserActions().hasFollowed();
        }
    }

    public void registerFollowStateChangedListener(@NotNull FollowStateChangedListener followStateChangedListener) {
        // Duplicates are not checked, so a listener added twice is called twice per change.
        followStateChangedListeners.add(Preconditions.checkNotNull(followStateChangedListener));
    }

    public void unregisterFollowStateChangedListener(@NotNull FollowStateChangedListener followStateChangedListener) {
        Preconditions.checkNotNull(followStateChangedListener);

        // remove() drops only the first occurrence of a listener added more than once.
        if (followStateChangedListeners.contains(followStateChangedListener)) {
            followStateChangedListeners.remove(followStateChangedListener);
        }
    }

    public boolean hasFollowingStateChanged() {
        return hasStateChanged.get();
    }

    public void resetFollowingState() {
        hasStateChanged.set(false);
    }
}
