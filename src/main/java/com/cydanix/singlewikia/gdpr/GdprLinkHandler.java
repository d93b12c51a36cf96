/*
 * Opens links clicked in the GDPR consent UI in the app's own WebViewActivity, using the stored
 * context.
 */
package com.cydanix.singlewikia.gdpr;

import android.content.Context;
import android.content.Intent;

import com.midelin.gdpr.link.LinkHandler;
import com.cydanix.commons.ui.WebViewActivity;

public class GdprLinkHandler implements LinkHandler {

    private final Context context;

    public GdprLinkHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onLinkClicked(String linkUrl) {
        Intent webViewIntent = WebViewActivity.getIntent(context, linkUrl, true);
        // The stored context may be a non-Activity one, such as the application context this
        // handler gets from GdprModule, and Android requires this flag to start an activity from
        // such a context.
        webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webViewIntent);
    }
}
