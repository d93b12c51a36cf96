/*
 * Item decoration that reserves room after each item for the theme's list divider and paints it
 * there, centred across the list and capped at maxLength pixels. The drawable is read once from
 * android.R.attr.listDivider, and if the theme has none, nothing is reserved or drawn.
 * getItemOffsets adds the divider's intrinsic thickness below each item (orientation 1) or to its
 * right, and onDraw paints into that space after each attached child except the last one.
 */
package com.cydanix.commons.recycler.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between items (orientation 1 = vertical list, 0 = horizontal),
 * no longer than maxLength and centred across the list.
 */
public class MaxLengthDividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Only this value selects vertical; any other orientation is treated as horizontal.
     */
    private static final int VERTICAL = 1;

    private final Drawable divider;
    private final int orientation;
    private final int maxLength;

    public MaxLengthDividerItemDecoration(Context context, int orientation, int maxLength) {
        // Reads the attribute through the context's theme, then recycles the TypedArray once the
        // drawable has been taken.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        this.maxLength = maxLength;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        boolean vertical = orientation == VERTICAL;
        int size = vertical ? parent.getWidth() : parent.getHeight();
        // Example: width 1080 and maxLength 600 give length 600 and start (1080 - 600) / 2 = 240,
        // so the divider spans 240 to 840; a list narrower than maxLength gets a full-width
        // divider starting at 0.
        int length = Math.min(size, maxLength);
        int start = (size - length) / 2;
        // Stops one short of the child count, so no divider is painted after the last attached
        // child view.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // Starts past the child's bottom margin, which is where the space added by
                // getItemOffsets begins.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(start, top, start + length, top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, start, left + divider.getIntrinsicWidth(), start + length);
            }
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            // Reserves the divider's thickness under every item, the last one included.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
