package com.cydanix.commons.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Handles clicking on spans of text. Setting this method to {@link android.widget.TextView}
 * via {@link android.widget.TextView#setMovementMethod(MovementMethod)} will overwrite all links set within
 * a {@link android.widget.TextView} by {@link URLSpan} instances (see implementation of
 * {@link LinkMovementMethod} for details).
 * <p/>
 * To prevent this behaviour, pass the desired class as parameter via
 * {@link #ClickableLinkMovement(Class)} and implement the logic for clicking in
 * {@link #handleClick(TextView, ClickableSpan)}.
 */
public abstract class ClickableLinkMovement<T extends ClickableSpan> extends LinkMovementMethod {

	private final Class<T> type;

	/**
	 * @param type type of your spans
	 */
	protected ClickableLinkMovement(final Class<T> type) {
		this.type = type;
	}

	@Override
	@SuppressWarnings("checkstyle:magicnumber")
	public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
		final int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			// Converts the touch point into layout coordinates by removing padding and adding
			// scroll. Example: a touch at y=40 with 10 top padding and 100 scrolled gives y=130.
			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			final Layout layout = widget.getLayout();
			final int line = layout.getLineForVertical(y);
			final int off = layout.getOffsetForHorizontal(line, x);

			final T[] links = buffer.getSpans(off, off, type);
			final URLSpan[] urlLinks = buffer.getSpans(off, off, URLSpan.class);
			// Only a span of type T that overlaps a URLSpan is handled here. Otherwise, or when
			// handleClick returns false, LinkMovementMethod runs, and it opens URLSpans itself.
			if (urlLinks.length > 0 && links.length > 0) {
				if (handleClick(widget, links[0])) {
					return true;
				}
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			// Returning false on down skips LinkMovementMethod's down handling, so it does not
			// claim the touch.
			return false;
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	/**
	 * @return true to consume event, false otherwise
	 */
	protected abstract boolean handleClick(TextView view, T span);
}
