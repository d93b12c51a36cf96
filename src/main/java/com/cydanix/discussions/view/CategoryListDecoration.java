/*
 * Adds a margin before the first item and after the last item of a RecyclerView, and no offsets to
 * the items between them.
 */
package com.cydanix.discussions.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CategoryListDecoration extends RecyclerView.ItemDecoration {
	private final int margin;

	public CategoryListDecoration(final int margin) {
		this.margin = margin;
	}

	@Override
	public void getItemOffsets(
			final Rect outRect,
			final View view,
			final RecyclerView parent,
			final RecyclerView.State state
	) {
		boolean isFirstElement = parent.getChildAdapterPosition(view) == 0;
		boolean isLastElement = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
		// A one-item list matches only the first branch, so it gets the left margin and no right
		// margin.
		if (isFirstElement) {
			outRect.left = margin;
		} else if (isLastElement) {
			outRect.right = margin;
		}
	}
}
