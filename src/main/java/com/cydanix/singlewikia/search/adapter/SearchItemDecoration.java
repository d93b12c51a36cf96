/*
 * Draws the separators and shadows between rows of the search list and reserves the space they
 * take. getItemOffsets and onDraw make the same per-row choice in the same order: the last adapter
 * item gets a shadow below it, the row just above the top-pages header gets nothing, the header
 * gets a shadow above and below, and every other row gets a thin divider. The header is found
 * among the attached child views by matching each view's tag against a string resource, so both
 * methods depend on the header view carrying that tag.
 */
package com.cydanix.singlewikia.search.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.singlewikia.R;

import org.jetbrains.annotations.Nullable;

public class SearchItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    /**
     * Painted under the full width of each divider, so the side margins left by the inset divider
     * show this colour.
     */
    private final Drawable dividerBackground;
    private final Drawable bottomShadow;
    private final Drawable topShadow;
    private final int dividerSideMargin;
    private final int dividerHeight;
    private final int bottomShadowHeight;
    private final int topShadowHeight;
    /**
     * String compared with view tags to recognise the top-pages header row.
     */
    private final String topPagesHeaderTag;

    public SearchItemDecoration(Context context) {
        int dividerColor = ContextCompat.getColor(context, R.color.wikia_color_3);
        divider = new ColorDrawable(dividerColor);

        int dividerBackgroundColor = ContextCompat.getColor(context, R.color.wikia_color_1);
        dividerBackground = new ColorDrawable(dividerBackgroundColor);

        dividerSideMargin = context.getResources().getDimensionPixelSize(R.dimen.search_item_side_margin);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.search_item_divider_height);

        int shadowColor = ContextCompat.getColor(context, R.color.black_opacity_15);
        int transparent = ContextCompat.getColor(context, android.R.color.transparent);

        // The shadow colour is the first of three evenly spaced stops, so the shadow fades to
        // fully transparent by the middle of the drawable and its far half stays clear.
        int[] gradientColors = new int[]{shadowColor, transparent, transparent};
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        // TOP_BOTTOM puts the shadow colour at the upper edge of its bounds and BOTTOM_TOP at the
        // lower edge.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);

        bottomShadowHeight = context.getResources().getDimensionPixelSize(R.dimen.search_item_bottom_shadow_height);
        topShadowHeight = context.getResources().getDimensionPixelSize(R.dimen.search_item_top_shadow_height);

        topPagesHeaderTag = context.getString(R.string.top_pages_header_tag);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        View topPagesHeaderView = getTopPagesHeaderView(parent);
        int childCount = parent.getChildCount();
        // An adapter must be attached; its item count is what decides which row is the last one.
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View currentItem = parent.getChildAt(i);

            // A child with no adapter position yields RecyclerView.NO_POSITION (-1), which
            // isLastItem matches only when the item count is 0.
            int adapterPosition = parent.getChildAdapterPosition(currentItem);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) currentItem.getLayoutParams();

            // The checks run in the same order as in getItemOffsets so that what is drawn fits the
            // space reserved; a header that is also the last item gets only the bottom shadow.
            if (isLastItem(itemCount, adapterPosition)) {
                drawBottomShadow(c, currentItem, params);
            } else if (isNextItemHeader(parent, topPagesHeaderView, adapterPosition)) {
                // The row directly above the header draws nothing, since the header's own shadow
                // above it takes that place.
                continue;
            } else if (isHeaderItem(currentItem)) {
                drawBottomAndTopShadow(c, currentItem, params, adapterPosition);
            } else {
                drawSimpleDivider(c, currentItem, params);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        View topPagesHeaderView = getTopPagesHeaderView(parent);

        if (isLastItem(parent.getAdapter().getItemCount(), adapterPosition)) {
            // Room below the last item for the shadow drawn by drawBottomShadow.
            outRect.set(0, 0, 0, bottomShadowHeight);
        } else if (isNextItemHeader(parent, topPagesHeaderView, adapterPosition)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHeaderItem(view)) {
            // Example: with bottomShadowHeight 8px and dividerHeight 1px the header reserves 7px
            // above itself and topShadowHeight below.
            outRect.set(0, bottomShadowHeight - dividerHeight, 0, topShadowHeight);
        } else {
            // Ordinary rows reserve exactly the divider height below them, which drawSimpleDivider
            // fills.
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    /**
     * True for the item directly above the header: a header at adapter position 5 makes position 4
     * match. When the header is not attached (scrolled out of view) no row matches.
     */
    private boolean isNextItemHeader(RecyclerView parent, View headerView, int itemAdapterPosition) {
        if (headerView == null) {
            return false;
        } else {
            return itemAdapterPosition == parent.getChildAdapterPosition(headerView) - 1;
        }
    }

    private boolean isHeaderItem(View currentItem) {
        // equals with a null tag returns false, so untagged rows are never treated as the header.
        return topPagesHeaderTag.equals(currentItem.getTag());
    }

    private void drawBottomAndTopShadow(Canvas c, View currentItem, RecyclerView.LayoutParams params, int adapterPosition) {
        // A header at adapter position 0 has no row above it, so the shadow above it is skipped.
        if (adapterPosition > 0) {
            // Subtracting the top margin places the shadow above the margin rather than over it.
            int currentItemTop = currentItem.getTop() - params.topMargin;
            bottomShadow.setBounds(0, currentItemTop - bottomShadowHeight, currentItem.getRight(), currentItemTop);
            bottomShadow.draw(c);
        }

        int currentItemBottom = currentItem.getBottom() + params.bottomMargin;
        topShadow.setBounds(0, currentItemBottom, currentItem.getRight(), currentItemBottom + topShadowHeight);
        topShadow.draw(c);
    }

    private void drawBottomShadow(Canvas c, View currentItem, RecyclerView.LayoutParams params) {
        int currentItemBottom = currentItem.getBottom() + params.bottomMargin;
        bottomShadow.setBounds(0, currentItemBottom, currentItem.getRight(), currentItemBottom + bottomShadowHeight);
        bottomShadow.draw(c);
    }

    private void drawSimpleDivider(Canvas c, View currentItem, RecyclerView.LayoutParams params) {
        int currentItemBottom = currentItem.getBottom() + params.bottomMargin;

        // Both drawables start at x=0 rather than the row's left edge; with a right edge of 1080px
        // and a side margin of 16px the divider covers 16 to 1064 on top of the full-width
        // background.
        dividerBackground.setBounds(0, currentItemBottom, currentItem.getRight(), currentItemBottom + dividerHeight);
        dividerBackground.draw(c);

        divider.setBounds(dividerSideMargin, currentItemBottom, currentItem.getRight() - dividerSideMargin, currentItemBottom + dividerHeight);
        divider.draw(c);
    }

    @Nullable
    private View getTopPagesHeaderView(RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (topPagesHeaderTag.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }

    private boolean isLastItem(int itemCount, int itemAdapterPosition) {
        // With 10 items only position 9 counts as last; with 0 items the comparison is against -1.
        return itemAdapterPosition == itemCount - 1;
    }
}
