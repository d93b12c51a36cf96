/*
 * Draws a filled triangle in the top-left corner whose color shows moderation state: red when
 * deleted, a warning color when reported but not deleted, and transparent otherwise. The
 * triangle's size comes from the markerSize attribute. Each setter stores its flag and recomputes
 * the color, so deleted wins whatever the call order.
 */
package com.cydanix.discussions.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.cydanix.discussions.R;

public class PostModeratedMarkerView extends View {

    private Paint paint;
    private Path path;

    private boolean isReported;
    private boolean isDeleted;

    public PostModeratedMarkerView(final Context context) {
        super(context);
        // Without attributes the size is 0, so the path has no area and the marker is not visible.
        definePaintAndPath(0);
    }

    public PostModeratedMarkerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public PostModeratedMarkerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostModeratedMarkerView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    private void initialize(final AttributeSet attrs) {
        setWillNotDraw(false);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PostModeratedMarkerView);
        int markerSize = typedArray.getDimensionPixelSize(R.styleable.PostModeratedMarkerView_markerSize, 0);
        // The typed array is recycled as soon as the size is read; a missing attribute gives 0.
        typedArray.recycle();
        definePaintAndPath(markerSize);
    }

    private void definePaintAndPath(final int markerSize) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        // The path starts at (0,0). With a size of 12 it goes to (12,0), then (0,12), then back,
        // giving a triangle with 12-pixel sides along the top and left edges.
        path = new Path();
        path.lineTo(markerSize, 0);
        path.lineTo(0, markerSize);
        path.lineTo(0, 0);
        path.close();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    private void refreshPaintColor() {
        // Deleted is checked first, so a post that is both deleted and reported shows red.
        if (isDeleted) {
            paint.setColor(Color.RED);
        } else if (isReported) {
            paint.setColor(getResources().getColor(R.color.wikia_warning));
        } else {
            paint.setColor(Color.TRANSPARENT);
        }

        // Schedules a redraw so the new color appears.
        invalidate();
    }

    public void setReported(final boolean isReported) {
        this.isReported = isReported;
        refreshPaintColor();
    }

    public void setDeleted(final boolean isDeleted) {
        this.isDeleted = isDeleted;
        refreshPaintColor();
    }
}
