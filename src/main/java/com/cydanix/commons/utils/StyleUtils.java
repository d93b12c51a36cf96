/*
 * Tints drawables with a color filter, colors the status bar, and darkens or lightens colors by
 * scaling their HSV brightness. The two mask helpers pass fixed color resources to setColorMask.
 * Both brightness helpers route through getDimmedOrLightenedColor with a fixed factor.
 */
package com.cydanix.commons.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.view.Window;
import android.view.WindowManager;

import com.cydanix.commons.R;

public class StyleUtils {

    private static final float DARKENING_20 = -0.2f;
    private static final float LIGHTENING_60 = 0.6f;
    private static final int HSV_SIZE = 3;
    private static final int COLOR_BRIGHTNESS = 2;

    private StyleUtils() {
    }

    public static void setActionButtonDrawableMask(final Context context, final Drawable drawable) {
        final int actionColor = R.color.actionbar_action_button;
        setColorMask(context, drawable, actionColor);
    }

    public static void setContextMenuIconMask(Context context, Drawable drawable) {
        final int actionColor = R.color.default_states_and_icons;
        setColorMask(context, drawable, actionColor);
    }

    /**
     * MULTIPLY scales the drawable's pixels by the color, so white areas take the color and
     * transparent areas stay transparent. The filter is set on the drawable that is passed in.
     */
    public static void setColorMask(Context context, Drawable drawable, @ColorRes int color) {
        drawable.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public static void setColorMask(Drawable drawable, String color) {
        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Window window, @ColorInt int color) {
        // The system-bar-backgrounds flag must be on and the translucent-status flag off for the
        // status bar color to show. TargetApi only silences lint, so callers must check for API 21
        // themselves.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    @ColorInt
    public static int getColorDimmedByTwentyPercent(@ColorInt int color) {
        return getDimmedOrLightenedColor(color, DARKENING_20);
    }

    @ColorInt
    public static int getColorLightenedBySixtyPercent(@ColorInt int color) {
        return getDimmedOrLightenedColor(color, LIGHTENING_60);
    }

    @ColorInt
    private static int getDimmedOrLightenedColor(@ColorInt int color,
            @FloatRange(from = -1.0f, to = 1.0f) float factor) {
        float[] hsv = new float[HSV_SIZE];
        Color.colorToHSV(color, hsv);
        // The value (V) channel is scaled by 1 + factor: with -0.2, a V of 0.5 becomes 0.4; with
        // 0.6, it becomes 0.8. HSVToColor returns a fully opaque color, so the input's alpha is
        // not kept.
        hsv[COLOR_BRIGHTNESS] = hsv[COLOR_BRIGHTNESS] * (1 + factor);
        return Color.HSVToColor(hsv);
    }
}
