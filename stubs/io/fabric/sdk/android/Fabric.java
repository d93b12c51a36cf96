// Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (not served by any Maven registry).
// It keeps the kits it is given, which isInitialized() and Crashlytics.getInstance() read back; it sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static volatile Kit[] kits;

    public static Fabric with(Context context, Kit... kits) {
        Fabric.kits = kits.clone();
        return new Fabric();
    }

    public static boolean isInitialized() {
        return kits != null;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        Kit[] current = kits;
        if (current != null) {
            for (Kit kit : current) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
