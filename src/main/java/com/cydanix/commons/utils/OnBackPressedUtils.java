package com.cydanix.commons.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class OnBackPressedUtils {

    public interface OnBackPressedListener {

        void onBackPressed();
    }

    private OnBackPressedUtils() {
    }

    /**
     * Tells each added fragment that listens for it that back was pressed.
     */
    public static void callFragmentsOnBackPressed(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof OnBackPressedListener && fragment.isAdded()) {
                ((OnBackPressedListener) fragment).onBackPressed();
            }
        }
    }
}
