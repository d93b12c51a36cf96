/*
 * Dagger factory whose get() returns a new ThreadListTypeStorage on every call; create() returns
 * one shared, stateless factory.
 */
package com.cydanix.discussions.helper;

import dagger.internal.Factory;

public final class ThreadListTypeStorage_Factory implements Factory<ThreadListTypeStorage> {
	private static final ThreadListTypeStorage_Factory INSTANCE = new ThreadListTypeStorage_Factory();

	@Override
	public ThreadListTypeStorage get() {
		return new ThreadListTypeStorage();
	}

	public static ThreadListTypeStorage_Factory create() {
		return INSTANCE;
	}
}
