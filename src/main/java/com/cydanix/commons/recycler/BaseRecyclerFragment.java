/*
 * Sets up one RecyclerView per view lifecycle from subclass hooks. onCreate runs onCreateComponent
 * and then getAdapter once; onViewCreated looks up the list by getRecyclerViewId, gives it a new
 * layout manager and attaches the stored adapter; onDestroyView detaches it again. Taps are
 * recognised by a GestureDetector inside an item touch listener, which reports single taps on
 * enabled positions without taking the touch away from the list. getWikiData reads a serialized
 * WikiData from the fragment arguments.
 */
package com.cydanix.commons.recycler;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.model.WikiData;

/**
 * A fragment showing one RecyclerView: the adapter lives as long as the fragment (so its items survive
 * the view), clicks on enabled items go to onItemClick.
 */
public abstract class BaseRecyclerFragment<A extends BaseRecyclerAdapter> extends Fragment {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever no view exists.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Built once in onCreate, so it outlives each view and keeps its items.
     */
    protected A mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getAdapter so anything it injects is ready when the adapter is built.
        onCreateComponent();
        mAdapter = getAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(getRecyclerViewId());
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        // Because onSingleTapUp returns true, onTouchEvent reports true only on the up event of a
        // single tap, not on down, move or scroll events.
        final GestureDetector gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
        mRecyclerView.addOnItemTouchListener(new BaseOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The child is found from the touch coordinates; touches that fall outside every
                // child are ignored.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    // getChildAdapterPosition gives NO_POSITION for a child that has no adapter
                    // position, such as one pending removal.
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && mAdapter.isItemEnabled(position)) {
                        onItemClick(child, position);
                    }
                }
                // Always false, so the RecyclerView still receives every event and keeps
                // scrolling; the tap is only observed.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // Unregisters this view from the adapter that outlives it, so the adapter stops
            // notifying a destroyed list.
            mRecyclerView.setAdapter(null);
        }
        mRecyclerView = null;
        super.onDestroyView();
    }

    public WikiData getWikiData() {
        // Requires arguments holding a WikiData under the key "wikiData".
        return (WikiData) getArguments().getSerializable("wikiData");
    }

    /**
     * Injection hook, called in onCreate before the adapter is made.
     */
    protected void onCreateComponent() {
    }

    /**
     * Called from the touch listener with the tapped child view and its adapter position, and only
     * when isItemEnabled allows that position.
     */
    protected void onItemClick(View view, int position) {
    }

    /**
     * Called on every onViewCreated, so each new view gets its own manager instance.
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getRecyclerViewId();

    protected abstract A getAdapter();
}
