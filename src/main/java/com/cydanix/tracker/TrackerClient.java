/*
 * Lazily creates one shared OkHttpClient under the class lock and returns that same client on
 * every later call.
 */
package com.cydanix.tracker;

import okhttp3.OkHttpClient;

public class TrackerClient {

    private static TrackerClient sInstance;
    private final OkHttpClient client;

    private TrackerClient() {
        client = new OkHttpClient();
    }

    public synchronized static OkHttpClient getClient() {
        if (sInstance == null) {
            sInstance = new TrackerClient();
        }
        return sInstance.client;
    }

}
