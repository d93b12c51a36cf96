/*
 * Builds cancelable AlertDialogs that have a title, a message and one positive button, which just
 * dismisses the dialog. The resource-id overload resolves its strings and passes them to the
 * String overload, and offlineDialog is a ready-made connectivity message. Each method returns a
 * created dialog without showing it, so the caller must call show().
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.cydanix.commons.R;

public class DialogUtils {
	private DialogUtils() {
	}

	/**
	 * Uses the device_offline title and the connection_offline message, with the platform's OK
	 * label on the button.
	 */
	public static AlertDialog offlineDialog(final Context context) {
		return getSingleButtonDialog(context,
				R.string.device_offline,
				R.string.connection_offline,
				android.R.string.ok);
	}

	public static AlertDialog getSingleButtonDialog(final Context context,
	                                                @StringRes final int titleRes,
	                                                @StringRes final int messageRes,
	                                                @StringRes final int buttonRes) {
		return getSingleButtonDialog(
				context,
				context.getString(titleRes),
				context.getString(messageRes),
				context.getString(buttonRes)
		);
	}

	public static AlertDialog getSingleButtonDialog(final Context context,
	                                                String title,
	                                                String content,
	                                                String buttonText) {
		// setCancelable(true) also lets Back or a tap outside close the dialog, besides the
		// button.
		return new AlertDialog.Builder(context, R.style.Theme_Wikia_Dialog_AppCompat)
				.setTitle(title)
				.setMessage(content)
				.setCancelable(true)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				})
				.create();
	}
}
