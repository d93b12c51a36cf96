/*
 * Parses HTML into a Spanned, using the flag-taking Html.fromHtml in legacy mode on API 24 and
 * later and the one-argument form before that.
 */
package com.cydanix.commons.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlCompat {

	private HtmlCompat() {}

	public static Spanned fromHtml(String html){
		if (Build.VERSION.SDK_INT >= 24){
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(html);
		}
	}
}
