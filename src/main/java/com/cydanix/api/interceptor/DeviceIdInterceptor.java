/*
 * OkHttp interceptor that asks the provider for the device id on every request and, when there is
 * one, adds it as a header before passing the request on down the chain.
 */
package com.cydanix.api.interceptor;

import com.google.common.base.Strings;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the device id of {@link DeviceIdProvider} with every request.
 */
public class DeviceIdInterceptor implements Interceptor {
    private static final String DEVICE_ID_HEADER = "X-Device-Id";

    private final DeviceIdProvider deviceIdProvider;

    public DeviceIdInterceptor(DeviceIdProvider deviceIdProvider) {
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String deviceId = deviceIdProvider.getDeviceId();
        // A null or empty id leaves the request unchanged; header() replaces any value of that
        // name already set.
        if (!Strings.isNullOrEmpty(deviceId)) {
            request = request.newBuilder().header(DEVICE_ID_HEADER, deviceId).build();
        }
        return chain.proceed(request);
    }
}
