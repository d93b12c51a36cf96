/*
 * Keeps its first child fixed against the top of the window's visible area while the header itself
 * scrolls, and reports how many pixels of the header remain below that top edge. Attaching to a
 * window works out that top edge and registers a view-tree scroll listener that moves child 0 by
 * translation and pushes the offset to an optional callback. Detaching removes that same listener
 * instance, kept in a field, and reports an offset of 0.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ParallaxHeader extends FrameLayout {

    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;
    private OnOffsetChangedListener onOffsetChangedListener;

    public ParallaxHeader(Context context) {
        this(context, null);
    }

    public ParallaxHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxHeader(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Rect visibleDisplayFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleDisplayFrame);

        // A visible frame starting at 0 is replaced by the platform status bar height, or by 0 if
        // that dimen resource cannot be found.
        if (visibleDisplayFrame.top == 0) {
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            visibleDisplayFrame.top = statusBarHeight;
        }

        final int[] location = new int[2];

        // The listener captures the frame and a reused location array. The translation cancels the
        // header's on-screen movement; e.g. header at screen y -100, top 75, height 400 gives
        // child translation 175 and offset 400 - 100 - 75 = 225.
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                getLocationOnScreen(location);
                getChildAt(0).setTranslationY(-location[1] + visibleDisplayFrame.top);
                if (onOffsetChangedListener != null) {
                    int offset = getHeight() + location[1] - visibleDisplayFrame.top;
                    onOffsetChangedListener.onOffsetChanged(offset);
                }
            }
        };

        getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal must use the exact instance registered in onAttachedToWindow.
        getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        if (onOffsetChangedListener != null) {
            // Reports 0 so the callback is not left holding the last scroll offset once the header
            // is gone.
            onOffsetChangedListener.onOffsetChanged(0);
        }
    }

    /**
     * Read on every scroll event, so the callback can be set or replaced at any time; null turns
     * reporting off.
     */
    public void setOnOffsetChangedListener(OnOffsetChangedListener onOffsetChangedListener) {
        this.onOffsetChangedListener = onOffsetChangedListener;
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(int offset);
    }
}
