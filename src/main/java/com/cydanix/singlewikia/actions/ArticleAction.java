/*
 * Turns a push action of the form "urlart/<title>/<wiki domain>" into an intent for that article.
 * isPushAction tests the whole string. getPushActivityIntent splits it, resolves the domain to a
 * WikiData through DomainHelper, and asks IntentActions for the article intent, restricted to this
 * app's package. ArticleActionHelper.getLocalArticleAction builds strings in this form.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleAction extends PushAction {

    public static final String ARTICLE_ACTION_SCHEME = "urlart";
    /**
     * Neither group may contain a slash, and the match must cover the whole string:
     * "urlart/Cyclops/subnautica.wikia.com" gives title "Cyclops" and domain
     * "subnautica.wikia.com".
     */
    private static final Pattern ARTICLE_ACTION = Pattern.compile(ARTICLE_ACTION_SCHEME + "/([^/]+?)/([^/]+" +
                                                                          "?)");
    private static final int GROUP_ARTICLE_TITLE = 1;
    private static final int GROUP_WIKI_DOMAIN = 2;

    private DomainHelper domainHelper;

    public ArticleAction(DomainHelper domainHelper) {
        this.domainHelper = domainHelper;
    }

    @Override
    public boolean isPushAction(@NonNull String action) {
        return ARTICLE_ACTION.matcher(action).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String action) {
        Matcher matcher = PatternUtil.checkMatcher(ARTICLE_ACTION.matcher(action));
        String articleTitle = matcher.group(GROUP_ARTICLE_TITLE);
        String wikiUrl = UrlUtil.addHttpScheme(matcher.group(GROUP_WIKI_DOMAIN));

        WikiData wikiDataForUrl = domainHelper.getWikiDataForUrl(wikiUrl);

        Intent intent = IntentActions.getArticleIntent(context, wikiDataForUrl, articleTitle);

        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public String getType() {
        return "article";
    }
}
