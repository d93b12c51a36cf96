/*
 * Holds at most one requested thread-list type. It is empty until set, isThreadListTypeRequested
 * reports whether a request is pending, and clear resets it so a request can be consumed once.
 * Singleton scope shares the one instance across injection sites.
 */
package com.cydanix.discussions.helper;

import com.cydanix.discussions.adapter.ThreadPagerAdapter.ThreadListType;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadListTypeStorage {
	private ThreadListType threadListType;

	@Inject
	public ThreadListTypeStorage() {
		threadListType = null;
	}

	public void setRequestedThreadListType(ThreadListType threadListType) {
		this.threadListType = threadListType;
	}

	public boolean isThreadListTypeRequested() {
		return threadListType != null;
	}

	@Nullable
	public ThreadListType getRequestedListType() {
		return threadListType;
	}

	public void clear() {
		threadListType = null;
	}
}
