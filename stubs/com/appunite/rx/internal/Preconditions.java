// Stand-in for com.appunite.rx.internal.Preconditions (rx-android-utils, not served by any Maven registry):
// only the members the app calls.
package com.appunite.rx.internal;

public class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
