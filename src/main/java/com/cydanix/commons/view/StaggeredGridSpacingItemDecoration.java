/*
 * Adds gaps between items of a staggered grid. For each item it passes the adapter position,
 * configured spacing, span count and the item's current span index to GridSpacingCalculator, and
 * copies the returned Rect into the offsets.
 */
package com.cydanix.commons.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.cydanix.commons.utils.GridSpacingCalculator;

public class StaggeredGridSpacingItemDecoration  extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public StaggeredGridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state
    ) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        // The cast requires the RecyclerView to use StaggeredGridLayoutManager; the span index is
        // where the item was actually placed, not one derived from its position.
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        outRect.set(
                GridSpacingCalculator.calculateSpacing(adapterPosition, spacing, spanCount, spanIndex)
        );
    }
}
