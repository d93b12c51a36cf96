/*
 * Reads maxWidth from the MaxWidthLayout styleable at construction and feeds it with the width
 * spec through ViewUtils.getMaxWidthMeasureSpec on every measure pass. Height is not touched.
 */
package com.cydanix.commons.view.maxwidth;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.cydanix.commons.R;
import com.cydanix.commons.utils.ViewUtils;
import com.cydanix.commons.view.WikiaSwipeRefreshLayout;

/**
 * This class allows users to set max width for views wrapped in SwipeRefreshLayout.
 */
public class MaxWidthSwipeRefreshLayout extends WikiaSwipeRefreshLayout {

	private int maxWidth;

	public MaxWidthSwipeRefreshLayout(Context context) {
		// Delegates with null attrs, so no maxWidth attribute is found and the field keeps its
		// default of 0.
		this(context, null);
	}

	public MaxWidthSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLayout);
		// The fallback is the field's current value, which is 0 while the constructor runs.
		maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLayout_maxWidth, maxWidth);
		typedArray.recycle();
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(ViewUtils.getMaxWidthMeasureSpec(widthMeasureSpec, maxWidth), heightMeasureSpec);
	}
}
