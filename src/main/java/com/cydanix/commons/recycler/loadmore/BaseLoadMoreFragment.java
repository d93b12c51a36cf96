/*
 * Runs each page load with Bolts: the subclass Callable runs on the background executor and its
 * result is handled on the UI thread. A counter tags every request so only the newest one may
 * change the list, the loading flag or the footer; older replies and replies that arrive after the
 * fragment is detached are dropped. A first-page load clears the adapter before adding, while a
 * later page appends. The adapter's progress footer is turned on by the scroll listener and turned
 * off when a reply is handled or when there is no network.
 */
package com.cydanix.commons.recycler.loadmore;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * A vertical list loaded page by page: the first page on loadItems/refreshItems, the next ones when the
 * list is scrolled near its end while hasMoreData(). The loaded items are handed to onSaveItems with the
 * instance state and taken back from onRestoreItems when the view is made again.
 */
public abstract class BaseLoadMoreFragment<T, A extends BaseLoadMoreRecyclerAdapter<T>, R extends MoreItems<T>>
        extends VerticalRecyclerFragment<A> {

    /**
     * How near the end the last visible position must be: with 40 rows, loading starts once
     * position 35 is visible.
     */
    private static final int ITEMS_TO_END = 5;

    /**
     * True from a started request until its own reply is handled; stops the scroll listener from
     * starting overlapping page loads.
     */
    private boolean isLoading;
    /**
     * Incremented per request; a reply is used only if the number it captured still matches this
     * one.
     */
    private int requestNumber;

    private final RecyclerView.OnScrollListener loadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast holds for the LinearLayoutManager subclass that VerticalRecyclerFragment
            // installs.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Empty lists are skipped, so the first page comes only from loadItems or
            // refreshItems, never from scrolling.
            if (!isLoading && !mAdapter.isEmpty() && hasMoreData()
                    && lastVisibleItem >= mAdapter.getItemCount() - ITEMS_TO_END) {
                // The footer is shown before the request starts, so progress appears at once; load
                // hides it again when offline.
                mAdapter.setLoadingMore(true);
                load(false);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only when state was saved and only into an empty adapter, so items the
        // longer-lived adapter still holds are not added twice.
        if (savedInstanceState != null && mAdapter.isEmpty()) {
            List<T> items = onRestoreItems();
            if (items != null && !items.isEmpty()) {
                mAdapter.addAllItems(items);
            }
        }
        // Added for each new view and removed in onDestroyView, so the listener is attached to
        // only one list at a time.
        mRecyclerView.addOnScrollListener(loadMoreScrollListener);
    }

    @Override
    public void onDestroyView() {
        // Must run before super, which sets mRecyclerView to null.
        mRecyclerView.removeOnScrollListener(loadMoreScrollListener);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skips saving when no adapter has been built yet.
        if (mAdapter != null) {
            onSaveItems(mAdapter.getItems());
        }
    }

    /**
     * Loads the page the callable asks for; its items replace the list when the list is empty.
     */
    protected void loadItems() {
        load(mAdapter.isEmpty());
    }

    /**
     * Loads the first page again; its items replace the list.
     */
    protected void refreshItems() {
        load(true);
    }

    private void load(final boolean isLoadingFirstPage) {
        // When offline, no request starts and isLoading keeps its value; the footer is hidden and
        // the subclass is told through onNoConnection.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            mAdapter.setLoadingMore(false);
            onNoConnection();
            return;
        }
        isLoading = true;
        // Captured by the continuation, so it can tell whether a newer request has started since
        // this one.
        final int request = ++requestNumber;
        // Task.call runs the callable on the background executor, and continueWith then runs on
        // the UI thread whether the call succeeded, failed or was cancelled.
        Task.call(getLoadItemsCallable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<R, Void>() {
                    @Override
                    public Void then(Task<R> task) {
                        // Stale replies, and replies that arrive after the fragment is detached,
                        // return before touching any state.
                        if (request != requestNumber || !isAdded()) {
                            return null;
                        }
                        isLoading = false;
                        mAdapter.setLoadingMore(false);
                        // A null result is also routed to onError, along with whatever error the
                        // task holds.
                        if (BoltsUtils.isFinished(task) && task.getResult() != null) {
                            // A response that no longer matches the current request is dropped
                            // quietly: neither success nor error is reported.
                            if (isNewestRequest(task.getResult())) {
                                handleSuccessfulResponse(task.getResult(), isLoadingFirstPage);
                            }
                        } else {
                            onError(task.getError());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    protected void handleSuccessfulResponse(R response, boolean isLoadingFirstPage) {
        List<T> items = response.getItems();
        if (isLoadingFirstPage) {
            // Clearing only after the reply arrives keeps the old items visible while a refresh
            // runs.
            mAdapter.clearItems();
        }
        mAdapter.addAllItems(items);
        // onEmptyData is reported only for an empty first page; an empty later page reports
        // onSuccess(false).
        if (isLoadingFirstPage && items.isEmpty()) {
            onEmptyData();
        } else {
            onSuccess(!items.isEmpty());
        }
    }

    /**
     * Whether the response still answers the current request (e.g. the same filters).
     */
    protected boolean isNewestRequest(R response) {
        return true;
    }

    protected abstract Callable<R> getLoadItemsCallable();

    protected abstract boolean hasMoreData();

    protected abstract void onSaveItems(List<T> items);

    protected abstract List<T> onRestoreItems();

    protected abstract void onEmptyData();

    protected abstract void onSuccess(boolean hasItems);

    protected abstract void onError(Exception e);

    protected abstract void onNoConnection();
}
