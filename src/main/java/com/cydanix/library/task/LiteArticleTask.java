/*
 * Fetches an article's lightweight page data on a worker thread and copies it into an existing
 * ArticlePage, which call returns as the same instance it was given. The request is built from the
 * wiki domain and title captured at construction. Failures come out of call as
 * ParseResponseException or IOException.
 */
package com.cydanix.library.task;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.Page;
import com.cydanix.api.request.PageRequest;
import com.cydanix.library.model.ArticlePage;

import java.io.IOException;
import java.util.concurrent.Callable;

public class LiteArticleTask implements Callable<ArticlePage> {
    private final ArticlePage articlePage;
    private final String articleTitle;
    private final String wikiDomain;

    public LiteArticleTask(ArticlePage articlePage,
                           String articleTitle,
                           String wikiDomain) {
        this.articlePage = articlePage;
        this.articleTitle = articleTitle;
        this.wikiDomain = wikiDomain;
    }

    @Override
    public ArticlePage call() throws ParseResponseException, IOException {
        loadArticlePageData(articlePage);
        return articlePage;
    }

    private void loadArticlePageData(ArticlePage articlePage) throws ParseResponseException, IOException {
        // Only the HTML and related pages are copied over, and any other fields on articlePage are
        // left as they were.
        Page liteData = new PageRequest(wikiDomain)
                .page(articleTitle).call();
        articlePage.setHtml(liteData.getHtml());
        articlePage.setRelatedPages(liteData.getRelatedPages());
    }
}
