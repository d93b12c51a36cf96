/*
 * OkHttp interceptor that lets the request run first and then, when WikiaApi reports logging
 * enabled, writes INFO records for the status code with method and URL, the request body, and the
 * request headers. Logging happens after proceed so the response code is known, and the response
 * is returned untouched. The body is left out for body-carrying requests to the static assets
 * service path, for bodies declared larger than MAX_BODY_LENGTH, and whenever reading it fails.
 */
package com.cydanix.api.interceptor;

import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.BaseRequest;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;

import org.jetbrains.annotations.Nullable;

public class LoggerInterceptor implements Interceptor {
    /**
     * 51,200 bytes (50 KiB); a body whose contentLength is -1 because its size is unknown passes
     * this limit.
     */
    private static final long MAX_BODY_LENGTH = 50 * 1024L;
    private final Logger logger;

    public LoggerInterceptor(String loggerName) {
        logger = Logger.getLogger(loggerName);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (WikiaApi.get().isLogEnable()) {
            logRequestMethod(request, response);
            logRequestBody(request);
            logHeader(request.headers());
        }
        return response;
    }

    private void logRequestMethod(Request request, Response response) {
        logger.log(Level.INFO, String.format("%d %s %s", response.code(), request.method(),
                request.url().toString()));
    }

    private void logRequestBody(Request request) {
        String bodyToString = convertRequestBodyToString(request);

        if (bodyToString != null) {
            // Spacing out ampersands makes form-encoded pairs readable: "a=1&b=2" is logged as
            // "a=1 & b=2".
            logger.log(Level.INFO, String.format("REQUEST: %s", bodyToString.replace("&", " & ")));
        }
    }

    @Nullable
    private static String convertRequestBodyToString(Request request) {
        if (shouldIgnoreBodyLogging(request)) {
            return null;
        }

        if (request.body() != null) {
            try {
                final Request copy = request.newBuilder().build();
                RequestBody body = copy.body();

                if (body.contentLength() > MAX_BODY_LENGTH) {
                    return null;
                }

                final Buffer buffer = new Buffer();
                // Writing the body into an in-memory buffer turns it into text; an IOException
                // here makes the method return null, so logging never fails the call.
                body.writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                return null;
            }
        }
        return null;
    }

    private static boolean shouldIgnoreBodyLogging(Request request) {
        String method = request.method();
        return HttpMethod.requiresRequestBody(method) &&
               request.url().toString().contains(BaseRequest.Service.STATIC_ASSETS.getPath());
    }

    private void logHeader(Headers headers) {
        if (headers.size() == 0) {
            return;
        }

        StringBuilder textHeader = new StringBuilder();

        textHeader.append("HEADER:");

        int headersSize = headers.size();

        // Produces one line such as "HEADER: # Accept: text/html # X-A: 1", with repeated header
        // names kept as separate entries.
        for (int i = 0; i < headersSize; i++) {
            String name = headers.name(i);

            textHeader.append(" # ");
            textHeader.append(name);
            textHeader.append(": ");
            textHeader.append(headers.value(i));
        }

        logger.log(Level.INFO, textHeader.toString());
    }
}
