/*
 * Handles clicks on URLSpan links, the span type given to ClickableLinkMovement, by sending the
 * span's URL string to the callback.
 */
package com.cydanix.commons.utils;

import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Movement method which intercepts URL link clicks and passes them to its callback.
 */
public class WikiLinkMovement extends ClickableLinkMovement<URLSpan> {

    private final OnLinkClickedCallback mCallback;

    public WikiLinkMovement(OnLinkClickedCallback callback) {
        super(URLSpan.class);
        this.mCallback = callback;
    }

    @Override
    protected boolean handleClick(TextView widget, URLSpan span) {
        // With no callback, the method returns false so the click counts as not handled.
        if (mCallback != null) {
            mCallback.onLinkClicked(span.getURL());
            return true;
        }
        return false;
    }

    public interface OnLinkClickedCallback {
        void onLinkClicked(String url);
    }
}
