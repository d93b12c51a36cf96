/*
 * Static helpers for remote article actions "art/<wiki id>/<title>", and for rewriting them into
 * the local "urlart/..." form that ArticleAction parses.
 */
package com.cydanix.singlewikia.actions;

import com.cydanix.api.model.Wiki;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleActionHelper {
    /**
     * The id must start with a digit and has no slash, while the title takes the rest, slashes
     * included: "art/123/A/B" gives id "123" and title "A/B". Strings starting with "urlart/" do
     * not match, because the whole string must match.
     */
    private static final Pattern REMOTE_ARTICLE_ACTION = Pattern.compile("art/(\\d[^/]*)/(.+)", Pattern.CASE_INSENSITIVE);
    private static final int GROUP_ID = 1;
    private static final int GROUP_ARTICLE = 2;

    private ArticleActionHelper() {
    }

    public static boolean isRemoteArticleAction(String action) {
        return REMOTE_ARTICLE_ACTION.matcher(action).matches();
    }

    public static String getWikiId(String action) {
        Matcher matcher = PatternUtil.checkMatcher(REMOTE_ARTICLE_ACTION.matcher(action));
        return matcher.group(GROUP_ID);
    }

    public static String getArticleTitle(String action) {
        Matcher matcher = PatternUtil.checkMatcher(REMOTE_ARTICLE_ACTION.matcher(action));
        return matcher.group(GROUP_ARTICLE);
    }

    public static String getLocalArticleAction(String articleTitle, Wiki wiki) {
        return "urlart/" + articleTitle + "/" + UrlUtil.removeScheme(UrlUtil.removeTrailingSlash(wiki.getUrl()));
    }
}
