/*
 * Recognizes YouTube URLs in long form (youtube.com, optionally mobile, with embed or watch) and
 * short form (youtu.be), and extracts the part taken as the video id. The long pattern is tried
 * first, and getYoutubeVideoId returns null when neither matches.
 */
package com.cydanix.commons.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeUrlHelper {
    private final static Pattern LONG_PATTERN = Pattern.compile(
        "(http(s)?://)?(www.)?((m.)?youtube.com/)(embed/|watch\\?v=)?([a-zA-Z0-9-_].+)(&.+)?");
    private final static int LONG_GROUP = 7;

    /**
     * Group 5 is the part after youtu.be/, so "youtu.be/abc123" gives "abc123".
     */
    private final static Pattern SHORT_PATTERN = Pattern.compile("(http(s)?://)?(www.)?(youtu.be/)([a-zA-Z0-9].+)(\\?)?(/)?");
    private final static int SHORT_GROUP = 5;

    private YoutubeUrlHelper() {
    }

    public static boolean isYoutubeUrl(String url) {
        return LONG_PATTERN.matcher(url).matches() || SHORT_PATTERN.matcher(url).matches();
    }

    public static String getYoutubeVideoId(String url) {
        Matcher longMatcher = LONG_PATTERN.matcher(url);
        if (longMatcher.matches()) {
            return longMatcher.group(LONG_GROUP);
        }
        Matcher shortMatcher = SHORT_PATTERN.matcher(url);
        if (shortMatcher.matches()) {
            return shortMatcher.group(SHORT_GROUP);
        }
        return null;
    }
}
