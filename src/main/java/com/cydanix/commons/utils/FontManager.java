/*
 * Lazily creates one shared Roboto Medium typeface from the app's assets and returns it on later
 * calls; synchronization keeps concurrent first calls from creating it twice.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
	private static final String ROBOTO_MEDIUM_FONT = "fonts/Roboto-Medium.ttf";

	private static Typeface robotoMediumTypeface;

	private FontManager() {}

	public static synchronized Typeface getMediumTypeface(final Context context) {
		if (robotoMediumTypeface == null) {
			robotoMediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
		}

		return robotoMediumTypeface;
	}
}
