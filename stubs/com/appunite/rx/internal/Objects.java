// Stand-in for com.appunite.rx.internal.Objects (rx-android-utils, not served by any Maven registry):
// only the members the app calls.
package com.appunite.rx.internal;

public class Objects {

    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
