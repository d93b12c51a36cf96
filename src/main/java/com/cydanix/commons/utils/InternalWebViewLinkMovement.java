/*
 * Opens each tapped URLSpan's URL in WebViewActivity through IntentUtils.getWebViewIntent with
 * isFromWikia true, and reports the click as handled.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.text.style.URLSpan;
import android.widget.TextView;

public class InternalWebViewLinkMovement extends ClickableLinkMovement<URLSpan> {
	private final Context context;

	public InternalWebViewLinkMovement(final Context context) {
		super(URLSpan.class);
		this.context = context;
	}

	@Override
	protected boolean handleClick(TextView widget, URLSpan clickableSpan) {
		context.startActivity(IntentUtils.getWebViewIntent(context, clickableSpan.getURL(), true));
		return true;
	}
}
