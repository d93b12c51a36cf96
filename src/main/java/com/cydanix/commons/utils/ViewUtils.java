/*
 * Small view helpers for capping a measured width, detaching layout listeners, and enabling a
 * group together with its children.
 */
package com.cydanix.commons.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewUtils {
    public static final int NO_TRANSITION_ANIMATION = 0;

    private ViewUtils() {

    }

    /**
     * The spec keeps its mode but its size drops to maxWidth when maxWidth is positive and
     * smaller: 800 with a cap of 600 becomes 600, while a maxWidth of 0 means no cap.
     */
    public static int getMaxWidthMeasureSpec(int widthMeasureSpec, int maxWidth) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth > 0 && maxWidth < measuredWidth) {
            int measureMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, measureMode);
        }
        return widthMeasureSpec;
    }

    public static void removeGlobalLayoutListener(View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // A dead observer throws IllegalStateException when used, so removal is skipped.
        if (!observer.isAlive()) {
            return;
        }
        observer.removeOnGlobalLayoutListener(listener);
    }

    public static void setEnabledViewGroup(final ViewGroup view, final boolean enabled) {
        view.setEnabled(enabled);
        // Only direct children are changed; views inside nested groups keep their enabled state.
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setEnabled(enabled);
        }
    }
}
