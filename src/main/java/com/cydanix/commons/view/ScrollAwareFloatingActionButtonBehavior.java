/*
 * Coordinator behavior that slides a FloatingActionMenu with a bottom navigation bar and lifts it
 * above a Snackbar. childMaxY, the menu height plus its margin above the bar, caps how far it
 * moves down.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.github.clans.fab.FloatingActionMenu;
import com.cydanix.commons.R;

public class ScrollAwareFloatingActionButtonBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {

    private final int childMaxY;

    private static final float SNACKBAR_OFFSET = 1.05f;

    public ScrollAwareFloatingActionButtonBehavior(Context context) {
        super();

        // Full distance the menu travels when the bar is completely hidden.
        childMaxY = context.getResources().getDimensionPixelSize(R.dimen.floating_action_menu_height)
                + context.getResources().getDimensionPixelSize(R.dimen.floating_action_button_above_bottom_bar_margin_bottom);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        return dependency instanceof AHBottomNavigation || dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        if (dependency instanceof AHBottomNavigation) {

            // Translations in [0, 1) count as the bar fully shown.
            if (Math.floor(dependency.getTranslationY()) == 0) {
                child.setTranslationY(0);
            } else {
                // Moves the menu in proportion to the bar; e.g. bar height 56, translation 28,
                // childMaxY 100 gives 50.
                child.setTranslationY(Math.min(dependency.getTranslationY() / dependency.getHeight() * childMaxY, childMaxY));
            }

            return true;
        } else if (dependency instanceof Snackbar.SnackbarLayout
                && Math.round(child.getTranslationY() * SNACKBAR_OFFSET) < childMaxY) {
            // Lifts the menu by the part of the Snackbar currently on screen.
            child.setTranslationY(-(dependency.getHeight() - dependency.getTranslationY()));
            return true;
        }
        return false;
    }

}
