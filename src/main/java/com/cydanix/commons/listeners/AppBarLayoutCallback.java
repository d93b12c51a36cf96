/*
 * An activity implements this so its fragments can reach the toolbar container and coordinator
 * layout, expand the app bar, add and remove offset listeners, set up the floating action button,
 * and read the button's visible bounds.
 */
package com.cydanix.commons.listeners;

import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.widget.FrameLayout;

/**
 * What an activity with a collapsing app bar offers its fragments.
 */
public interface AppBarLayoutCallback {

    FrameLayout getToolbarContainer();

    CoordinatorLayout getCoordinatorLayout();

    void expandAppBarLayout();

    void addAppBarLayoutOffsetListener(AppBarLayout.OnOffsetChangedListener listener);

    void removeAppBarLayoutOffsetListener(AppBarLayout.OnOffsetChangedListener listener);

    void initializeFloatingActionButton(@DrawableRes int iconRes, boolean isAboveBottomBar);

    Rect getFloatingActionButtonGlobalVisibleRect();
}
