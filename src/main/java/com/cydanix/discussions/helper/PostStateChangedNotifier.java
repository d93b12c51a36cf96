/*
 * Keeps one process-wide registry of post-state listeners, each paired with a timestamp, and sends
 * rebind and not-found callbacks to them. A listener's timestamp records when its view of the data
 * was last current. ThreadsStateManager moves that timestamp forward after a full list reload, and
 * it reads the oldest timestamp to decide which cached thread states to drop. Rebind-all callbacks
 * go only to listeners whose timestamp is older than the caller's cutoff, so a listener holding
 * fresh data is not rebound.
 */
package com.cydanix.discussions.helper;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PostStateChangedNotifier {

	/**
	 * Created lazily by get(); the synchronized accessor keeps the instance count at one.
	 */
	private static PostStateChangedNotifier instance = null;

	/**
	 * Keys are listeners and values are millisecond timestamps; key lookup follows the listener's
	 * equals and hashCode.
	 */
	private final Map<OnPostStateChangedListener, Long> onPostStateChangedListeners = new HashMap<>();

	private PostStateChangedNotifier() {
	}

	public static synchronized PostStateChangedNotifier get() {
		if (instance == null) {
			instance = new PostStateChangedNotifier();
		}
		return instance;
	}

	/**
	 * Registering the same listener twice throws. A non-positive timestamp is replaced with the
	 * current time, so 0 becomes System.currentTimeMillis().
	 */
	public void registerOnPostStateChangedListener(OnPostStateChangedListener listener, long timestamp) {
		if (onPostStateChangedListeners.containsKey(listener)) {
			throw new IllegalStateException("Listener is already registered");
		}
		onPostStateChangedListeners.put(listener, timestamp > 0 ? timestamp : System.currentTimeMillis());
	}

	/**
	 * Removing a listener can make the oldest remaining timestamp newer, so stale thread states
	 * are pruned right away.
	 */
	public void unregisterOnPostStateChangedListener(OnPostStateChangedListener listener) {
		onPostStateChangedListeners.remove(listener);
		ThreadsStateManager.get().removeUnusedData();
	}

	/**
	 * listenerToSkip is compared by reference; passing null notifies every listener.
	 */
	public void notifyOnRebindOnePostItem(String postId, @Nullable OnPostStateChangedListener listenerToSkip) {
		for (OnPostStateChangedListener onPostStateChangedListener : onPostStateChangedListeners.keySet()) {
			if (onPostStateChangedListener != listenerToSkip) {
				onPostStateChangedListener.onRebindOnePostItem(postId);
			}
		}
	}

	public void notifyOnRebindAllPostItems(@Nullable OnPostStateChangedListener listenerToSkip, long dataStorageTimestamp) {
		for (OnPostStateChangedListener onPostStateChangedListener : onPostStateChangedListeners.keySet()) {
			// Example: with a cutoff of 5000, a listener stamped 1000 is rebound and one refreshed
			// at 6000 is skipped.
			if (onPostStateChangedListener != listenerToSkip && onPostStateChangedListeners.get(onPostStateChangedListener) < dataStorageTimestamp) {
				onPostStateChangedListener.onRebindAllPostItems();
			}
		}
	}

	public void notifyOnPostNotExists(String discussionId, String postId) {
		for (OnPostStateChangedListener onPostStateChangedListener : onPostStateChangedListeners.keySet()) {
			onPostStateChangedListener.onPostNotExists(discussionId, postId);
		}
	}

	public void notifyOnThreadNotExists(String discussionId, String threadId) {
		for (OnPostStateChangedListener onPostStateChangedListener : onPostStateChangedListeners.keySet()) {
			onPostStateChangedListener.onThreadNotExists(discussionId, threadId);
		}
	}

	/**
	 * Only updates a listener that is already registered; an unknown listener is ignored, not
	 * added.
	 */
	void refreshOnThreadStateChangedListenerIfPresent(OnPostStateChangedListener onPostStateChangedListener, long timestamp) {
		if (onPostStateChangedListeners.get(onPostStateChangedListener) == null) {
			return;
		}
		onPostStateChangedListeners.put(onPostStateChangedListener, timestamp);
	}

	long getOldestRegisteredListenerTimestamp() {
		// Returns 0 when no listener is registered, and removeUnusedData treats 0 as "keep
		// everything".
		return onPostStateChangedListeners.isEmpty() ? 0 : Collections.min(onPostStateChangedListeners.values());
	}

	public interface OnPostStateChangedListener {
		void onRebindAllPostItems();

		void onRebindOnePostItem(String threadId);

		void onPostNotExists(String discussionId, String postId);

		void onThreadNotExists(String discussionId, String postId);
	}
}
