/*
 * Gives each grid item left and right margins that add up evenly across neighbours, so all columns
 * stay the same width; only the first row gets top spacing.
 */
package com.cydanix.commons.utils;

import android.graphics.Rect;

public class GridSpacingCalculator {
	private GridSpacingCalculator() {}

	public static Rect calculateSpacing(int position, int spacing, int spanCount) {
		return calculateSpacing(position, spacing, spanCount, position % spanCount);
	}

	public static Rect calculateSpacing(int position, int spacing, int spanCount, int column) {
		Rect outRect = new Rect();
		// With spacing 12 and 3 columns: column 0 gets left 12, right 4; column 1 left 8, right 8;
		// column 2 left 4, right 12.
		outRect.left = spacing - column * spacing / spanCount;
		outRect.right = (column + 1) * spacing / spanCount;
		if (position < spanCount) {
			outRect.top = spacing;
		}
		outRect.bottom = spacing;
		return outRect;
	}
}
