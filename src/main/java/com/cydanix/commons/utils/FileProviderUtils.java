/*
 * Turns a local file into a content URI through FileProvider and grants read and write access on
 * that URI to apps that can handle a share intent. The authority is the package name plus
 * ".provider", so it must match the provider the app declares. Granting runs only on KITKAT and
 * older; newer versions return at once.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class FileProviderUtils {

	private FileProviderUtils() {}

	public static Uri getUri(final Context context, final File fileToShare) {
		String authority = getAuthority(context);
		return FileProvider.getUriForFile(context, authority, fileToShare);
	}

	public static void grantPermissions(final Context context, final Intent shareIntent, final Uri pictureUri) {
		if (!needsPermissionsGranting()) {
			return;
		}
		// Each package with an activity matched under MATCH_DEFAULT_ONLY gets the grant, so any
		// target picked from a chooser can open the URI.
		List<ResolveInfo> resolvedIntentActivities = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
			String packageName = resolvedIntentInfo.activityInfo.packageName;
			context.grantUriPermission(packageName, pictureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}

	private static String getAuthority(Context context) {
		return context.getPackageName() + ".provider";
	}

	private static boolean needsPermissionsGranting() {
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
	}
}
