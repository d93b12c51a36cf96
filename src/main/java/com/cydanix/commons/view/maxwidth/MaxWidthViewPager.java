/*
 * Reads maxWidth from the MaxWidthLayout styleable and rewrites only the width measure spec
 * through ViewUtils.getMaxWidthMeasureSpec before the pager measures itself and its pages.
 */
package com.cydanix.commons.view.maxwidth;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.cydanix.commons.R;
import com.cydanix.commons.utils.ViewUtils;

public class MaxWidthViewPager extends ViewPager {

	private int maxWidth;

	public MaxWidthViewPager(Context context) {
		super(context);
		// Without attributes nothing is read, so the value handed to getMaxWidthMeasureSpec is 0.
		maxWidth = 0;
	}

	public MaxWidthViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
	}

	/**
	 * Pixel size comes from the dimension attribute; when it is absent the existing value of 0 is
	 * kept.
	 */
	private void initAttrs(AttributeSet attrs) {
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLayout);
		maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLayout_maxWidth, maxWidth);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(ViewUtils.getMaxWidthMeasureSpec(widthMeasureSpec, maxWidth), heightMeasureSpec);
	}
}
