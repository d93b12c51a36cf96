package com.cydanix.library.tracker;

import com.crashlytics.android.Crashlytics;
import com.cydanix.tracker.logger.Logger;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsLogger implements Logger {

    public CrashlyticsLogger() {
    }

    /**
     * Sends information to Crashlytics when it has been initialized.
     */
    @Override
    public void log(String tag, String message, Throwable throwable) {
        //check whether Crashlytics is initialized before logging exception
        if (Fabric.isInitialized() && Crashlytics.getInstance() != null) {
            // The tag is not sent. The message and the throwable are logged as two separate
            // entries.
            Crashlytics.log(message);
            Crashlytics.logException(throwable);
        }
    }
}
