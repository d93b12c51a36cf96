/*
 * Snackbar helpers for moderation actions on post lists.
 */
package com.cydanix.discussions.utils;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;

public class PostListUtils {

    private PostListUtils() {

    }

    /**
     * Shows a short snackbar whose action runs actionListener at most once, and returns it so the
     * caller can later pass it to dismissSnackbar.
     */
    public static Snackbar displayModerationSnackbar(final CoordinatorLayout coordinatorLayout,
                                                     final String text,
                                                     final String actionText,
                                                     final View.OnClickListener actionListener) {
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT);

        snackbar.setAction(actionText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevent from clicking multiple times
                snackbar.setAction(actionText, null);
                actionListener.onClick(view);
            }
        });

        snackbar.show();
        return snackbar;
    }

    /**
     * Accepts null and dismisses only a snackbar that is currently shown.
     */
    public static void dismissSnackbar(final Snackbar snackbar) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

}
