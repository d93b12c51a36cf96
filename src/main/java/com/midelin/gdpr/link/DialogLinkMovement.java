/*
 * Reports a tapped URL link of a TextView to a LinkHandler instead of letting the link open. Only
 * a finger lift is examined, and only when a handler is set; any other event, and a tap beside
 * every link, goes to LinkMovementMethod.
 */
package com.midelin.gdpr.link;

import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a tapped link of the dialog's text to the LinkHandler; without one the link opens as usual.
 */
public class DialogLinkMovement extends LinkMovementMethod {

  @Nullable
  private final LinkHandler linkHandler;

  public DialogLinkMovement(@Nullable LinkHandler linkHandler) {
    this.linkHandler = linkHandler;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    if (linkHandler != null && event.getAction() == MotionEvent.ACTION_UP) {
      // Padding is subtracted and scroll added so the touch point is in the text layout's
      // coordinates and hits the right character.
      int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
      int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
      Layout layout = widget.getLayout();
      int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
      URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
      if (links.length != 0) {
        linkHandler.onLinkClicked(links[0].getURL());
        return true;
      }
    }
    return super.onTouchEvent(widget, buffer, event);
  }
}
