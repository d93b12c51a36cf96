/*
 * Draws a full-size dimming overlay with a round hole over an anchor view, the hole's edge fading
 * from clear to the dim colour. onSizeChanged derives the circle from the anchor's on-screen
 * position and builds the gradient paint. onDraw only uses that cached state, so nothing is drawn
 * until a size change has run.
 */
package com.cydanix.discussions.ui.threadlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cydanix.discussions.R;

public class TooltipView extends View {
  private final View anchor;

  private final int[] anchorLocation = new int[2];
  private final int background;

  private int circleX;
  private int circleY;
  private int radius;
  private Paint gradientPaint = new Paint();
  private final Path circlePath = new Path();

  public TooltipView(Context context, View anchor) {
    super(context);
    this.anchor = anchor;
    this.background = ContextCompat.getColor(context, R.color.black_opacity_60);

    // Software rendering is set so the path clipping in onDraw does not depend on
    // hardware-acceleration support.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both spec modes are ignored: the view always claims the full offered width and height.
    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

    setMeasuredDimension(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    anchor.getLocationOnScreen(anchorLocation);

    int anchorX = anchorLocation[0];
    int anchorY = anchorLocation[1];
    this.circleX = anchorX + anchor.getWidth() / 2;
    this.circleY = anchorY + anchor.getHeight() / 2;
    // Radius is half the anchor width. For example, an anchor at screen (100, 400) sized 80x60
    // gives centre (140, 430) and radius 40, clear out to 32 px and then ramping to the dim colour
    // at 40. Screen coordinates are used as local ones, so the hole lines up only when this view's
    // origin is the screen's top-left.
    this.radius = anchor.getWidth() / 2;

    RadialGradient gradient = new RadialGradient(circleX, circleY, radius,
        new int[] { Color.TRANSPARENT, background }, new float[] { 0.8f, 1f }, Shader.TileMode.CLAMP);
    gradientPaint.setDither(true);
    gradientPaint.setShader(gradient);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (canvas.getWidth() == 0 || canvas.getHeight() == 0) {
      return;
    }

    // Zero coordinates mean onSizeChanged has not computed a circle yet; an anchor whose centre
    // truly lies on x or y zero is skipped too.
    if (circleX == 0 || circleY == 0) {
      return;
    }

    circlePath.reset();
    circlePath.addCircle(circleX, circleY, radius, Path.Direction.CW);

    // Fills everything outside the circle with the dim colour, then narrows the clip to the circle
    // alone so the gradient paint stays confined to the hole.
    canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
    canvas.drawColor(background);

    canvas.clipPath(circlePath, Region.Op.REPLACE);

    canvas.drawCircle(circleX, circleY, radius, gradientPaint);
  }
}
