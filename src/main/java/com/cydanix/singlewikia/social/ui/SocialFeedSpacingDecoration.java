/*
 * Adds equal spacing around each feed item and centres the list horizontally when the parent is
 * wider than a maximum width. The constructor reads the spacing and width limits once.
 * getItemOffsets then applies them to every child on each layout pass.
 */
package com.cydanix.singlewikia.social.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.singlewikia.R;

public class SocialFeedSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    private final int maxWidth;

    public SocialFeedSpacingDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.content_spacing_top);

        final int maxWindowWidth =
                context.getResources().getDimensionPixelSize(R.dimen.window_max_width);
        int screenWidth =
                context.getResources().getDisplayMetrics().widthPixels;
        // The limit is the smaller of the configured window maximum and the display width at
        // construction time, so on narrow screens it is just the screen width.
        maxWidth = (maxWindowWidth < screenWidth) ? maxWindowWidth : screenWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Only the first adapter position gets top spacing; every other item is separated by the
        // bottom spacing of the one above it.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }

        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;

        // The parent's measured width is read on every call, while maxWidth stays fixed, so a
        // resized parent is re-centred on the next layout.
        int screenWidth = parent.getMeasuredWidth();

        if (screenWidth > maxWidth) {
            // Each side absorbs half the excess. With a parent 1000 px wide and maxWidth 600 px,
            // the shift is 200, so left and right become spacing + 200.
            int shift = (screenWidth - maxWidth) / 2;
            outRect.left += shift;
            outRect.right += shift;
        }
    }
}
