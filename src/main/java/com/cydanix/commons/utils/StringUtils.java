/*
 * Static text helpers for display: shortening video durations, building relative time labels,
 * cropping text, and stripping search prefixes or wiki path segments. The methods share no state,
 * and the private constructor blocks instantiation. The two-argument relative-time overload
 * delegates to the three-argument one, passing the current clock.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public class StringUtils {

    /**
     * Matches a duration with one leading zero, such as "05:32" or "01:02:03". Group 1 is
     * everything after that zero.
     */
    private static final Pattern LONG_VIDEO_DURATION = Pattern.compile("0(\\d(:\\d{2}){1,2})");
    private static final int SHORT_VIDEO_DURATION_GROUP = 1;

    private StringUtils() {

    }

    /**
     * "05:32" becomes "5:32" and "01:02:03" becomes "1:02:03". Input that does not match in full,
     * such as "12:34", is returned unchanged.
     */
    public static String shortenVideoDuration(String videoDuration) {
        Matcher durationMatcher = LONG_VIDEO_DURATION.matcher(videoDuration);

        if (durationMatcher.matches()) {
            String match = durationMatcher.group(SHORT_VIDEO_DURATION_GROUP);
            return match;
        }

        return videoDuration;
    }

    public static CharSequence getRelativeTimeSpanString(Context context, Date date) {
        return getRelativeTimeSpanString(context, date, System.currentTimeMillis());
    }

    public static CharSequence getRelativeTimeSpanString(Context context, Date date, long dateTime) {
        // The seven-day cutoff is measured against the real clock, not dateTime, so dateTime only
        // changes the wording of the label. Under a week, the label is relative with minute
        // resolution and abbreviated. Otherwise the platform's date form is used.
        long difference = System.currentTimeMillis() - date.getTime();
        if (TimeUnit.MILLISECONDS.toDays(difference) < 7) {
            return DateUtils.getRelativeTimeSpanString(date.getTime(), dateTime, DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE);
        } else {
            return DateUtils.getRelativeTimeSpanString(context, date.getTime(), false);
        }
    }

    public static String replaceUnderscores(String pageTitle) {
        return pageTitle.replaceAll("_", " ");
    }


    /**
     * Longer text is cut to its first length characters, trimmed at both ends, and then given "…"
     * if requested, so the result can be shorter than length or one character over it. Text that
     * already fits is returned as is, without trimming.
     */
    public static CharSequence cropText(CharSequence text, int length, boolean withEllipsis) {
        String ellipsis = withEllipsis ? "…" : "";
        if (text.length() > length) {
            return text.subSequence(0, length).toString().trim() + ellipsis;
        } else {
            return text;
        }
    }

    public static String removeWhitespacesButNotSpaces(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()){
            // A character is kept unless it is whitespace that is not a Unicode space character,
            // so tabs and newlines are dropped while ' ' stays.
            if (!Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Both strings are lowercased in the default locale before searching. The result is -1 when
     * the query is absent.
     */
    public static int safeIndexOf(@NonNull String string, @NonNull String query) {
        return string.toLowerCase().indexOf(query.toLowerCase());
    }

    /**
     * Everything up to and including the first colon is dropped, then the rest is trimmed: "File:
     * Cat.jpg" gives "Cat.jpg". Null or colon-free input is returned unchanged.
     */
    public static String removeSearchPrefix(@Nullable String query) {
        if (query != null && query.contains(":")) {
            return query.substring(query.indexOf(":") + 1).trim();
        }
        return query;
    }

  /**
   * Only a leading "/wiki/" is removed, so "/wiki/Main_Page" becomes "Main_Page".
   */
  public static String removeWikiFromPath(String path) {
    if (path.startsWith("/wiki/")) {
      return path.replaceFirst("/wiki/", "");
    } else {
      return path;
    }
  }
}
