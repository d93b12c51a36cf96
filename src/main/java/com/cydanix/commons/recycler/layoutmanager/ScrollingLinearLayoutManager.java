/*
 * Linear layout manager whose smoothScrollToPosition builds its own LinearSmoothScroller with a
 * fixed time per pixel, while layout and scroll direction still come from LinearLayoutManager.
 * Each call starts a new scroller aimed at the given position.
 */
package com.cydanix.commons.recycler.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smoothScrollToPosition runs at a fixed, quick speed however far the target is.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scroll time per inch of distance; a smaller value scrolls faster.
     */
    private static final float MILLISECONDS_PER_INCH = 25f;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the manager so the scroller knows which way the target lies,
                // following orientation and reverse layout.
                return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel follows screen density: at 420 dpi, 25 / 420 is about 0.06 ms per
                // pixel, so 1000 pixels take about 60 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
