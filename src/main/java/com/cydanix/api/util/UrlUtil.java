package com.cydanix.api.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * URL helpers: query encoding, schemes, and the parts of wiki and discussions links.
 * <p>
 * Links the app opens (the path after the host, with an optional trailing slash):
 * thread {@code /d/p/THREAD}, post of a thread {@code /d/p/THREAD/r/POST}, edit thread {@code /d/p/THREAD/edit},
 * reply to thread {@code /d/p/THREAD/reply}, edit reply {@code /d/r/POST/edit}, discussions profile
 * {@code /d/u/USERID}, wiki profile {@code /wiki/User:NAME}, videos {@code /wiki/Special:Videos},
 * article or category {@code /wiki/TITLE}.
 */
public final class UrlUtil {
    private static final String UTF_8 = "UTF-8";
    private static final String HTTP_SCHEME = "http://";
    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*://");
    // group 1: host, group 2: path
    private static final Pattern URL_PARTS =
            Pattern.compile("^(?:[a-zA-Z][a-zA-Z0-9+.\\-]*://)?([^/?#]*)([^?#]*)");

    /**
     * All path patterns run only on the path from getPath, so the host, query and fragment never
     * affect them.
     */
    private static final Pattern THREAD = Pattern.compile("/d/p/(\\d+)/?");
    /**
     * This pattern is anchored at the start but open at the end. Used with find, any path
     * beginning /d/p/ID yields the id, e.g. /d/p/12/r/34 gives 12.
     */
    private static final Pattern THREAD_PREFIX = Pattern.compile("^/d/p/(\\d+)");
    private static final Pattern EXACT_POST = Pattern.compile("/d/p/(\\d+)/r/(\\d+)/?");
    private static final Pattern EDIT_THREAD = Pattern.compile("/d/p/(\\d+)/edit/?");
    private static final Pattern REPLY_TO_THREAD = Pattern.compile("/d/p/(\\d+)/reply/?");
    private static final Pattern EDIT_REPLY = Pattern.compile("/d/r/(\\d+)/edit/?");
    private static final Pattern DISCUSSION_USER = Pattern.compile("/d/u/(\\d+)/?");
    private static final Pattern USER_PROFILE = Pattern.compile("/wiki/User:([^/]+)/?");
    private static final Pattern VIDEOS = Pattern.compile("/wiki/Special:Videos/?");
    /**
     * Greedy to the end of the path. /wiki/User:X and /wiki/Special:Videos match too, so the more
     * specific checks must come first to tell them apart.
     */
    private static final Pattern WIKI_PAGE = Pattern.compile("/wiki/(.+)");

    private UrlUtil() {
    }

    /**
     * Encodes a query parameter key or value (UTF-8, form encoding); null gives "".
     */
    public static String encode(@Nullable String value) {
        // null becomes "", not "null".
        if (value == null) {
            return "";
        }
        try {
            // Form encoding writes a space as "+", not "%20".
            return URLEncoder.encode(value, UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes a form-encoded string; a string that is not validly encoded is returned as it is.
     */
    public static String decode(@Nullable String value) {
        if (value == null) {
            return null;
        }
        try {
            // A broken % sequence makes URLDecoder throw IllegalArgumentException, and the raw
            // value is returned instead. A "+" decodes to a space.
            return URLDecoder.decode(value, UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    public static String addHttpScheme(String url) {
        // The pattern is anchored, so find looks only at the start of url.
        return SCHEME.matcher(url).find() ? url : HTTP_SCHEME + url;
    }

    public static String removeScheme(String url) {
        return SCHEME.matcher(url).replaceFirst("");
    }

    public static String removeTrailingSlash(String url) {
        // Removes one slash only: "a//" becomes "a/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getHostFromUrl(String url) {
        Matcher matcher = URL_PARTS.matcher(url);
        return matcher.find() ? matcher.group(1) : url;
    }

    /**
     * @return the last non-empty path segment, or the host if the path has none
     */
    public static String getFilenameFromUrl(String url) {
        String path = getPath(url);
        for (String segment : removeTrailingSlash(path).split("/")) {
            if (!segment.isEmpty()) {
                path = segment;
            }
        }
        // path still holds the whole path when no segment was non-empty, hence the slash check.
        return path.contains("/") || path.isEmpty() ? getHostFromUrl(url) : path;
    }

    public static boolean isDiscussionsThreadLink(String url) {
        return pathMatcher(THREAD, url).matches();
    }

    public static boolean isDiscussionsExactPostLink(String url) {
        return pathMatcher(EXACT_POST, url).matches();
    }

    public static boolean isDiscussionsEditThreadLink(String url) {
        return pathMatcher(EDIT_THREAD, url).matches();
    }

    public static boolean isDiscussionsReplyToThreadLink(String url) {
        return pathMatcher(REPLY_TO_THREAD, url).matches();
    }

    public static boolean isDiscussionsEditReplyLink(String url) {
        return pathMatcher(EDIT_REPLY, url).matches();
    }

    public static boolean isDiscussionUserProfileLink(String url) {
        return pathMatcher(DISCUSSION_USER, url).matches();
    }

    public static boolean isUserProfileLink(String url) {
        return pathMatcher(USER_PROFILE, url).matches();
    }

    public static boolean isVideosLink(String url) {
        return pathMatcher(VIDEOS, url).matches();
    }

    public static boolean isArticleOrCategoryLink(String url) {
        return pathMatcher(WIKI_PAGE, url).matches();
    }

    /**
     * @return the thread id of any {@code /d/p/THREAD...} link
     */
    @Nullable
    public static String getDiscussionsThreadId(String url) {
        return group(pathMatcher(THREAD_PREFIX, url), 1, false);
    }

    @Nullable
    public static String getDiscussionsExactPostThreadId(String url) {
        return group(pathMatcher(EXACT_POST, url), 1, true);
    }

    @Nullable
    public static String getDiscussionsExactPostId(String url) {
        return group(pathMatcher(EXACT_POST, url), 2, true);
    }

    @Nullable
    public static String getDiscussionsEditReplyId(String url) {
        return group(pathMatcher(EDIT_REPLY, url), 1, true);
    }

    @Nullable
    public static String getDiscussionUserId(String url) {
        return group(pathMatcher(DISCUSSION_USER, url), 1, true);
    }

    @Nullable
    public static String getUsernameFromUrl(String url) {
        // The name is returned as it appears in the path, still percent-encoded if it was.
        return group(pathMatcher(USER_PROFILE, url), 1, true);
    }

    /**
     * @return the page title of a {@code /wiki/TITLE} link (without query and fragment)
     */
    @Nullable
    public static String getTitleFromUrl(String url) {
        // Slashes stay in the title, e.g. /wiki/A/B gives "A/B". Percent-encoding is not undone.
        return group(pathMatcher(WIKI_PAGE, url), 1, true);
    }

    private static String getPath(String url) {
        Matcher matcher = URL_PARTS.matcher(url);
        // Query and fragment are cut off, so they never take part in matching.
        return matcher.find() ? matcher.group(2) : "";
    }

    private static Matcher pathMatcher(Pattern pattern, String url) {
        return pattern.matcher(getPath(url));
    }

    @Nullable
    private static String group(Matcher matcher, int group, boolean whole) {
        // With whole, the entire path must match. Otherwise find accepts a match anywhere, and
        // THREAD_PREFIX limits that to the start.
        boolean found = whole ? matcher.matches() : matcher.find();
        return found ? matcher.group(group) : null;
    }
}
