/*
 * Reports failed HTTP exchanges to a remote error-event endpoint without changing what the caller
 * receives. A 404 from a search or search-suggestions URL is ignored. Any other status above 401
 * is packed by sendHttpErrorEvent into a one-item HttpErrorEvents batch, with the URL, the
 * response text and the user and device ids, and posted through a Bolts Task.
 */
package com.cydanix.singlewikia.interceptor;

import android.support.annotation.NonNull;

import bolts.Task;

import com.cydanix.api.Controller;
import com.cydanix.api.interceptor.DeviceIdProvider;
import com.cydanix.api.model.event.HttpErrorEvent;
import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.request.event.HttpErrorEventsPostRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServiceTrackingInterceptor implements Interceptor {

    private final UserIdProvider userIdProvider;
    private final DeviceIdProvider deviceIdProvider;

    public ServiceTrackingInterceptor(final UserIdProvider userIdProvider, final DeviceIdProvider deviceIdProvider) {
        this.userIdProvider = userIdProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response = chain.proceed(request);

        if (!isNotFoundSearchRequest(request.url().toString(), response.code())) {
            if (isServerError(response)) {
                if (response.body() != null) {
                    final MediaType mediaType = response.body().contentType();
                    // string() reads and closes the body stream, so the original response cannot
                    // be read again after this line.
                    final String content = response.body().string();
                    sendHttpErrorEvent(request, response.code(), content);

                    // Rebuilds the body from the saved text and media type so the caller still
                    // receives the full content.
                    return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
                } else {
                    sendHttpErrorEvent(request, response.code(), "");
                }
            }
        }
        return response;
    }

    private boolean isServerError(Response response) {
        // Any code above 401 counts, so 402, 403, 404 and every 5xx are reported, while 401 and
        // below are not.
        return response.code() > 401;
    }

    private boolean isNotFoundSearchRequest(String url, int code) {
        return (url.contains(Controller.SEARCH.toString()) || url.contains(Controller.SEARCH_SUGGESTIONS.toString())) && code == HttpURLConnection.HTTP_NOT_FOUND;
    }

    private void sendHttpErrorEvent(final Request request, final int code, @NonNull String response) {
        final String appNameFull = "com.cydanix.singlewikia.subnautica";
        final String[] appNameWithDots = appNameFull.split("\\.");
        // Takes the last dot-separated segment, and falls back to the whole name if split yields
        // nothing.
        final String appName = appNameWithDots.length > 0 ? appNameWithDots[appNameWithDots.length - 1] : appNameFull;

        final HttpErrorEvent event = new HttpErrorEvent.HttpErrorEventBuilder()
                .setStatus(code)
                .setAppName(appName)
                .setAppVersion("2.9.8")
                .setUrl(request.url().toString())
                .setResponse(response)
                .setTimestamp(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
                .setUserId(userIdProvider.getUserId())
                .setDeviceId(deviceIdProvider.getDeviceId())
                .build();

        final HttpErrorEvents events = new HttpErrorEvents();
        events.addEvent(event);

        // The returned Task is not kept, so the outcome of the post is never inspected; an
        // exception from it is captured in the Task instead of thrown from intercept.
        Task.call(new HttpErrorEventsPostRequest(events).callable());
    }
}
