/*
 * Adds a top gap only to the row at adapter position 1. For example, with topSpace 16 the second
 * row is pushed down 16 px and every other row gets no offset.
 */
package com.cydanix.singlewikia.drawer;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SecondItemTopSpaceDecorator extends RecyclerView.ItemDecoration {

    private static final int SECOND_ITEM_POSITION = 1;

    private final int topSpace;

    public SecondItemTopSpaceDecorator(int topSpace) {
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1), so it never matches and gets no gap.
        int position = parent.getChildAdapterPosition(view);
        if(position == SECOND_ITEM_POSITION) {
            outRect.top = topSpace;
        }
    }
}
