/*
 * Scroll view that tells registered listeners when its height grows or shrinks by at least a
 * quarter of the tallest height it has had. Smaller changes, and changes while no listener is
 * registered, are dropped, and listeners are called in the order they were added.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class HeightReportingScrollView extends ScrollView {

    public interface OnHeightChangedListener {
        void onLargerHeight();

        void onSmallerHeight();
    }

    private static final float MINOR_CHANGE = 0.25f;
    private final List<OnHeightChangedListener> mOnHeightChangedListeners;
    /**
     * Tallest height seen so far; it only grows and serves as the reference for how large a change
     * is.
     */
    private int fullHeight = 0;

    public HeightReportingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnHeightChangedListeners = new ArrayList<>();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Updated before the check, so the divisor already includes the new height.
        fullHeight = Math.max(fullHeight , h);

        if (isMinorHeightChange(h, oldh)) {
            return;
        }

        if (mOnHeightChangedListeners.isEmpty()) {
            return;
        }

        // Equal heights report nothing.
        if (h > oldh) {
            reportLargerHeight();
        } else if (h < oldh) {
            reportSmallerHeight();
        }
    }

    private boolean isMinorHeightChange(int h, int oldh) {
        h = Math.max(h, 1);
        oldh = Math.max(oldh, 1);

        // Example: with a tallest height of 2000, shrinking to 1200 gives 800 / 2000 = 0.4 and
        // fires onSmallerHeight, while shrinking to 1600 gives 0.2 and is dropped.
        float heightChangePercentage = (float) Math.abs(h - oldh) / (float) fullHeight;
        return heightChangePercentage < MINOR_CHANGE;
    }

    private void reportSmallerHeight() {
        for (OnHeightChangedListener listener : mOnHeightChangedListeners) {
            listener.onSmallerHeight();
        }
    }

    private void reportLargerHeight() {
        for (OnHeightChangedListener listener : mOnHeightChangedListeners) {
            listener.onLargerHeight();
        }
    }

    public void addOnHeightChangedListener(OnHeightChangedListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per change, and one
        // remove takes out only the first copy.
        mOnHeightChangedListeners.add(listener);
    }

    public void removeOnHeightChangedListener(OnHeightChangedListener listener) {
        mOnHeightChangedListeners.remove(listener);
    }
}
