/*
 * RecyclerView decoration that adds vertical gaps between rows. The first decorated row gets full
 * spacing above and the last row full spacing below. Rows meet with half spacing each, so
 * neighbours add up to one full gap. Positions below itemsToSkip get no offset.
 */
package com.cydanix.commons.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int itemsToSkip;

    public ListSpacingItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public ListSpacingItemDecoration(int spacing, int itemsToSkip) {
        this.spacing = spacing;
        this.itemsToSkip = itemsToSkip;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if (itemPosition < itemsToSkip) {
            return;
        }

        // Example with spacing 16, skip 1 and 5 items: position 1 gets top 16 and bottom 8,
        // positions 2 and 3 get 8 and 8, and position 4 gets top 8 and bottom 16.
        outRect.top = itemPosition == itemsToSkip ? spacing : spacing / 2;
        outRect.bottom = itemPosition == --itemCount ? spacing : spacing / 2;
    }
}
