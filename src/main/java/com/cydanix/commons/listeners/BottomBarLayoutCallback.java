package com.cydanix.commons.listeners;

import android.graphics.Rect;

/**
 * What an activity with a bottom navigation bar offers its fragments.
 */
public interface BottomBarLayoutCallback {

    /**
     * Global visible rect of the bar, in the same terms as
     * getFloatingActionButtonGlobalVisibleRect.
     */
    Rect getBottomBarGlobalVisibleRect();

    void hideBottomBarLayout();

    void showBottomBarLayout();
}
