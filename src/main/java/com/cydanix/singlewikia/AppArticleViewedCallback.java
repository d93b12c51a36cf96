/*
 * Records viewed articles in the session's article history, but only when the viewed wiki is the
 * current one.
 */
package com.cydanix.singlewikia;

import com.cydanix.commons.model.WikiData;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.singlewikia.di.session.WikiSessionManager;

public class AppArticleViewedCallback implements ArticleViewedCallback {

    private final WikiSessionManager wikiSessionManager;

    public AppArticleViewedCallback(WikiSessionManager wikiSessionManager) {
        this.wikiSessionManager = wikiSessionManager;
    }

    @Override
    public void articleViewed(WikiData wikiData, String articleTitle) {
        if (wikiSessionManager.wikiDataVerifier().isCurrentWikiData(wikiData)) {
            // Titles arrive in URL form, so underscores become spaces: "Seamoth_Upgrades" is saved
            // as "Seamoth Upgrades".
            articleTitle = articleTitle.replace("_", " ");
            wikiSessionManager.articleHistoryStorage().saveArticle(articleTitle);
        }
    }
}
