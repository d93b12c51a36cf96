/*
 * Wraps PackageManager queries and settings launches: checks whether apps are installed or
 * enabled, reads this app's version name, and builds chooser intents that leave out some packages.
 * getFilteredIntentList and getPickerWithoutWikiaApps both expand a generic intent into one
 * explicit intent per resolved activity. The first one then becomes the chooser's main target and
 * the rest go into EXTRA_INITIAL_INTENTS. When nothing is left after filtering, the original
 * intent is returned unchanged.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PackageManagerUtils {
	private static final String TAG = PackageManagerUtils.class.getCanonicalName();

	private PackageManagerUtils() {}

	public static void startApplicationDetailsActivity(Context context, String packageName) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" scheme tells the settings screen which app to show.
		intent.setData(Uri.parse("package:" + packageName));
		context.startActivity(intent);
	}

	/**
	 * A missing package is logged and reported as not enabled.
	 */
	public static boolean isAppEnabled(Context context, String appName) {
		try {
			return context.getPackageManager().getApplicationInfo(appName, 0).enabled;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "NameNotFoundException while starting details settings", e);
		}
		return false;
	}

	public static String getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "NameNotFoundException while getting app version", e);
		}
		// Reached only when this app's own package info cannot be found.
		return null;
	}

	public static boolean isInstalled(final String uri, final PackageManager packageManager) {
		try {
			// Existence is shown by the absence of NameNotFoundException; the flag only widens
			// what the lookup returns.
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isIntentAvailable(final Context context, final Intent intent) {
		// True when at least one activity accepts the intent under MATCH_DEFAULT_ONLY, meaning it
		// could be launched implicitly.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
				.isEmpty();
	}

	/**
	 * Returns intent list similar to {@link this#getChooserIntent(Context, Intent, String)},
	 * but the only difference is that you are free to pick up one yourself
	 */
	public static List<Intent> getFilteredIntentList(@NonNull Context context,
													 Intent intent) {
		List<Intent> filteredIntentList = new ArrayList<>();
		List<ResolveInfo> infoList = context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : infoList) {
			String packageName = resolveInfo.activityInfo.packageName;

			// skip our own intent
			if (packageName.equals(context.getPackageName())) {
				continue;
			}

			// The copy keeps action, data, type and extras; setClassName makes it explicit, so a
			// package with two matching activities yields two entries.
			Intent targetedIntent = new Intent(intent);
			targetedIntent.setPackage(packageName);
			targetedIntent.setClassName(packageName, resolveInfo.activityInfo.name);

			filteredIntentList.add(targetedIntent);
		}

		return filteredIntentList;
	}

	/**
	 * Returns a chooser intent for the given intent, excluding activities from packages
	 * starting with "com.cydanix"
	 */
	public static Intent getPickerWithoutWikiaApps(Context context,
												   Intent intent,
												   String title) {
		List<Intent> newIntents = new ArrayList<>();
		List<ResolveInfo> infoList = context.getPackageManager()
				.queryIntentActivities(intent, 0);

		for (ResolveInfo resolveInfo : infoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			if (packageName.startsWith("com.cydanix")) {
				continue;
			}
			Intent targetedIntent = new Intent(intent);
			targetedIntent.setPackage(packageName);
			targetedIntent.setClassName(packageName,
					resolveInfo.activityInfo.name);
			newIntents.add(targetedIntent);
		}

		if (newIntents.isEmpty()) {
			return intent;
		}

		// remove(0) takes the chooser's target out of the list so it is not offered a second time
		// among the initial intents.
		Intent chooserIntent = Intent.createChooser(newIntents.remove(0), title);
		chooserIntent.putExtra(
				Intent.EXTRA_INITIAL_INTENTS,
				newIntents.toArray(new Parcelable[newIntents.size()])
		);
		return chooserIntent;
	}

	public static Intent getChooserIntent(final Context context,
			final Intent intent,
			final String title) {
		List<Intent> filteredIntentList = getFilteredIntentList(context, intent);
		if (!filteredIntentList.isEmpty()) {
			Intent firstCustomIntent = filteredIntentList.remove(0);

			Intent chooserIntent = Intent.createChooser(firstCustomIntent, title);
			chooserIntent.putExtra(
					Intent.EXTRA_INITIAL_INTENTS,
					filteredIntentList.toArray(new Parcelable[filteredIntentList.size()])
			);

			return chooserIntent;
		}
		// With no handler besides this app, the unmodified intent is returned for the caller to
		// start directly.
		return intent;
	}

	public static Intent getChooserIntent(final Context context, final Intent intent, int titleResId) {
		return getChooserIntent(context, intent, context.getString(titleResId));
	}
}
