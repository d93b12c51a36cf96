/*
 * Gives the current thread a traffic-statistics tag before each network call, but leaves a tag the
 * caller already set untouched, then passes the request on unchanged.
 */
package com.cydanix.singlewikia.interceptor;

import android.net.TrafficStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ThreadStatsTagInterceptor implements Interceptor {

    // tag applied to untagged threads for traffic stats accounting
    private static final int TAG = 1337;

    @Override
    public Response intercept(final Chain chain) throws IOException {
        if (TrafficStats.getThreadStatsTag() == -1) {
            TrafficStats.setThreadStatsTag(TAG);
        }

        return chain.proceed(chain.request());
    }
}
