/*
 * Keeps article display settings read from the default SharedPreferences when the object is built:
 * three boolean toggles for alignment, font type and skin mode, plus a font size. Callers change
 * the working copies through the toggles and the size stepper, and nothing is written until
 * saveSettings. The has*Changed methods compare the working values with the values read at
 * construction. Those originals never change, even after saving.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Helper to simplify the read and write to shared preferences and handle user changes
 **/
public class ArticleSettingsHelper {
	private static final String KEY_ALIGNMENT = "fontAlignment";
	private static final String KEY_FONT_SIZE = "fontSize";
	private static final String KEY_FONT_TYPE = "fontType";
	private static final String KEY_SKIN_MODE = "skinMode";
	/**
	 * Size moves in steps of 10 between 50 and 200, so the default 100 reaches 200 after ten
	 * increases and then stays there. The bound is checked before stepping, so a stored 55 still
	 * drops to 45.
	 */
	private static final int DEFAULT_FONT_SIZE = 100;
	private static final int MAX_FONT_SIZE = 200;
	private static final int MIN_FONT_SIZE = 50;
	private static final int FONT_ADJUSTMENT = 10;

	private final SharedPreferences sharedPreferences;
	private final boolean originalAlignment;
	private final int originalFontSize;
	private final boolean originalFontType;
	private final boolean originalSkinMode;
	private int currentFontSize;
	private boolean isAlignmentToggled;
	private boolean isFontTypeToggled;
	private boolean isSkinModeToggled;

	public ArticleSettingsHelper(Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Each chained assignment sets the original and the working value from the same read. A
		// missing key gives false, or 100 for the size.
		originalAlignment = isAlignmentToggled = sharedPreferences.getBoolean(KEY_ALIGNMENT, false);
		originalFontSize = currentFontSize = sharedPreferences.getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
		originalFontType = isFontTypeToggled = sharedPreferences.getBoolean(KEY_FONT_TYPE, false);
		originalSkinMode = isSkinModeToggled = sharedPreferences.getBoolean(KEY_SKIN_MODE, false);
	}

	/**
	 * Always returns the current size, including when the lower bound stopped the step.
	 */
	public int decreaseFontSize() {
		if (currentFontSize > MIN_FONT_SIZE) {
			currentFontSize -= FONT_ADJUSTMENT;
		}

		return currentFontSize;
	}

	public int increaseFontSize() {
		if (currentFontSize < MAX_FONT_SIZE) {
			currentFontSize += FONT_ADJUSTMENT;
		}

		return currentFontSize;
	}

	public int getCurrentFontSize() {
		return currentFontSize;
	}

	public int getOriginalFontSize() {
		return originalFontSize;
	}

	public boolean hasAlignmentChanged() {
		return isAlignmentToggled != originalAlignment;
	}

	public boolean hasFontTypeChanged() {
		return isFontTypeToggled != originalFontType;
	}

	public boolean hasFontSizeChanged() {
		return currentFontSize != originalFontSize;
	}

	public boolean hasSkinModeChanged() {
		return isSkinModeToggled != originalSkinMode;
	}

	public boolean isAlignmentToggled() {
		return isAlignmentToggled;
	}

	public boolean isFontTypeToggled() {
		return isFontTypeToggled;
	}

	public boolean isSkinModeToggled() {
		return isSkinModeToggled;
	}

	public boolean toggleFontAlignment() {
		isAlignmentToggled = !isAlignmentToggled;
		return isAlignmentToggled;
	}

	public boolean toggleFontType() {
		isFontTypeToggled = !isFontTypeToggled;
		return isFontTypeToggled;
	}

	public boolean toggleSkinMode() {
		isSkinModeToggled = !isSkinModeToggled;
		return isSkinModeToggled;
	}

	/**
	 * apply() writes in the background, and the original values are not updated, so the
	 * has*Changed results stay relative to construction.
	 */
	public void saveSettings() {
		sharedPreferences
				.edit()
				.putBoolean(KEY_ALIGNMENT, isAlignmentToggled)
				.putInt(KEY_FONT_SIZE, currentFontSize)
				.putBoolean(KEY_FONT_TYPE, isFontTypeToggled)
				.putBoolean(KEY_SKIN_MODE, isSkinModeToggled)
				.apply();
	}
}
