/*
 * Callback a UI component calls to ask its owner to reset UI state.
 */
package com.cydanix.commons.ui.listener;

public interface OnResetUiStateListener {
    void onResetUi();
}
