/*
 * Recognises push actions of the form "web/<url>" and turns them into an intent that opens that
 * URL in the app's web view. isPushAction accepts the action only if the whole string has the
 * "web/" prefix and the rest matches Patterns.WEB_URL. getPushActivityIntent repeats both matches
 * through PatternUtil.checkMatcher before reading groups, so it expects an action that already
 * passed isPushAction.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.api.Patterns;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebAction extends PushAction {
    private static final int GROUP_URL = 1;
    /**
     * Group 1 captures everything after "web/"; because matches() needs the whole string to fit,
     * something like "x/web/..." is rejected.
     */
    private static final Pattern ACTION_PATTERN = Pattern.compile("web/(.+)");

    @Override
    public boolean isPushAction(@NonNull String action) {
        Matcher actionMatcher = ACTION_PATTERN.matcher(action);
        if (actionMatcher.matches()) {
            String url = actionMatcher.group(GROUP_URL);
           return Patterns.WEB_URL.matcher(url).matches();
        }
        return false;
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String action) {
        Matcher actionMather = PatternUtil.checkMatcher(ACTION_PATTERN.matcher(action));
        String url = actionMather.group(GROUP_URL);
        Matcher webUrlMatcher = PatternUtil.checkMatcher(Patterns.WEB_URL.matcher(url));
        // group() with no index is the whole text matched by WEB_URL, which is passed to
        // UrlUtil.addHttpScheme before it goes to the web view intent.
        String realUrl = UrlUtil.addHttpScheme(webUrlMatcher.group());
        return IntentUtils.getWebViewIntent(context, realUrl, false);
    }

    @Override
    public String getType() {
        return "externalsite";
    }
}
