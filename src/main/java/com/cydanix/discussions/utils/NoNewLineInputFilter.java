package com.cydanix.discussions.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps new lines out of the filtered text (e.g. a thread title).
 */
public class NoNewLineInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final String text = source.subSequence(start, end).toString();
        // Returning null keeps the input as typed; a new string is built only when the input holds
        // a new line.
        if (text.indexOf('\n') < 0) {
            return null;
        }
        return text.replace("\n", "");
    }
}
