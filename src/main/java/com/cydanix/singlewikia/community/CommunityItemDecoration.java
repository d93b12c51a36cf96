/*
 * Adds grid spacing around app cards and gives the full-width header no offsets. It does this by
 * shifting each card's position as if the header filled a whole row.
 */
package com.cydanix.singlewikia.community;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.commons.utils.GridSpacingCalculator;

public class CommunityItemDecoration extends RecyclerView.ItemDecoration {

    private static final int ITEMS_TO_SKIP = 1; // title item

    private final int spanCount;
    private final int spacing;

    public CommunityItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition < ITEMS_TO_SKIP) {
            return;
        }

        // With 3 spans, adapter position 1 becomes 1 + (3 − 1) = 3, the first cell of the second
        // row of a 3-column grid.
        int virtualPosition = itemPosition + (spanCount * ITEMS_TO_SKIP - ITEMS_TO_SKIP);
        outRect.set(GridSpacingCalculator.calculateSpacing(virtualPosition, spacing, spanCount));
    }
}
