package com.cydanix.library.callback;

/**
 * Lets a screen decide whether a back press may finish its activity.
 */
public interface OnBackButtonPressedListener {
    /**
     * Called whenever app wants to run some operation when back button has been pressed.
     * @return true if activity that handle back button press event should finish it's execution. False otherwise.
     */
    boolean allowBackPressed();
}
