/*
 * ImageView that tints its drawable by multiplying it with a mask color. The color is picked from
 * a ColorStateList by the view's drawable state, and the list comes from the maskColor attribute
 * or from setMaskColor. Every drawable set is copied and mutated first, so the tint stays off
 * other users of the same resource. currentMaskColor holds the last color applied by
 * updateMaskColors, which skips the filter and redraw when the color is unchanged.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydanix.commons.R;

public class MaskImageView extends ImageView {
    @Nullable
    private ColorStateList maskColorStateList;
    private int currentMaskColor;

    public MaskImageView(Context context) {
        this(context, null, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The super constructor may already have set a drawable from XML before the mask was
        // known. That drawable is set again below so the mask is applied to it.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskImageView, 0, 0);
        try {
            maskColorStateList = typedArray.getColorStateList(R.styleable.MaskImageView_maskColor);
        } finally {
            typedArray.recycle();
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setImageDrawable(null);
            return;
        }

        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable without a constant state cannot be copied, so that drawable is mutated in
        // place.
        drawable = (constantState != null ? constantState.newDrawable() : drawable).mutate();

        if (maskColorStateList != null) {
            // Color.TRANSPARENT is used when the list has no color for the current drawable state.
            drawable.setColorFilter(maskColorStateList.getColorForState(getDrawableState(), Color.TRANSPARENT), PorterDuff.Mode.MULTIPLY);
        }

        super.setImageDrawable(drawable);
    }

    /**
     * Wraps a single color in a state list, so the mask is the same in every state.
     */
    public void setMaskColor(@ColorInt int maskColor) {
        maskColorStateList = ColorStateList.valueOf(maskColor);

        updateMaskColors();
    }

    public void setMaskColor(ColorStateList maskColorStateList) {
        this.maskColorStateList = maskColorStateList;

        updateMaskColors();
    }

    private void updateMaskColors() {
        // With no mask or no drawable there is nothing to tint. A mask set before any drawable is
        // applied later by setImageDrawable.
        if (maskColorStateList == null || getDrawable() == null) {
            return;
        }

        final int color = maskColorStateList.getColorForState(getDrawableState(), Color.TRANSPARENT);
        if (color != currentMaskColor) {
            currentMaskColor = color;
            getDrawable().setColorFilter(currentMaskColor, PorterDuff.Mode.MULTIPLY);
            invalidate();
        }
    }

    public ColorStateList getMaskColor() {
        return maskColorStateList;
    }

    /**
     * Enabling or disabling changes the drawable state, so the mask color is picked again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateMaskColors();
    }
}
