/*
 * Adapts NetworkStateProvider to Android by passing isNetworkConnected on to NetworkUtils with the
 * context given at construction.
 */
package com.cydanix.commons.utils;

import android.content.Context;

import com.cydanix.api.util.NetworkStateProvider;

public class NetworkStateProviderImpl extends NetworkStateProvider {
	private final Context context;

	public NetworkStateProviderImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean isNetworkConnected() {
		return NetworkUtils.isNetworkConnected(context);
	}
}
