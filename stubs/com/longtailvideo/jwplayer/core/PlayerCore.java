/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.core;

import android.content.Context;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.web.ResourceStore;
import com.longtailvideo.jwplayer.utils.JsonSource;

import java.util.LinkedList;
import java.util.Queue;

public class PlayerCore {

    public Context context;
    public WebView webView;
    public ResourceStore resourceStore;
    public JsonSource analytics;
    public final Queue<SafeRegionCallback> safeRegionCallbacks = new LinkedList<>();

    public interface SafeRegionCallback {
        void onSafeRegion(int x, int y, int width, int height);
    }

    public interface AdListener2 {
        void onAdPlayStarted();

        void onAdPlayFinished();
    }
}
