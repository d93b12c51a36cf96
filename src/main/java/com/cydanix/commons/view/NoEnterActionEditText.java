/*
 * Clearing the flag after super has filled editorInfo lets the keyboard show the configured enter
 * action. This holds even for multi-line input, where TextView adds the no-enter flag itself.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * EditText that clears IME_FLAG_NO_ENTER_ACTION from the editor info
 * when an input connection is created.
 */
public class NoEnterActionEditText extends EditText {
    public NoEnterActionEditText(Context context) {
        super(context);
    }

    public NoEnterActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoEnterActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // ANDing with the inverted flag clears only that bit and keeps every other imeOptions bit.
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

}
