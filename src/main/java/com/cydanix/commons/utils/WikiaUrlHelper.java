/*
 * Pulls the article title out of a wikia.com article URL, or returns the input unchanged when it
 * does not match.
 */
package com.cydanix.commons.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WikiaUrlHelper {
    private final static Pattern ARTICLE_WIKIA_PATTERN = Pattern.compile("(http(s)?://)?(www.)?([a-z\\.]+.wikia.com/wiki/)([^?/]*)(.*)?");
    private final static int ARTICLE_TITLE_GROUP = 5;

    private WikiaUrlHelper() {
    }

    public static String getWikiaPageTitle(String url) {
        Matcher match = ARTICLE_WIKIA_PATTERN.matcher(url);
        if (match.matches()) {
            return match.group(ARTICLE_TITLE_GROUP);
        } else {
            return url;
        }
    }
}
