/*
 * Refuses to start a nested scroll while a refresh is running, so scrolling content during a
 * refresh is not taken over by the pull-to-refresh gesture; otherwise the base class decides.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class WikiaSwipeRefreshLayout extends SwipeRefreshLayout {
    public WikiaSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WikiaSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return !isRefreshing() && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }
}
