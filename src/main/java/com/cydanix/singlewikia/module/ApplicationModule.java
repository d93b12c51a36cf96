/*
 * Base contract for a navigation entry: its icon as a URL or drawable, its title, click action,
 * tracking name and parameters, and whether it appears in the navigation drawer.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

public abstract class ApplicationModule {

    public abstract boolean hasUrlIcon();

    public abstract String getUrlIcon();

    public abstract boolean hasUrlIconMask();

    public abstract Drawable getIconDrawable(Context context);

    /**
     * Builds the drawable only to test it for null, so it costs one full getIconDrawable call.
     */
    public boolean hasIconDrawable(final Context context) {
        return getIconDrawable(context) != null;
    }

    public abstract String getDisplayTitle(Context context);

    public abstract void performAction(FragmentActivity activity);

    public abstract Map<String, String> getTrackingParams(String moduleComesFromLabel);

    public abstract String getTrackingName();

    public abstract boolean isDrawerModule();
}
