/*
 * Sends one already-serialized batch of events as a JSON POST body to a fixed endpoint, using the
 * shared TrackerClient HTTP client and blocking the calling thread until the reply. Only status
 * 202 counts as success; any other status or a network failure is thrown for the caller to report.
 */
package com.cydanix.tracker.dispatcher;

import com.cydanix.tracker.TrackerClient;
import com.cydanix.tracker.exception.WrongResponseException;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DispatchTask implements Callable<Void> {

    private static final String POST_URL = "https://services.analytics.example/clickstream/mobile_apps";
    private static final int EXPECTED_CODE = 202;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String mEvents;

    public DispatchTask(String events) {
        mEvents = events;
    }

    @Override
    public Void call() throws WrongResponseException, IOException {
        RequestBody body = RequestBody.create(JSON, mEvents);
        // execute() blocks until the server replies; if it throws an IOException there is no
        // response to close.
        Response response = TrackerClient.getClient().newCall(new Request.Builder()
                .url(POST_URL)
                .post(body)
                .build()).execute();

        try {
            if (response.code() != EXPECTED_CODE) {
                throw new WrongResponseException(POST_URL, response.code(), EXPECTED_CODE);
            }
        } finally {
            // The close runs on both the success and the wrong-code path, so the connection is
            // released even when the exception is thrown.
            response.close();
        }
        return null;
    }
}
