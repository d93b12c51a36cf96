/*
 * A shared link movement method that calls the tapped ClickableSpan's onClick and reports the
 * click as handled. getInstance lazily creates the instance under synchronization, and the private
 * constructor keeps it the only one.
 */
package com.cydanix.commons.utils;

import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

public class NoSelectionLinkMovement extends ClickableLinkMovement<ClickableSpan> {
	private static NoSelectionLinkMovement sInstance;

	public static synchronized MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new NoSelectionLinkMovement();
		}

		return sInstance;
	}

	private NoSelectionLinkMovement() {
		super(ClickableSpan.class);
	}

	@Override
	protected boolean handleClick(final TextView widget, final ClickableSpan clickableSpan) {
		clickableSpan.onClick(widget);
		return true;
	}
}
