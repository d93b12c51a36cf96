/*
 * Dagger factory that builds a new ThreadsSortTypeStorage on each get() call. It asks the provider
 * for the application Context at that moment, not when the factory is created.
 */
package com.cydanix.discussions.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThreadsSortTypeStorage_Factory implements Factory<ThreadsSortTypeStorage> {

	private final Provider<Context> contextProvider;

	public ThreadsSortTypeStorage_Factory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public ThreadsSortTypeStorage get() {
		// The provider is not called until an instance is actually requested.
		return new ThreadsSortTypeStorage(contextProvider.get());
	}

	public static ThreadsSortTypeStorage_Factory create(Provider<Context> contextProvider) {
		return new ThreadsSortTypeStorage_Factory(contextProvider);
	}
}
