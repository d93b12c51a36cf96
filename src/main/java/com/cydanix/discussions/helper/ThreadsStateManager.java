/*
 * Caches, per thread id, the upvote flag, upvote count, comment count and a timestamp, and asks
 * PostStateChangedNotifier listeners to rebind when the cache changes. A thread list load fills
 * the cache and rebinds all items; a thread detail load or an upvote toggle rebinds one item.
 * After a full list reload, the calling listener's timestamp moves to the data's timestamp.
 * Entries older than the oldest listener timestamp are then pruned, so the cache keeps only data
 * that some registered listener may still show.
 */
package com.cydanix.discussions.helper;

import android.support.annotation.UiThread;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.discussion.ThreadListResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Manager class to store the most recent data for all threads in one place</p>
 * <p>
 * Use this class to retrieve the stored values for particular thread
 */
public class ThreadsStateManager {

	private static ThreadsStateManager instance = null;

	private final Map<String, ThreadState> threadStatesMap = new HashMap<>();

	private ThreadsStateManager() {
	}

	public static synchronized ThreadsStateManager get() {
		if (instance == null) {
			instance = new ThreadsStateManager();
		}
		return instance;
	}

	@UiThread
	public void onThreadDetailsLoaded(Thread thread) {
		setThreadState(thread);
		PostStateChangedNotifier.get().notifyOnRebindOnePostItem(thread.getPostId(), null);
	}

	@UiThread
	public void onThreadListLoaded(PostStateChangedNotifier.OnPostStateChangedListener onThreadStateChangedListener, ThreadListResponse response, boolean wasListCleaned) {
		List<Thread> threads = response.getThreadList();
		// The first thread's response timestamp stands for the whole batch; an empty list uses the
		// current time instead.
		long dataStorageTimestamp = threads.isEmpty() ? System.currentTimeMillis() : threads.get(0).getResponseTimestamp();
		for (Thread thread : threads) {
			setThreadState(thread);
		}
		// A cleaned list refreshes the caller's timestamp before pruning, so entries older than
		// its previous timestamp are dropped unless another listener is older.
		if (wasListCleaned) {
			PostStateChangedNotifier.get().refreshOnThreadStateChangedListenerIfPresent(onThreadStateChangedListener, dataStorageTimestamp);
			removeUnusedData();
		}
		// The cutoff is 10,000 ms before the data timestamp. With data at 50,000, listeners
		// stamped before 40,000 rebind and the caller is always skipped.
		PostStateChangedNotifier.get().notifyOnRebindAllPostItems(onThreadStateChangedListener, dataStorageTimestamp - 10_000);
	}

	protected void setThreadState(Thread thread) {
		setThreadState(thread.getPostId(), thread.getUserActions().hasUpvoted(), thread.getUpvoteCount(), thread.getPostCount(), thread.getResponseTimestamp());
	}

	/**
	 * Each call replaces the whole entry; nothing is merged with the older state.
	 */
	protected void setThreadState(String threadId, boolean isUpVoted, int upVotesCount, int commentsCount, long timestamp) {
		ThreadState threadState = new ThreadState(isUpVoted, upVotesCount, commentsCount, timestamp);
		threadStatesMap.put(threadId, threadState);
	}

	void setUpVoteState(String threadId, boolean shouldUpvote, PostStateChangedNotifier.OnPostStateChangedListener originListenerToSkip) {
		ThreadState threadState = getThreadState(threadId);
		// Unknown threads, and requests that match the current vote, are ignored, so a repeated
		// request does not change the count twice.
		if (threadState == null || shouldUpvote == threadState.isUpVoted()) {
			return;
		}
		// Example: a thread not upvoted with 7 votes and shouldUpvote true is stored as upvoted
		// with 8 votes, the same comment count and a fresh timestamp.
		setThreadState(threadId, shouldUpvote, shouldUpvote ? threadState.getUpVotesCount() + 1 : threadState.getUpVotesCount() - 1, threadState.getCommentsCount(), System.currentTimeMillis());
		PostStateChangedNotifier.get().notifyOnRebindOnePostItem(threadId, originListenerToSkip);
	}

	ThreadState getThreadState(String threadId) {
		return threadStatesMap.get(threadId);
	}

	/**
	 * Returns the caller's default when the thread is not cached.
	 */
	public int getCommentsCount(String threadId, int defaultCount) {
		ThreadState threadState = threadStatesMap.get(threadId);
		if (threadState != null) {
			return threadState.getCommentsCount();
		}
		return defaultCount;
	}

	void removeUnusedData() {
		PostStateChangedNotifier postStateChangedNotifier = PostStateChangedNotifier.get();
		long oldestTimestamp = postStateChangedNotifier.getOldestRegisteredListenerTimestamp();
		// With no listener registered, the oldest timestamp is 0 and nothing is pruned.
		if (oldestTimestamp == 0) {
			return;
		}
		for (Iterator<Map.Entry<String, ThreadState>> iterator = threadStatesMap.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry<String, ThreadState> next = iterator.next();
			// Example: with the oldest listener at 2,000, an entry stamped 1,500 is dropped and
			// one stamped 2,000 is kept.
			if (next.getValue().getTimestamp() < oldestTimestamp) {
				iterator.remove();
			}
		}
	}

	public void clearThreadStateMap() {
		threadStatesMap.clear();
	}

	/**
	 * Immutable snapshot of one thread's counters; each update replaces the object in the map.
	 */
	public static class ThreadState {
		private final boolean isUpVoted;
		private final int upVotesCount;
		private final int commentsCount;
		private final long timestamp;

		public ThreadState(boolean isUpVoted, int upVotesCount, int commentsCount, long timestamp) {
			this.isUpVoted = isUpVoted;
			this.upVotesCount = upVotesCount;
			this.commentsCount = commentsCount;
			this.timestamp = timestamp;
		}

		public boolean isUpVoted() {
			return isUpVoted;
		}

		public int getUpVotesCount() {
			return upVotesCount;
		}

		public int getCommentsCount() {
			return commentsCount;
		}

		public long getTimestamp() {
			return timestamp;
		}
	}
}
