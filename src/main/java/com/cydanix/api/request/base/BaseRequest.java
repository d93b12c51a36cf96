/*
 * Builds and runs one typed HTTP call, turning the response body into the result a caller gets
 * back. Subclasses supply the base URL, a parser from body text to a response object and a
 * transform from that object to the result. They also return themselves from self() so that fluent
 * setters such as param and header keep the subclass type. A call assembles the URL from the
 * collected query parameters and copies the header map, after first adding an access-token cookie
 * when one exists. It sends the request through the shared OkHttp client, optionally logs the
 * body, parses it, sets the status code and transforms the result.
 */
package com.cydanix.api.request.base;

import com.google.common.base.Strings;
import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.util.WikiDomainConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

/**
 * RequestT is the concrete subclass itself, ResponseT is the parsed body type and ResultT is what
 * call() finally returns.
 */
public abstract class BaseRequest<RequestT extends BaseRequest<RequestT, ResponseT, ResultT>, ResponseT extends BaseResponse, ResultT> {

    protected static final String APPLICATION_JSON = "application/json";
    protected static final String DEVBOX_PREFIX = "dev-";
    public static final String HTTPS_SCHEME = "https://";
    public static final String SERVICES_HOST = "services.cydanix.com/";
    public static final String DEV_SERVICES_HOST = "services.wikia-dev.us/";

    private static final String COOKIE = "Cookie";
    private static final String ACCESS_TOKEN = "access_token=";
    private static final String WIKIA_DOMAIN_SUFFIX = "cydanix.com";
    private static final String WIKIA_DEVBOX_DOMAIN_SUFFIX = "wikia-dev.us";

    private static final Logger LOGGER = Logger.getLogger("wikia-api-body");

    private final HttpMethod httpMethod;
    /**
     * Keys are unique, so a later header with the same name replaces an earlier one; the
     * access-token Cookie replaces any caller-set Cookie each time a request is built.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Keeps insertion order and allows repeated keys, so the same name can appear several times in
     * the query string.
     */
    private final List<Parameter> urlParams = new ArrayList<>();

    // debug mode is meant for custom logging of response body.
    private boolean isDebugMode = false;

    protected BaseRequest(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Executes request network call and parses result into object.
     * @return parsed response
     * @throws ParseResponseException Error during parsing {@link BaseResponse} or conversion to other object.
     * @throws IOException Network connection issues (e.g. timeout).
     */
    public ResultT call() throws ParseResponseException, IOException {
        Request request = createRequest();
        Response response = getOkHttpClient().newCall(request).execute();
        // The body is read fully into memory; non-2xx responses do not throw here and still go to
        // the parser.
        String body = response.body().string();
        logBody(body);
        ResponseT responseData = tryParseResponse(body);
        // A null from the parser means no usable body, and the exception carries the HTTP code so
        // the failure can be told apart.
        if (responseData == null) {
            throw new ParseResponseException("Response " + response.code() + " has no body");
        }
        // The status code is set before transform so the transform step can read it.
        responseData.setStatusCode(response.code());
        return transform(responseData);
    }

    protected UrlBuilder getUrlBuilder(Service service, String url) {
        String host;
        if (WikiaApi.get().isServiceInProductionMode()) {
            host = SERVICES_HOST;
        } else {
            host = DEV_SERVICES_HOST;
        }
        // Guarantees one slash between the service path and the endpoint: AUTH with "token" gives
        // host part "services.cydanix.com/auth" and path "/token".
        String slash = url.startsWith("/") ? "" : "/";
        url = slash + url;
        return new UrlBuilder(HTTPS_SCHEME, host + service.getPath(), url);
    }

    protected abstract String getBaseUrl();

    public Callable<ResultT> callable() {
        return new Callable<ResultT>() {

            @Override
            public ResultT call() throws ParseResponseException, IOException {
                // Defers the network call until the Callable runs, on whatever thread invokes it.
                return self().call();
            }
        };
    }

    public Observable<ResultT> callObservable() {
        // fromCallable invokes the callable once per subscription, so each subscriber triggers its
        // own network call.
        return Observable.fromCallable(callable());
    }

    protected OkHttpClient getOkHttpClient() {
        return OkHttpClientSingleton.get();
    }

    protected Request createRequest() {
        // The default body is null, which OkHttp rejects for POST, PUT and PATCH, so subclasses
        // using those methods must override createRequestBody.
        return getRequestBuilder().method(httpMethod.toString(), createRequestBody()).build();
    }

    protected Request.Builder getRequestBuilder() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(getRequestUrl());

        // The token is fetched on every build and written into the header map before the map is
        // copied, so it stays there for later calls.
        String accessToken = AccessTokenFactory.getAccessToken();
        if (accessToken != null) {
            addAccessToken(accessToken);
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        return requestBuilder;
    }

    private String getRequestUrl() {
        UrlBuilder urlBuilder = new UrlBuilder(getBaseUrl());
        for (Parameter param : urlParams) {
            // Parameters are appended in the order they were added.
            urlBuilder.param(param.key, param.value);
        }
        return urlBuilder.build();
    }

    protected RequestBody createRequestBody() {
        return null;
    }

    public final RequestT debugMode() {
        isDebugMode = true;
        return self();
    }

    public RequestT param(String key, String value) {
        addParam(key, value);
        return self();
    }

    public RequestT header(String key, String value) {
        headers.put(key, value);
        return self();
    }

    private RequestT addAccessToken(String accessToken) {
        header(COOKIE, ACCESS_TOKEN + accessToken);
        return self();
    }

    protected void addParam(String key, String value) {
        // A null or empty key or value is silently dropped: param("q", "") adds nothing.
        if (!Strings.isNullOrEmpty(key) && !Strings.isNullOrEmpty(value)) {
            urlParams.add(new Parameter(key, value));
        }
    }

    protected void addParam(String key, int value) {
        addParam(key, String.valueOf(value));
    }

    protected void addParam(String key, boolean value) {
        addParam(key, String.valueOf(value));
    }

    protected void logBody(String body) {
        // Logs when either the global switch or this instance's debug flag is on.
        if (WikiaApi.get().isLogEnable() || isDebugMode) {
            LOGGER.log(Level.INFO, body);
        }
    }

    protected String getHttpsUrlForEnvironment(String url) {
        WikiaApi wikiaApi = WikiaApi.get();
        String path = new WikiDomainConverter().convertToHttps(url);

        // The check uses the original url, not the converted one.
        if (wikiaApi.hasDomainPrefix() && isStandardWikiaUrl(url)) {
            String prefix = wikiaApi.getDomainPrefix();
            if (prefix.contains(DEVBOX_PREFIX)) {
                //dev-1 -> 1wikia-dev.us
                path = path.replace(WIKIA_DOMAIN_SUFFIX,
                        prefix.substring(DEVBOX_PREFIX.length()) + WIKIA_DEVBOX_DOMAIN_SUFFIX);
            } else {
                //prefix is prepended to the host, after the scheme
                path = HTTPS_SCHEME + prefix + "." + path.substring(HTTPS_SCHEME.length());
            }
        }

        return path;
    }

    //only wikia.com urls without "www." get the environment prefix
    private boolean isStandardWikiaUrl(String wikiUrl) {
        // Both tests are plain substring matches, so the suffix anywhere in the url, even in its
        // path, counts.
        return wikiUrl.contains(WIKIA_DOMAIN_SUFFIX) && !wikiUrl.contains("www.");
    }

    /**
     * Return null when the body holds nothing usable; call() turns that into a
     * ParseResponseException.
     */
    protected abstract ResponseT tryParseResponse(String response) throws ParseResponseException;

    protected abstract ResultT transform(ResponseT response);

    public enum HttpMethod {
        /**
         * The constant's name is passed to OkHttp as the HTTP verb string.
         */
        GET, POST, PUT, DELETE, PATCH
    }

    /**
     * Each path becomes the first URL segment after the services host in getUrlBuilder.
     */
    public enum Service {

        AUTH("auth"),
        USER_REGISTRATION("user-registration"),
        EXTERNAL_AUTH("external-auth"),
        DISCUSSION("discussion"),
        MOBILE_APPLICATIONS("mobile-applications"),
        USER_ATTRIBUTE("user-attribute"),
        USER_AVATAR("user-avatar"),
        GEOIP("geoip"),
        CLICKSTREAM("clickstream"),
        MOBILE_CONFIGURATIONS("mobile-configurations"),
        NOTIFICATION_STATS("notification-stats"),
        MOBILE_APP_REGISTRY("mobile-app-registry"),
        USER_PREFERENCE("user-preference"),
        USER_PERMISSIONS("user-permissions"),
        STATIC_ASSETS("static-assets"),
        FOLLOWING("following"),
        OPEN_GRAPH("opengraph"),
        ON_SITE_NOTIFICATIONS("on-site-notifications"),
        MOBILE_FANDOM_APP("mobile-fandom-app");

        private String path;

        Service(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    //url query parameter as key-value pair
    private static final class Parameter {

        private final String key;
        private final String value;

        public Parameter(final String key, final String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Must return this instance typed as the subclass; the fluent setters and callable() rely on
     * it.
     */
    protected abstract RequestT self();
}
