/*
 * ImageView whose height follows from its measured width and an aspect ratio, width divided by
 * height. The ratio comes from the aspectRatio XML attribute or from setAspectRatio.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydanix.commons.R;

public class FixedAspectRatioImageView extends ImageView {
    private float aspectRatio;

    public FixedAspectRatioImageView(Context context) {
        this(context, null);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioImageView);
        // The default of -1 applies when the attribute is absent. Any ratio of zero or below
        // leaves measuring entirely to ImageView.
        aspectRatio = typedArray.getFloat(R.styleable.FixedAspectRatioImageView_aspectRatio, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <=0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300 and ratio 1.5 give a height of 200, forced as EXACTLY. The int cast
        // truncates any fraction.
        int height = (int) (width / aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Does not request a layout, so a new ratio applies on the next measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
