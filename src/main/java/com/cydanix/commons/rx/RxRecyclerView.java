/*
 * Adapts RxBinding's RecyclerView scroll events into RecyclerViewPositionInfo values, so
 * subscribers learn on each scroll how far down the list is.
 */
package com.cydanix.commons.rx;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.commons.rx.recycler.RecyclerViewPositionInfo;
import com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent;

import rx.Observable;
import rx.functions.Func1;

public class RxRecyclerView {

    private RxRecyclerView() {
    }

    /**
     * On each scroll of a list with a LinearLayoutManager, where it is.
     */
    public static Observable<RecyclerViewPositionInfo> positionInfo(final RecyclerView recyclerView) {
        return com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView.scrollEvents(recyclerView)
                .map(new Func1<RecyclerViewScrollEvent, RecyclerViewPositionInfo>() {
                    @Override
                    public RecyclerViewPositionInfo call(RecyclerViewScrollEvent event) {
                        // The layout manager is read on every event, so one swapped in after
                        // subscribing is still used; it must be a LinearLayoutManager or the cast
                        // throws.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Example: with 50 items and item 47 last visible, emits (47, 50); the
                        // adapter must already be set by then.
                        return new RecyclerViewPositionInfo(layoutManager.findLastVisibleItemPosition(),
                                recyclerView.getAdapter().getItemCount());
                    }
                });
    }
}
