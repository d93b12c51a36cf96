/*
 * Contract for observing the saved article names and appending a newly visited one.
 */
package com.cydanix.singlewikia.search;

import java.util.List;

import rx.Observable;

public interface ArticleHistoryStorage {

    Observable<List<String>> getSavedArticles();

    void saveArticle(String articleName);
}
