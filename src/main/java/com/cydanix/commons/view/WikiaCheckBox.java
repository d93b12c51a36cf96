/*
 * Keeps the unwrapped button drawable so the tint can be reapplied whenever it changes. The
 * constructor reads the tint attribute, then passes the stored drawable back through
 * setButtonDrawable; setCompatButtonTint resolves a color resource and does the same.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.cydanix.commons.R;

/**
 * Check box which allows to use the app:compatButtonTint attribute to tint its button drawable.
 */
public class WikiaCheckBox extends AppCompatCheckBox {

    /**
     * Sentinel meaning no tint was given.
     */
    private static final int COLOR_NOT_SET = -1;
    private int compatButtonTint = COLOR_NOT_SET;
    private Drawable buttonDrawable;

    public WikiaCheckBox(Context context) {
        this(context, null);
    }

    public WikiaCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public WikiaCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WikiaCheckBox, defStyle, 0);

        compatButtonTint = typedArray.getColor(R.styleable.WikiaCheckBox_compatButtonTint, COLOR_NOT_SET);

        // Reapplies the drawable stored by earlier setButtonDrawable calls, now that the tint has
        // been read.
        setButtonDrawable(buttonDrawable);

        typedArray.recycle();
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        if (drawable == null) {
            buttonDrawable = null;
            super.setButtonDrawable(drawable);
            return;
        }
        // The mutated instance is kept so later tint changes can wrap it again instead of a
        // wrapper.
        buttonDrawable = drawable.mutate();
        Drawable tintedDrawable = DrawableCompat.wrap(drawable);
        // Without a tint, the wrapped drawable is set unchanged.
        if (compatButtonTint != COLOR_NOT_SET) {
            DrawableCompat.setTint(tintedDrawable, compatButtonTint);
        }
        super.setButtonDrawable(tintedDrawable);
    }

    public void setCompatButtonTint(@ColorRes int tintColorResId) {
        // Resolves the resource to a color value and re-runs setButtonDrawable with the stored
        // drawable so it takes effect at once.
        compatButtonTint = getContext().getResources().getColor(tintColorResId);
        setButtonDrawable(buttonDrawable);
    }
}
