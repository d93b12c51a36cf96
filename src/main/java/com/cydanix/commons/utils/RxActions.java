/*
 * Builds an RxJava Action1 that dismisses the given DialogFragment whatever value it receives,
 * usable directly as a subscriber callback.
 */
package com.cydanix.commons.utils;

import android.support.v4.app.DialogFragment;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class RxActions {
	private RxActions() {}

	@Nonnull
	public static Action1<? super Object> dismissDialog(@Nonnull final DialogFragment dialogFragment) {
		return new Action1<Object>() {
			@Override
			public void call(final Object nothing) {
				dialogFragment.dismiss();
			}
		};
	}
}
