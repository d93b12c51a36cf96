/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.core.web;

import android.webkit.WebView;

import java.util.LinkedHashSet;
import java.util.Set;

/** The local files the player page may load. */
public class ResourceStore {

    private final Set<String> files = new LinkedHashSet<>();

    public void registerFile(String path) {
        files.add(path);
    }

    public interface ErrorListener {
        void onWebViewError(WebView view);
    }
}
