/*
 * Builds an immutable record of one failed HTTP call for reporting: callers fill the nested
 * builder with status, url, response body, app and user identifiers and a timestamp, then build
 * copies those values into final fields. Type and platform are fixed constants rather than builder
 * inputs, and the SerializedName annotations set the snake_case keys Gson writes for the
 * multi-word fields.
 */
package com.cydanix.api.model.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class has no getters, so its fields are read only when Gson serializes it reflectively.
 */
@SuppressWarnings("unused")
public class HttpErrorEvent implements Serializable {

    private static final String HTTP_ERROR_TYPE = "http_error";
    private static final String ANDROID_PLATFORM = "android";

    private final String type;
    private final int status;
    private final String url;
    private final String platform;
    private final String response;
    @SerializedName("app_name") private final String appName;
    @SerializedName("app_version") private final String appVersion;
    private final long timestamp;
    @SerializedName("user_id") private final String userId;
    @SerializedName("device_id") private final String deviceId;

    /**
     * Private, so instances come only from the builder; each value is copied once, and later
     * builder changes do not affect an event already built.
     */
    private HttpErrorEvent(HttpErrorEventBuilder builder) {
        this.type = HTTP_ERROR_TYPE;
        this.platform = ANDROID_PLATFORM;
        this.status = builder.status;
        this.appName = builder.appName;
        this.appVersion = builder.appVersion;
        this.url = builder.url;
        this.response = builder.response;
        this.timestamp = builder.timestamp;
        this.userId = builder.userId;
        this.deviceId = builder.deviceId;
    }

    /**
     * Every setter returns the same builder for chaining; fields left unset keep their defaults,
     * null for strings and 0 for status and timestamp, and build checks none of them.
     */
    public static class HttpErrorEventBuilder implements Serializable {

        private int status;
        private String url;
        private String response;
        private long timestamp;
        private String appName;
        private String appVersion;
        private String userId;
        private String deviceId;

        public HttpErrorEventBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public HttpErrorEventBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpErrorEventBuilder setResponse(String response) {
            this.response = response;
            return this;
        }

        public HttpErrorEventBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public HttpErrorEventBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public HttpErrorEventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public HttpErrorEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public HttpErrorEventBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public HttpErrorEvent build() {
            return new HttpErrorEvent(this);
        }
    }
}
