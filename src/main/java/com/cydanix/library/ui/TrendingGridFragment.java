/*
 * Full-screen grid of a wiki's top articles. A tap opens a category screen when the article lies
 * in one of the wiki's category namespaces, and the article screen otherwise. The list is fetched
 * on a Bolts background executor and handed to the base class's ArticleListHandleTask on the UI
 * thread.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.View;

import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListTopRequest;
import com.cydanix.api.response.ArticleListResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

public class TrendingGridFragment extends BaseArticlesGridFragment<ArticleListResponse> {

    public static final String TAG = TrendingGridFragment.class.getSimpleName();

    public static TrendingGridFragment newInstance(WikiData wikiData) {
        Bundle bundle = new Bundle();
        // checkNotNull throws NullPointerException for a null wiki, so a fragment is never created
        // without one.
        bundle.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        TrendingGridFragment fragment = new TrendingGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onItemClick(View view, int position) {
        Article article = (Article) mAdapter.getItem(position).getItem();
        String articleTitle = article.getTitle();
        // Namespace membership chooses the screen; for example, when the category namespaces are
        // [14], an article in namespace 14 opens as a category and one in namespace 0 opens as an
        // article.
        if (getWikiData().getCategoryNamespaces().contains(article.getNamespace())) {
            TrackerUtil.categoryViewed(getWikiData().getDomain(), articleTitle, "ArticlesGridActivity");
            startActivity(IntentActions.getCategoryIntent(getContext(), getWikiData(), articleTitle));
        } else {
            TrackerUtil.articleViewed(getWikiData().getDomain(), articleTitle, "ArticlesGridActivity", "browse");
            startActivity(IntentActions.getArticleIntent(getActivity(), getWikiData(), articleTitle));
        }

    }

    @Override
    protected void loadArticles() {
        // Unlike the horizontal section, this request sets no limit, and it asks for fixed 300×300
        // images rather than dimension resources.
        Task.call(new ArticleListTopRequest(getWikiData().getDomain())
                .expand()
                .abstractEmpty()
                .namespaces(getWikiData().getCategoryNamespaces())
                .imageSize(300, 300)
                .callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new ArticleListHandleTask(), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void setHasMoreData(ArticleListResponse response) {
        // do nothing
    }
}
