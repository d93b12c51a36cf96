/*
 * Measuring runs in two passes: each child without the flag is measured against the width already
 * used by earlier ones, then the flagged child is measured against what remains. Layout walks
 * children in child order, so the flagged child keeps its place in the row, and each child is
 * positioned by margins and vertical gravity only. The height is the tallest child plus its
 * margins and the padding. GONE children are skipped in both passes.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.R;

/**
 * Layout which places its children in a row.
 * A child marked with the custom attribute app:layout_shrink is measured last,
 * so it only gets the width left over by the other children.
 */
public class ShrinkLayout extends ViewGroup {

    /**
     * NO_GRAVITY is the value layoutChild swaps for DEFAULT_CHILD_GRAVITY.
     */
    private static final int NO_GRAVITY = -1;
    private static final int DEFAULT_CHILD_GRAVITY = Gravity.TOP | Gravity.START;

    public ShrinkLayout(Context context) {
        super(context);
    }

    public ShrinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        int measureState = 0;
        int childCount = getChildCount();

        // Stays -1 when no visible child sets the flag; with several, it keeps the last one.
        int shrinkedChildIndex = -1;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }

            ShrinkLayoutParams params = (ShrinkLayoutParams) child.getLayoutParams();
            if (params.shrink) {
                shrinkedChildIndex = index;
            } else {
                // Passing width as widthUsed shrinks the space each child gets; e.g. an exact 300
                // spec with a first child of 100 including margins leaves 200 for the next.
                measureChildWithMargins(child, widthMeasureSpec, width, heightMeasureSpec, 0);
                width += getMeasuredHorizontalWithMargins(child);
                height = Math.max(getMeasuredVerticalWithMargins(child), height);
                // Keeps any child's too-small flag so resolveSizeAndState can report it.
                measureState = combineMeasuredStates(measureState, child.getMeasuredState());
            }
        }

        if (shrinkedChildIndex > -1) {
            View child = getChildAt(shrinkedChildIndex);
            // Measured after all other children, so its width is limited to what they left over.
            measureChildWithMargins(child, widthMeasureSpec, width, heightMeasureSpec, 0);
            width += getMeasuredHorizontalWithMargins(child);
            height = Math.max(getMeasuredVerticalWithMargins(child), height);
            measureState = combineMeasuredStates(measureState, child.getMeasuredState());
        }

        // Padding is added before comparing with the background or minimum-width suggestion.
        width = Math.max(width + horizontalPadding, getSuggestedMinimumWidth());
        height = Math.max(height + verticalPadding, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, measureState),
                resolveSizeAndState(height, heightMeasureSpec, measureState));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows start at the left padding; horizontal gravity is never applied.
        int left = getPaddingLeft();

        int count = getChildCount();

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child.getVisibility() == GONE) {
                continue;
            }

            layoutChild(child, left, t, b);
            // Advances by the child's width plus both horizontal margins, matching how onMeasure
            // summed widths.
            left += getMeasuredHorizontalWithMargins(child);
        }
    }

    /**
     * t and b are the parent's bounds, so childBottom is in local coordinates: the parent height
     * minus its bottom padding.
     */
    private void layoutChild(View child, int left, int t, int b) {

        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        int childTop = getPaddingTop();
        int childBottom = b - t - getPaddingBottom();
        int childLeft;

        ShrinkLayoutParams lp = (ShrinkLayoutParams) child.getLayoutParams();

        childLeft = left + lp.leftMargin;
        int gravity = lp.layoutGravity;
        if (gravity == NO_GRAVITY) {
            gravity = DEFAULT_CHILD_GRAVITY;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                childTop += lp.topMargin;
                break;
            case Gravity.BOTTOM:
                childTop = childBottom - height - lp.bottomMargin;
                break;
            case Gravity.CENTER_VERTICAL:
                // E.g. childTop 10, childBottom 110, height 40 gives 10 + 30 = 40, then topMargin
                // minus bottomMargin.
                childTop += (childBottom - childTop - height) / 2 + lp.topMargin - lp.bottomMargin;
                break;
            // Also covers gravity 0, which params built in code carry, so those children align to
            // the top.
            default:
                childTop += lp.topMargin;

        }
        child.layout(childLeft, childTop, childLeft + width, childTop + height);

    }

    private int getMeasuredVerticalWithMargins(View child) {
        return getVerticalMargins(child) + child.getMeasuredHeight();
    }

    private int getMeasuredHorizontalWithMargins(View child) {
        return getHorizontalMargins(child) + child.getMeasuredWidth();
    }

    private int getVerticalMargins(View child) {
        // The cast relies on checkLayoutParams making every child hold ShrinkLayoutParams.
        MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
        return layoutParams.topMargin + layoutParams.bottomMargin;
    }

    private int getHorizontalMargins(View child) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
        return layoutParams.leftMargin + layoutParams.rightMargin;
    }

    /**
     * Per-child params carrying the shrink flag and vertical gravity read from XML.
     */
    public static class ShrinkLayoutParams extends MarginLayoutParams {

        private boolean shrink;
        private int layoutGravity;

        public ShrinkLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Recycled in finally so the TypedArray is returned even if reading throws.
            TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.ShrinkLayout);
            try {
                shrink = typedArray.getBoolean(R.styleable.ShrinkLayout_layout_shrink, false);
                layoutGravity = typedArray.getInt(R.styleable.ShrinkLayout_android_layout_gravity,
                        DEFAULT_CHILD_GRAVITY);
            } finally {
                typedArray.recycle();
            }
        }

        /**
         * Params built in code keep shrink false and layoutGravity 0.
         */
        public ShrinkLayoutParams(int width, int height) {
            super(width, height);
        }

        public ShrinkLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ShrinkLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ShrinkLayoutParams(ShrinkLayoutParams.WRAP_CONTENT,
                ShrinkLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new ShrinkLayoutParams(p);
    }

    /**
     * Any other params type makes ViewGroup convert it through generateLayoutParams(LayoutParams),
     * which copies only the sizes and drops margins.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof ShrinkLayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // This layout does not scroll, so pressed state is shown at once.
        return false;
    }

}
