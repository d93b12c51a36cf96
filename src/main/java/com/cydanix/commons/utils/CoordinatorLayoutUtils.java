/*
 * Switches a ViewAnimator's displayed child. When the child actually changes, it sets the new
 * child's bottom padding to the action bar height and can expand the app bar through the callback.
 * The index-based overload works out the same-child flag itself and always passes
 * keepCurrentPosition as true.
 */
package com.cydanix.commons.utils;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ViewAnimator;

import com.cydanix.commons.listeners.AppBarLayoutCallback;

public class CoordinatorLayoutUtils {
	private CoordinatorLayoutUtils() {
	}

	public static void displayViewAnimatorChild(
			final ViewAnimator viewAnimator,
			final AppBarLayoutCallback appBarLayoutCallback,
			final int currentChildIndex,
			final int newChildIndex) {
		final boolean isSameChildIndex = newChildIndex == currentChildIndex;
		CoordinatorLayoutUtils.displayViewAnimatorChild(
				viewAnimator,
				appBarLayoutCallback,
				newChildIndex,
				isSameChildIndex,
				true
		);
	}

	public static void displayViewAnimatorChild(
			final ViewAnimator viewAnimator,
			final AppBarLayoutCallback appBarLayoutCallback,
			final int newChild,
			final boolean isSameChildIndex,
			final boolean keepCurrentPosition) {
		if (!isSameChildIndex) {
			centerErrorStateView(viewAnimator, newChild);
			if (keepCurrentPosition) {
				appBarLayoutCallback.expandAppBarLayout();
			}
		}

		// Runs even when the index is unchanged, but then the padding and expand steps are
		// skipped.
		viewAnimator.setDisplayedChild(newChild);
	}

	private static void centerErrorStateView(final ViewAnimator viewAnimator, final int newChild) {
		final TypedArray styledAttributes = viewAnimator.getContext().obtainStyledAttributes(
				new int[]{android.R.attr.actionBarSize}
		);
		// Resolves the theme's actionBarSize in pixels, or 0 if it is not set. The TypedArray is
		// recycled right after this single read.
		final int toolbarHeight = styledAttributes.getDimensionPixelSize(0, 0);
		styledAttributes.recycle();

		final View error = viewAnimator.getChildAt(newChild);
		final int left = error.getPaddingLeft();
		final int top = error.getPaddingTop();
		final int right = error.getPaddingRight();
		// Replaces the bottom padding rather than adding to it, so switching back and forth does
		// not stack it up.
		error.setPadding(left, top, right, toolbarHeight);
	}
}
