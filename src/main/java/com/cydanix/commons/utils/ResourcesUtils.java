/*
 * Resolves a theme attribute to a dimension and converts it to whole pixels with the current
 * display metrics; resolveAttribute follows references so data holds the final dimension value.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.AttrRes;
import android.util.TypedValue;

public class ResourcesUtils {
	private ResourcesUtils() {}

	public static int getPixelSizeFromAttribute(Context context, @AttrRes int attr) {
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(attr, typedValue, true);
		return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
	}
}
