/*
 * Limits a LinearLayout's width by passing each incoming width measure spec through
 * ViewUtils.getMaxWidthMeasureSpec, together with a maxWidth read from the MaxWidthLayout
 * styleable, before LinearLayout measures. Every constructor that gets an AttributeSet reads that
 * attribute once. The plain-Context constructor leaves maxWidth at 0. The value is then fixed for
 * the view's life, because nothing else writes it.
 */
package com.cydanix.commons.view.maxwidth;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cydanix.commons.R;
import com.cydanix.commons.utils.ViewUtils;

public class MaxWidthLinearLayout extends LinearLayout {

	private int maxWidth;

	public MaxWidthLinearLayout(Context context) {
		super(context);
		maxWidth = 0;
	}

	public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
	}

	public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttrs(attrs);
	}

	/**
	 * The default passed to getDimensionPixelSize is the current field value, still 0 during
	 * construction, so a missing attribute gives 0.
	 */
	private void initAttrs(AttributeSet attrs) {
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLayout);
		maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLayout_maxWidth, maxWidth);
		// The TypedArray is pooled by the framework, so it is recycled as soon as the single value
		// is read.
		typedArray.recycle();
	}

	/**
	 * Only the width spec is adjusted; the height spec reaches LinearLayout unchanged.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(ViewUtils.getMaxWidthMeasureSpec(widthMeasureSpec, maxWidth), heightMeasureSpec);
	}

}
