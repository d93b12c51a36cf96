package com.cydanix.api.util;

import rx.functions.Func1;

/**
 * Tells whether the device is online; filters pass items on only in one state.
 */
public abstract class NetworkStateProvider {

    public abstract boolean isNetworkConnected();

    /**
     * The item is ignored. The network state is read each time the filter runs, not when the
     * function is created.
     */
    public <T> Func1<T, Boolean> isConnected() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return isNetworkConnected();
            }
        };
    }

    public <T> Func1<T, Boolean> isDisconnected() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return !isNetworkConnected();
            }
        };
    }
}
