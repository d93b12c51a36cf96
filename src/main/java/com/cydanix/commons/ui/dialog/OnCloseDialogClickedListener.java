package com.cydanix.commons.ui.dialog;

/**
 * A fragment in a BaseDialogActivity that is told when the dialog's close button is clicked.
 */
public interface OnCloseDialogClickedListener {

    /**
     * Called instead of finishing the screen; the listener decides whether to close it.
     */
    void onCloseDialogClicked();
}
