package com.cydanix.commons.rx.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent;

import rx.functions.Func1;

/**
 * Static filter factories for paging a list; never instantiated.
 */
public class LoadMoreInRecyclerViewHelper {

    private LoadMoreInRecyclerViewHelper() {
    }

    /**
     * Passes a scroll event when the list shows one of its last `itemsToEnd` items and holds at least
     * `minimumItems` (a full first page), i.e. when the next page should be loaded.
     */
    public static Func1<RecyclerViewScrollEvent, Boolean> filterIfShouldLoadMore(final LinearLayoutManager layoutManager,
                                                                                final RecyclerView.Adapter adapter,
                                                                                final int itemsToEnd,
                                                                                final int minimumItems) {
        return new Func1<RecyclerViewScrollEvent, Boolean>() {
            @Override
            public Boolean call(RecyclerViewScrollEvent event) {
                int itemCount = adapter.getItemCount();
                // Example: 20 items, itemsToEnd 5, minimumItems 20 pass once the last visible
                // position reaches 15. Every scroll event past that point passes, so repeated
                // loads must be held back downstream.
                return itemCount >= minimumItems
                        && layoutManager.findLastVisibleItemPosition() >= itemCount - itemsToEnd;
            }
        };
    }
}
