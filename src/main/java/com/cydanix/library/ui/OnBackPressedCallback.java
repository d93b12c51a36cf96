package com.cydanix.library.ui;

/**
 * Callback for handling back press events.
 */
public interface OnBackPressedCallback {
    /**
     * Implementers return whether they handled the back press.
     */
    boolean handleOnBackPressed();
}
