/*
 * Reports tablet mode from a boolean resource, so the answer follows the resource qualifiers of
 * the current configuration.
 */
package com.cydanix.commons.utils;

import android.content.Context;

import com.cydanix.commons.R;

public class TabletUtils {

    private TabletUtils() {
    }

    public static boolean isInTabletMode(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet_mode);
    }
}
