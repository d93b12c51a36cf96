/*
 * Shows a paged grid of the members of one category. loadArticles requests one page for that
 * category, across the wiki's article and category namespaces, on a background executor. The base
 * class's ArticleListHandleTask then handles the result on the UI thread. Tapping an item tracks
 * the view and opens either a category screen or an article screen, depending on the item's
 * namespace.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.View;

import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListRequest;
import com.cydanix.api.response.ArticlesResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.ArrayList;
import java.util.List;

public class ArticlesGridFragment extends BaseArticlesGridFragment<ArticlesResponse> {

    public static final String TAG = "ArticlesGridFragment";

    private String category;

    /**
     * wikiData must be non-null. The category is stored as given, even null, and bindArguments
     * reads it back in onCreate.
     */
    public static ArticlesGridFragment newInstance(WikiData wikiData, String category) {
        Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        args.putString("category", category);
        ArticlesGridFragment fragment = new ArticlesGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindArguments() {
        category = getArguments().getString("category");
    }

    @Override
    protected void onItemClick(View view, int position) {
        Article article = (Article) mAdapter.getItem(position).getItem();
        String articleTitle = article.getTitle();
        // Items whose namespace is one of the wiki's category namespaces open another category
        // listing. All other items open as articles.
        if (getWikiData().getCategoryNamespaces().contains(article.getNamespace())) {
            TrackerUtil.categoryViewed(getWikiData().getDomain(), articleTitle, CONTEXT_NAME);
            startActivity(IntentActions.getCategoryIntent(getActivity(), getWikiData(), articleTitle));
        } else {
            TrackerUtil.articleViewed(getWikiData().getDomain(), articleTitle, CONTEXT_NAME,
                    "browse");
            startActivity(IntentActions.getArticleIntent(getActivity(), getWikiData(), articleTitle));
        }
    }

    @Override
    protected void loadArticles() {
        // A new list is built so that appending the category namespaces does not change the list
        // that WikiData returned.
        List<Integer> namespaceList = new ArrayList<>(getWikiData().getArticleNamespaces());
        namespaceList.addAll(getWikiData().getCategoryNamespaces());
        // The offset kept from the previous response moves each call forward one page.
        Task.call(new ArticleListRequest(getWikiData().getDomain(), namespaceList)
                .abstractEmpty()
                .imageSize(ARTICLE_GRID_DIMENSION, ARTICLE_GRID_DIMENSION)
                .category(category)
                .offset(mNextPageOffset)
                .callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new ArticleListHandleTask(), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void setHasMoreData(ArticlesResponse response) {
        // An empty or null offset stops further paging, both in the scroll listener and in the
        // flag passed to the adapter.
        mNextPageOffset = response.getOffset();
    }
}
