// Stand-in for com.appunite.rx.android.MyAndroidNetworkSchedulers (rx-android-utils, not served by any Maven
// registry): only the members the app calls.
package com.appunite.rx.android;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class MyAndroidNetworkSchedulers {

    private MyAndroidNetworkSchedulers() {
    }

    public static Scheduler networkScheduler() {
        return Schedulers.io();
    }
}
