/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer;

import android.webkit.WebView;

public class JWPlayerView {

    public interface PlayerViewListener {
        void onAppPaused();

        void onAppResumed();

        void onWebViewReady(WebView webView);
    }
}
