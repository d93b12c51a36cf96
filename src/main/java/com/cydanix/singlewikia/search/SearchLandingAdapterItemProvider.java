/*
 * Builds the item list shown before a query is typed: saved article names as history rows, then a
 * header and top-page rows when there are top articles. Both sources are observed and merged into
 * one immutable list per update.
 */
package com.cydanix.singlewikia.search;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.Article;
import com.cydanix.singlewikia.search.model.HistoryItem;
import com.cydanix.singlewikia.search.model.TopPageItem;
import com.cydanix.singlewikia.search.model.TopPagesHeaderItem;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class SearchLandingAdapterItemProvider {
    private final ArticleHistoryStorage articleHistoryStorage;
    private final TopArticlesLoader topArticlesLoader;


    public SearchLandingAdapterItemProvider(ArticleHistoryStorage articleHistoryStorage,
                                            TopArticlesLoader topArticlesLoader) {
        this.articleHistoryStorage = articleHistoryStorage;
        this.topArticlesLoader = topArticlesLoader;
    }

    public Observable<List<AdapterItem>> getSearchLandingItems() {

        // combineLatest emits nothing until both sources have emitted once, then a rebuilt list
        // whenever either emits. Example: history ["A","B"] with two top articles gives [History
        // A, History B, Header, TopPage, TopPage]; an empty top list gives just the two history
        // rows and no header.
        return Observable.combineLatest(articleHistoryStorage.getSavedArticles(),
                topArticlesLoader.getTopArticles(), new Func2<List<String>, List<Article>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> call(List<String> historyItems, List<Article> topArticles) {
                        final ImmutableList.Builder<AdapterItem> result = ImmutableList.builder();

                        result.addAll(toHistoryAdapterItems(historyItems));
                        if (!topArticles.isEmpty()) {
                            result.add(new TopPagesHeaderItem());
                            result.addAll(toTopPageAdapterItems(topArticles));
                        }

                        return result.build();
                    }
                });
    }

    private List<AdapterItem> toHistoryAdapterItems(List<String> historyItems) {
        ImmutableList.Builder<AdapterItem> result = ImmutableList.builder();
        for (String item : historyItems) {
            result.add(new HistoryItem(item));
        }
        return result.build();
    }

    private List<AdapterItem> toTopPageAdapterItems(List<Article> topArticles) {
        ImmutableList.Builder<AdapterItem> result = ImmutableList.builder();
        for (Article article : topArticles) {
            // Only each article's title is kept for the row.
            result.add(new TopPageItem(article.getTitle()));
        }
        return result.build();
    }
}
