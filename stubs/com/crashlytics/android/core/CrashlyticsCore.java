// Stand-in for com.crashlytics.android.core.CrashlyticsCore of the Crashlytics SDK (not served by any Maven registry).
// Called members only; it reports nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {

        public Builder disabled(boolean isDisabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
