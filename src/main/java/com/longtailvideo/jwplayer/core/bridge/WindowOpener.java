/*
 * Opens a URI string by starting an activity from the stored context. Invalid URIs and the absence
 * of any matching activity are logged instead of thrown.
 */
package com.longtailvideo.jwplayer.core.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.longtailvideo.jwplayer.events.listeners.WindowOpenHandler;

import java.net.URISyntaxException;

public final class WindowOpener implements WindowOpenHandler {

    private Context context;

    public WindowOpener(Context context) {
        this.context = context;
    }


    @Override
    public final void openWindow(String uri) {
        try {
            Intent intent = Intent.parseUri(uri, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Adding CATEGORY_BROWSABLE and clearing both the component and the selector stop an
            // intent: URI from naming a specific target. Only activities that accept browsable
            // intents can receive it.
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (URISyntaxException ex) {
            Log.e("JWPlayerSDK", "Invalid URI: " + ex.getMessage());
            ex.printStackTrace();
        } catch (ActivityNotFoundException ex) {
            Log.e("JWPlayerSDK", "No activity found to handle URI: " + ex.getMessage());
        }
    }
}
