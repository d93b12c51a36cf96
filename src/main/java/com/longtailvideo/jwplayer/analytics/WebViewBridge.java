package com.longtailvideo.jwplayer.analytics;

import android.os.Handler;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.utils.JsEvaluator;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridging mechanism between a web view and the analytics.
 */
public final class WebViewBridge {
    /* package */ WebView webView;
    /* package */ List<AnalyticsEvent> pendingEvents;
    private Handler handler;

    public WebViewBridge(Handler handler) {
        this.pendingEvents = new ArrayList<>();
        this.handler = handler;
    }

    /**
     * Send event to JS.
     *
     * @param evt AnalyticsEvent whose name and JSON representation are passed to the web content.
     */
    /* package */
    final void dispatchEvent(AnalyticsEvent evt) {
        // The string is built now on the caller's thread, so params added after this call are not
        // sent.
        final String js = "VRAnalytics.sendEvent('" + evt.getName() + "', " + evt.toJson() + ");";
        // Evaluation runs on the handler's thread, and webView is read when the runnable runs, not
        // when it is posted.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                JsEvaluator.evaluate(webView, js);
            }
        });
    }
}
