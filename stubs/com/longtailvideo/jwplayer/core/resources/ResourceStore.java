/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.core.resources;

import com.longtailvideo.jwplayer.core.loader.TaskResult;

public class ResourceStore {

    public interface ErrorListener {
        void onSetupFailed(TaskResult result);
    }
}
