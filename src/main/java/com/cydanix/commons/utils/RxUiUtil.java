/*
 * Emits a view's clicks but drops any arriving within one second of the last emitted click,
 * guarding against double taps.
 */
package com.cydanix.commons.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RxUiUtil {

	private RxUiUtil() {}

	public static Observable<Void> clicks(View view) {
		return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS);
	}
}
