/*
 * RecyclerView for use inside another scrolling view. Its onInterceptTouchEvent returns false for
 * move steps that its gesture detector judges mostly horizontal, leaving those events to its
 * children. A touch down stops any scroll already running.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NestedRecyclerView extends RecyclerView {
    private GestureDetectorCompat gestureDetectorCompat;

    public NestedRecyclerView(Context context) {
        super(context);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Thresholds scale with the device touch slop. With a slop of 8 px, minY is 20 and minX is
        // 12.
        final int minY = (int) (2.5F * touchSlop);
        final int minX = (int) (1.5F * touchSlop);

        gestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are deltas since the previous scroll callback, not since the down
                // event. The test therefore applies to each move step on its own.
                return Math.abs(distanceX) >= minX && Math.abs(distanceY) < minY;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean consumeTouch;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopScroll();
        }
        // The detector sees every intercepted event, including the down it needs as the start of a
        // scroll.
        consumeTouch = gestureDetectorCompat.onTouchEvent(event);
        return !consumeTouch && super.onInterceptTouchEvent(event);
    }
}
