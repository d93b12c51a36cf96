// Stand-in for com.appunite.rx.android.widget.RxActivityMore (rx-android-utils, not served by any Maven registry):
// only the members the app calls.
package com.appunite.rx.android.widget;

import android.app.Activity;

import rx.functions.Action1;

public class RxActivityMore {

    private RxActivityMore() {
    }

    public static Action1<Object> finish(final Activity activity) {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                activity.finish();
            }
        };
    }
}
