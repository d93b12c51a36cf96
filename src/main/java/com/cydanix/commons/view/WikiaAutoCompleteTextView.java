/*
 * Returning true from enoughToFilter lets filtering run at any text length, empty text included,
 * so the completion threshold never blocks suggestions.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class WikiaAutoCompleteTextView extends AutoCompleteTextView {

    public WikiaAutoCompleteTextView(Context context) {
        super(context);
    }

    public WikiaAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WikiaAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
