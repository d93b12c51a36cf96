/*
 * Opens URLs in an installed app whose package name contains WIKIA_PACKAGE_NAME or, if none
 * exists, in WebViewActivity, and builds a plain-text share intent. getWikiIntent resolves a VIEW
 * intent for the URL and pins it to the first matching package. It adds extras telling the target
 * whether the intent came from the same app and whether to skip the main page.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cydanix.commons.ui.WebViewActivity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class IntentUtils {
	public static final String KEY_IGNORE_MAIN_PAGE = "ignoreMainPage";
	public static final String KEY_INTERNAL_INTENT = "internalIntent";
	public static final String KEY_INTERNAL_SHARE = "internalShare";
	public static final String WIKIA_PACKAGE_NAME = "com.cydanix.singlewikia";

	private IntentUtils() {}

	public static void startUrlActivity(final Context context, final String url, final boolean ignoreMainPage) {
		// A null intent means no matching app resolves the URL, so the in-app web view is used
		// instead.
		final Intent intent = getWikiIntent(context, url, ignoreMainPage);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			startWebViewActivity(context, url);
		}
	}

	public static void startWebViewActivity(final Context context, final String url) {
		// Defaults isFromWikia to true.
		startWebViewActivity(context, url, true);
	}

	public static void startWebViewActivity(final Context context, final String url, final boolean isFromWikia) {
		context.startActivity(getWebViewIntent(context, url, isFromWikia));
	}

	public static Intent getWebViewIntent(final Context context, final String url, final boolean isFromWikia) {
		return WebViewActivity.getIntent(context, url, isFromWikia);
	}

	@Nullable
	public static Intent getWikiIntent(final Context context, final String url, final boolean ignoreMainPage) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		String contextPackageName = context.getPackageName();
		for (ResolveInfo info : resolveInfos) {
			String packageName = info.activityInfo.packageName;
			// contains rather than equals, so any package with that name inside it matches; the
			// first in resolver order wins.
			if (packageName.contains(WIKIA_PACKAGE_NAME)) {
				// True when the resolved target is this app itself.
				boolean internalIntent = contextPackageName.equals(packageName);
				intent.setPackage(packageName);
				intent.putExtra(KEY_INTERNAL_INTENT, internalIntent);
				intent.putExtra(KEY_IGNORE_MAIN_PAGE, ignoreMainPage);
				return intent;
			}
		}
		return null;
	}

	public static Intent getShareIntentWithText(final String text) {
		// KEY_INTERNAL_SHARE marks the share as created by this code.
		return new Intent(Intent.ACTION_SEND)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text)
				.putExtra(KEY_INTERNAL_SHARE, true);
	}
}
