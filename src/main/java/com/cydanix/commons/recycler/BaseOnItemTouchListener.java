package com.cydanix.commons.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * RecyclerView.OnItemTouchListener with empty bodies, so that only the needed callback is overridden.
 */
public abstract class BaseOnItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Returning false lets touches go on to the children and to the RecyclerView's own scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
