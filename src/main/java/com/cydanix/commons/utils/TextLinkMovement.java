/*
 * Extends the link movement so that a tap outside any link reports onTextClicked, while link taps
 * still go to onLinkClicked through the superclass.
 */
package com.cydanix.commons.utils;

import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method which gives callback about text clicked.
 */
public class TextLinkMovement extends WikiLinkMovement {

    private final OnTextClickedCallback callback;

    public TextLinkMovement(OnTextClickedCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        final boolean linkClicked = super.onTouchEvent(widget, buffer, event);

        final int action = event.getAction();
        boolean actionUp = false;
        if (action == MotionEvent.ACTION_UP) {
            actionUp = true;
        }

        // Only ACTION_UP counts as a text click, so one tap gives a single callback, and returning
        // true consumes it. Other events outside links return the superclass result.
        if (!linkClicked && actionUp) {
            callback.onTextClicked();
            return true;
        }
        return linkClicked;
    }

    public interface OnTextClickedCallback extends OnLinkClickedCallback {
        void onTextClicked();
    }
}
