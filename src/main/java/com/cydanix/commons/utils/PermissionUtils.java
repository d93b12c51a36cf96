/*
 * Checks and requests runtime permissions, treating every permission as granted below API 23 (M),
 * where runtime grants do not exist. checkCanWriteSettings also returns true before M. From M on,
 * a missing write-settings grant shows a toast and opens the system screen where the user can
 * grant it, yet this call still returns false.
 */
package com.cydanix.commons.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.cydanix.commons.R;

public class PermissionUtils {
	private PermissionUtils(){}

	public static boolean isPermissionGranted(final Context context, final String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return ContextCompat.checkSelfPermission(context, permission) ==
				PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isPermissionGranted(@NonNull int[] grantResults) {
		// Only the first result is checked; an empty array, which Android delivers when the
		// request is interrupted, counts as denied.
		return grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(final Activity activity, final int requestCode, final String... permissions) {
		// Below M nothing is requested and no result callback follows, so callers should check
		// isPermissionGranted first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.requestPermissions(permissions, requestCode);
		}
	}

	public static boolean checkCanWriteSettings(final Context context) {
		boolean canWriteSystemSettings = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			canWriteSystemSettings = checkCanWriteSettingsPermissionInMarshmallow(context);
		}
		return canWriteSystemSettings;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static boolean checkCanWriteSettingsPermissionInMarshmallow(final Context context) {
		boolean hasSettingsPermission;
		hasSettingsPermission = Settings.System.canWrite(context);

		if (!hasSettingsPermission) {
			Toast.makeText(context,
					R.string.permission_action_required,
					Toast.LENGTH_SHORT).show();

			Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
					.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(settingsIntent);
		}
		return hasSettingsPermission;
	}
}
