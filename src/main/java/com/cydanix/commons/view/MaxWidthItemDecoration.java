/*
 * RecyclerView decoration that centers rows in a wide list by giving each row equal left and right
 * insets. This keeps the content at most maxWidth wide.
 */
package com.cydanix.commons.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MaxWidthItemDecoration extends RecyclerView.ItemDecoration {
    private final int maxWidth;
    private final int itemsToSkip;

    public MaxWidthItemDecoration(int maxWidth) {
        this(maxWidth, 0);
    }

    public MaxWidthItemDecoration(int maxWidth, int itemsToSkip) {
        this.maxWidth = maxWidth;
        this.itemsToSkip = itemsToSkip;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition < itemsToSkip) {
            return;
        }

        int width = parent.getMeasuredWidth();

        // Example: a width of 1000 and a maxWidth of 600 give 200 on each side. Lists no wider
        // than maxWidth, and skipped positions, get no inset.
        if (width > maxWidth) {
            outRect.left = (width - maxWidth) / 2;
            outRect.right = outRect.left;
        }
    }
}
