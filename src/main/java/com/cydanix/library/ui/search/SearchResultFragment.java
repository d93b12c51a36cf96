/*
 * Shows paged search results for one query across the current wiki's article and category
 * namespaces, loading more as the list nears its end. doSearchOn builds a fresh GetArticleListTask
 * and shows the spinner. performSearch then runs that task on a background executor and hands each
 * batch to the adapter on the UI thread, switching the ViewAnimator to results, empty or error.
 * The scroll listener and the error view's retry both reuse performSearch. Across recreation, the
 * shown child, result list, scroll position and next batch are saved and then rebuilt into a new
 * task.
 */
package com.cydanix.library.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.Article;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.R;
import com.cydanix.library.adapter.SearchResultAdapter;
import com.cydanix.library.task.GetArticleListTask;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchResultFragment extends VerticalRecyclerFragment<SearchResultAdapter> {

    private static final String KEY_FIRST_VISIBLE_ITEM = "last_visible";
    private static final String KEY_VIEW_CHILD = "view_child";
    private static final String KEY_RESULT_LIST = "result_list";
    private static final String KEY_NEXT_BATCH = "next_batch";
    private static final String KEY_QUERY = "query";
    private static final String KEY_TRACKING = "tracking-name";
    /**
     * For example, with 40 items and item 33 the last visible, 40 - 33 = 7 ≤ 8 triggers a fetch;
     * with item 30 visible, 10 > 8 does not.
     */
    private static final int MINIMUM_UNSEEN_ITEMS_BEFORE_FETCH = 8;
    /**
     * Child indices of search_animator, so the layout's child order must match these values.
     */
    private static final int VIEW_RECYCLER_VIEW = 0;
    private static final int VIEW_SPINNER = 1;
    private static final int VIEW_ERROR = 2;
    private static final int VIEW_EMPTY = 3;
    public static final String TAG = "SearchResultFragment";

    /**
     * Set on the UI thread when a fetch starts and cleared in its continuation, so scrolling
     * cannot start a second fetch while one is in flight.
     */
    private boolean isLoadingArticles;
    private GetArticleListTask getArticleListTask;
    private ViewAnimator viewAnimator;
    private LinearLayoutManager linearLayoutManager;
    private String trackingName;
    private String query;
    private TextView searchTextView;

    private RecyclerView.OnScrollListener searchOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Checks are ordered cheapest first; hasMoreArticles also covers the case where no
            // task exists yet.
            if (!isLoadingArticles && hasMoreArticles() && shouldMoreResultsBeFetched()) {
                performSearch();
            }
        }

        /**
         * @return true if we need to fetch more results - if there are at most
         * #MINIMUM_UNSEEN_ITEMS_BEFORE_FETCH items left to be seen (this prevents visible fetches)
         */
        private boolean shouldMoreResultsBeFetched() {
            int lastSeen = linearLayoutManager.findLastVisibleItemPosition();
            return (mAdapter.getItemCount() - lastSeen) <= MINIMUM_UNSEEN_ITEMS_BEFORE_FETCH;
        }
    };

    /**
     * Arguments go into a Bundle rather than fields so they survive the fragment being recreated;
     * each one is checked for null before it is stored.
     */
    public static SearchResultFragment newInstance(@NotNull String query, @NotNull WikiData wikiData, @NotNull String trackingName) {

        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(KEY_QUERY, Preconditions.checkNotNull(query));
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        args.putString(KEY_TRACKING, Preconditions.checkNotNull(trackingName));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        initializeTextView();

        viewAnimator = (ViewAnimator) view.findViewById(R.id.search_animator);
        // Retry shows the spinner and refetches with the same task, so the next batch it asks for
        // is unchanged after a failure.
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(VIEW_SPINNER);
                performSearch();
            }
        });
        mRecyclerView.addOnScrollListener(searchOnScrollListener);
        // Assumes the base class set up a LinearLayoutManager; the cast fails on any other
        // manager.
        linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        trackingName = getArguments().getString(KEY_TRACKING);
        query = getArguments().getString(KEY_QUERY);
        searchTextView.setText(query);

        // On recreation no search is started here; onViewStateRestored, which runs after this
        // method, rebuilds the results instead.
        if (savedInstanceState == null) {
            doSearchOn(query);
        } // else restore
    }

    private void initializeTextView() {
        // Only works when hosted by SearchResultActivity, because of the cast; the query label is
        // added to that activity's toolbar.
        Toolbar toolbar = ((SearchResultActivity) getActivity()).getToolbar();
        searchTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.search_text_view, toolbar, false);
        toolbar.addView(searchTextView);

        searchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the query closes the results screen with no transition animation.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        mRecyclerView.removeOnScrollListener(searchOnScrollListener);
        // The label was added to the activity's toolbar, which outlives this view, so it is
        // removed here to avoid a duplicate label when the view is recreated.
        if (searchTextView != null) {
            ((SearchResultActivity) getActivity()).getToolbar().removeView(searchTextView);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.search_recycler;
    }

    @Override
    protected SearchResultAdapter getAdapter() {
        return new SearchResultAdapter(getActivity(), getWikiData().getCategoryNamespaces());
    }

    @Override
    protected void onItemClick(View view, int position) {

        Article article = mAdapter.getItem(position);
        // A result counts as a category when its namespace is one of the wiki's category
        // namespaces; only then is the search prefix stripped before URL-decoding.
        boolean isCategory = getWikiData().getCategoryNamespaces().contains(article.getNamespace());
        String title = isCategory ? StringUtils.removeSearchPrefix(article.getTitle()) : article.getTitle();
        String clicked = UrlUtil.decode(title);

        // Tracking receives the title before decoding, while navigation uses the decoded form.
        trackResultTap(title);
        if (isCategory) {
            openCategory(clicked);
        } else {
            openArticle(clicked, article.getLabel());
        }
    }

    private void trackResultTap(String clickedTitle) {
        TrackerUtil.articleSearchResultTapped(getWikiData().getDomain(), clickedTitle, query);
    }

    private void openCategory(String clickedTitle) {

        startActivity(IntentActions.getCategoryIntent(getActivity(), getWikiData(), clickedTitle));
        TrackerUtil.categoryViewed(getWikiData().getDomain(), clickedTitle, "search");
    }

    private void openArticle(String clickTitle, String label) {

        startActivity(IntentActions.getArticleIntent(getActivity(), getWikiData(), clickTitle, label));
        TrackerUtil.articleViewed(getWikiData().getDomain(), clickTitle, trackingName, "search");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_VIEW_CHILD, viewAnimator.getDisplayedChild());
        // With no results nothing beyond the shown child is saved, so on restore the list is
        // absent and the position and next batch read back as 0.
        if (mAdapter.getSize() > 0) {
            outState.putInt(KEY_FIRST_VISIBLE_ITEM, linearLayoutManager.findFirstCompletelyVisibleItemPosition());
            outState.putSerializable(KEY_RESULT_LIST, mAdapter.getItems());
            // The task's next batch is saved so that paging resumes where it stopped instead of
            // starting again from the first page.
            outState.putInt(KEY_NEXT_BATCH, getArticleListTask.getNextBatch());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            showView(savedInstanceState.getInt(KEY_VIEW_CHILD));
            // The adapter is cleared first so the restored list is not appended to anything left
            // over.
            mAdapter.clearListForResults();
            restoreResultState(savedInstanceState);
        }
    }

    private void restoreResultState(Bundle savedInstanceState) {
        WikiData wikiData = getWikiData();
        int nextBatch = savedInstanceState.getInt(KEY_NEXT_BATCH);
        // Searches cover article namespaces followed by category namespaces; a copy is made so
        // that the wiki data's own list is left unchanged.
        List<Integer> searchNamespaces = new ArrayList<>(wikiData.getArticleNamespaces());
        searchNamespaces.addAll(wikiData.getCategoryNamespaces());
        // The restored task starts from the saved batch; query was already read from the arguments
        // in onViewCreated.
        getArticleListTask = new GetArticleListTask(query, wikiData.getDomain(), searchNamespaces, nextBatch);
        List<Article> list = (List<Article>) savedInstanceState.getSerializable(KEY_RESULT_LIST);
        if (list != null) {
            ((SearchResultAdapter) mAdapter).addResultList(list, hasMoreArticles());
        }
        int firstVisibleItem = savedInstanceState.getInt(KEY_FIRST_VISIBLE_ITEM);
        // Scrolls to the saved first fully visible item, or to item 0 when nothing was saved.
        linearLayoutManager.scrollToPosition(firstVisibleItem);
    }

    private void initializeNewSearch(String query) {
        WikiData wikiData = getWikiData();
        showView(VIEW_SPINNER);
        List<Integer> searchNamespaces = new ArrayList<>(wikiData.getArticleNamespaces());
        searchNamespaces.addAll(wikiData.getCategoryNamespaces());
        getArticleListTask = new GetArticleListTask(query, wikiData.getDomain(), searchNamespaces);
        // The old results are cleared before any fetch, so the new query's first batch starts an
        // empty list.
        mAdapter.clearListForResults();
    }

    /**
     * Ensures that there either are or will be more items to be fetched before fetch.
     */
    private void performSearch() {
        // Does nothing when no task exists or the task reports no more articles, so an exhausted
        // search never fetches again.
        if (hasMoreArticles()) {
            isLoadingArticles = true;
            // The fetch runs off the UI thread, while the continuation runs on the UI thread,
            // where the adapter and views may be touched.
            Task.call(getArticleListTask, Task.BACKGROUND_EXECUTOR)
                    .continueWith(new Continuation<List<Article>, Void>() {
                        @Override
                        public Void then(Task<List<Article>> task) throws Exception {
                            // Results are applied only when the task is reported finished and the
                            // fragment is still added and not being removed; otherwise an active
                            // fragment shows the error view.
                            if (BoltsUtils.isFinished(task) && isFragmentActive()) {
                                List<Article> articleList = task.getResult();
                                ((SearchResultAdapter) mAdapter).addResultList(articleList, hasMoreArticles());
                                // Whether the list is empty is checked after the batch is added,
                                // so a first batch with no results shows the empty view.
                                int targetView = ((SearchResultAdapter) mAdapter).isEmpty() ? VIEW_EMPTY : VIEW_RECYCLER_VIEW;
                                showView(targetView);
                            } else if (isFragmentActive()) {
                                showView(VIEW_ERROR);
                            }
                            // Cleared on every path, including failure or a detached fragment, so
                            // later scrolling can fetch again.
                            isLoadingArticles = false;
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        }
    }


    private void showView(int targetView) {
        // VIEW_RECYCLER_VIEW is passed as the list child so the helper can tell the hosting
        // activity, cast to AppBarLayoutCallback, how the app bar should react.
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, (AppBarLayoutCallback) getActivity(), VIEW_RECYCLER_VIEW, targetView);
    }

    private boolean isFragmentActive() {
        return isAdded() && !isRemoving();
    }

    private boolean hasMoreArticles() {
        return getArticleListTask != null && getArticleListTask.hasMoreArticles();
    }

    /**
     * Must run in this order: the task has to exist before performSearch, which returns at once
     * without it.
     */
    private void doSearchOn(String query) {
        initializeNewSearch(query);
        performSearch();
    }
}
