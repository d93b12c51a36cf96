// Stand-in for com.comscore.analytics.comScore of the comScore SDK (not served by any Maven registry).
// Called members only; it measures and sends nothing.
package com.comscore.analytics;

import android.content.Context;

public class comScore {

    public static void setAppContext(Context context) {
    }

    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }
}
