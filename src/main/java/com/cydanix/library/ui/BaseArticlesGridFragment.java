/*
 * Base for fragments that show a paged grid of Article items inside a ViewAnimator, which switches
 * between a spinner, a no-connection view, an empty view and the list. Subclasses start a request
 * in loadArticles, finish it with ArticleListHandleTask and store the next offset in
 * setHasMoreData. The handler appends items, clears mIsLoading and picks which view to show.
 * Loaded items and the offset are saved in instance state and restored on recreation.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.model.Article;
import com.cydanix.api.response.BaseListResponse;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.recycler.GridRecyclerFragment;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.view.GridSpacingItemDecoration;
import com.cydanix.library.R;
import com.cydanix.library.adapter.ArticlesGridAdapter;
import com.cydanix.library.manager.ArticleGridHolderManager;
import com.cydanix.library.manager.LoadingFooterHolderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseArticlesGridFragment<T extends BaseListResponse<Article>>
        extends GridRecyclerFragment<ArticlesGridAdapter> {

    protected class ArticleListHandleTask implements Continuation<T, Object> {
        @Override
        public Object then(Task<T> task) {
            // A result counts as success only when BoltsUtils.isFinished accepts the task and the
            // response itself reports success.
            if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                onSuccess(task.getResult());
            } else {
                onError();
            }
            // Cleared on both paths so that scrolling can request a page again after a failure.
            mIsLoading = false;
            return null;
        }

        private void onSuccess(T response) {
            setHasMoreData(response);
            mAdapter.addArticles(
                    response.getItems(),
                    !TextUtils.isEmpty(mNextPageOffset));
            int viewIndex = mAdapter.isEmpty() ? VA_NO_ARTICLES : VA_ARTICLES_LIST;
            showView(viewIndex);
        }

        private void onError() {
            // Failures change the view only while the grid is empty, so a failed later page leaves
            // the shown list in place. When the network is up the empty view is shown, and
            // otherwise the no-connection view.
            if (mAdapter.isEmpty() && NetworkUtils.isNetworkConnected(getActivity())) {
                showView(VA_NO_ARTICLES);
            } else if (mAdapter.isEmpty()) {
                showView(VA_NO_CONNECTION);
            }
        }
    }

    protected static final String CONTEXT_NAME = "ArticlesGridActivity";
    protected static final int ARTICLE_GRID_DIMENSION = 300;
    private static final String KEY_ARTICLES_LIST = "articles_list";
    private static final String KEY_PAGE_OFFSET = "page_offset";
    /**
     * Margin for prefetching. With 40 items the threshold is 35, so a last visible position of 36
     * loads the next page and 35 does not.
     */
    private static final int ITEMS_TO_END = 5;
    private static final int VA_SPINNER = 0;
    private static final int VA_NO_CONNECTION = 1;
    private static final int VA_NO_ARTICLES = 2;
    private static final int VA_ARTICLES_LIST = 3;
    protected String mNextPageOffset;
    private boolean mIsLoading;
    private ViewAnimator mViewAnimator;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads only while a next offset exists and no load is running, which prevents
            // overlapping requests.
            if (!TextUtils.isEmpty(mNextPageOffset) && !mIsLoading) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                if (totalItemCount - ITEMS_TO_END < lastVisibleItem) {
                    // Set before the call so that further scroll events are ignored until the
                    // handler clears the flag.
                    mIsLoading = true;
                    loadArticles();
                }
            }
        }
    };

    private View.OnClickListener mOnErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry tap does nothing while offline.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                showView(VA_SPINNER);
                loadArticles();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the saved state is restored, so subclass fields are set before any load
        // starts.
        bindArguments();
        if (savedInstanceState != null) {
            ArrayList articles = (ArrayList) savedInstanceState
                    .getSerializable(KEY_ARTICLES_LIST);
            if (!articles.isEmpty()) {
                mAdapter.addAllItems(articles);
            }
            mNextPageOffset = savedInstanceState.getString(KEY_PAGE_OFFSET);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PAGE_OFFSET, mNextPageOffset);
        // The adapter's items must be Serializable to go into the Bundle.
        outState.putSerializable(KEY_ARTICLES_LIST, mAdapter.getItems());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.animator_articles_grid);
        view.findViewById(R.id.no_network).setOnClickListener(mOnErrorClickListener);
        GridLayoutManager lm = (GridLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(onScrollListener);
        int borderSize = getResources().getDimensionPixelSize(R.dimen.article_grid_padding);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getSpanCount(), borderSize));
        // Footer rows span the full width, and every other row takes one column.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isFooter(position) ? lm.getSpanCount() : 1;
            }
        });
        if (savedInstanceState == null) {
            showView(VA_SPINNER);
            loadArticles();
        } else {
            // When the state was restored with no items, the fragment loads again as it does on a
            // fresh start.
            if (mAdapter.getSize() == 0) {
                showView(VA_SPINNER);
                loadArticles();
            } else {
                showView(VA_ARTICLES_LIST);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with addOnScrollListener in onViewCreated.
        mRecyclerView.removeOnScrollListener(onScrollListener);
        super.onDestroyView();
    }

    protected void bindArguments() {
        // do nothing, intended to be overridden in subclasses
    }

    @Override
    protected int getSpanCount() {
        return getResources().getInteger(R.integer.category_span_count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_list_grid;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected ArticlesGridAdapter getAdapter() {
        List<ViewHolderManager> managerList = Arrays.asList(
                new LoadingFooterHolderManager(),
                new ArticleGridHolderManager(getWikiData().getCategoryNamespaces(), getArticleItemSize())
        );
        return new ArticlesGridAdapter(getContext(), managerList);
    }

    private int getArticleItemSize() {
        // For example, a 1080 px wide screen with 3 columns gives items 360 px wide.
        return getResources().getDisplayMetrics().widthPixels / getSpanCount();
    }

    private void showView(int viewAnimatorIndex) {
        // The host activity must implement AppBarLayoutCallback. VA_ARTICLES_LIST is passed as the
        // index of the list child, together with the index to display.
        CoordinatorLayoutUtils.displayViewAnimatorChild(mViewAnimator,
                (AppBarLayoutCallback) getActivity(),
                VA_ARTICLES_LIST, viewAnimatorIndex);

    }

    /**
     * Must start a request whose result reaches ArticleListHandleTask, because that task is what
     * clears mIsLoading.
     */
    protected abstract void loadArticles();

    /**
     * Must set mNextPageOffset from the response; ArticleListHandleTask calls it before items are
     * added.
     */
    protected abstract void setHasMoreData(T response);
}
