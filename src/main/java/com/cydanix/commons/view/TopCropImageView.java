/*
 * Shows an image scaled to the view's width and anchored at its top-left corner, so extra height
 * is cut off at the bottom. The matrix is rebuilt whenever the frame changes.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
    public TopCropImageView(Context context) {
        this(context, null, 0);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            // E.g. a 1080 px wide frame with a 540 px wide image gives scale 2.0; the pivot at 0,0
            // keeps the top edge in place.
            float scale = (float) (r - l) / (float) getDrawable().getIntrinsicWidth();
            matrix.setScale(scale, scale, 0, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
