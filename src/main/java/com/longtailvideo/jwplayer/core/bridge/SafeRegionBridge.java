/*
 * Carries safe-region geometry, reported as JSON by JavaScript, onto the thread of the given
 * Handler. There it is passed to the next callback waiting in the player's safeRegionCallbacks
 * queue. The player field must be set before JavaScript first calls in.
 */
package com.longtailvideo.jwplayer.core.bridge;

import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.core.PlayerCore;

import org.json.JSONException;
import org.json.JSONObject;

public final class SafeRegionBridge {
    private Handler handler;
    public PlayerCore player;

    public SafeRegionBridge(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public final void onSafeRegion(final String json) {
        // JavascriptInterface methods run on a WebView background thread. Posting moves the
        // parsing and the callback onto the handler's thread, and player is read only when the
        // task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlayerCore core = player;
                // Answers the oldest pending safe region request, converting dp values to pixels
                if (!core.safeRegionCallbacks.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // applyDimension scales by display density, and the int cast truncates.
                        // For example, 10 dp at density 2.0 gives 20, and 3 dp at density 1.5
                        // gives 4.5, which becomes 4.
                        int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, object.getInt("x"),
                                core.context.getResources().getDisplayMetrics());
                        int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, object.getInt("y"),
                                core.context.getResources().getDisplayMetrics());
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, object.getInt("width"),
                                core.context.getResources().getDisplayMetrics());
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, object.getInt("height"),
                                core.context.getResources().getDisplayMetrics());
                        core.safeRegionCallbacks.poll().onSafeRegion(x, y, width, height);
                    } catch (JSONException e) {
                        Log.e("SAFEREGION", "Could not parse output of getSafeRegion().");
                    }
                }
            }
        });
    }
}
