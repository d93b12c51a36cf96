// Stand-in for com.appunite.rx.android.MyAndroidSchedulers (rx-android-utils, not served by any Maven registry):
// only the members the app calls.
package com.appunite.rx.android;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class MyAndroidSchedulers {

    private MyAndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
