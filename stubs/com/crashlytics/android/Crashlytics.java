// Stand-in for com.crashlytics.android.Crashlytics of the Crashlytics SDK (not served by any Maven registry).
// getInstance() reads back the kit given to Fabric.with; logged messages and exceptions are sent nowhere.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void log(String message) {
    }

    public static void logException(Throwable throwable) {
    }

    public static class Builder {

        /**
         * Drops core; the real builder uses it.
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
