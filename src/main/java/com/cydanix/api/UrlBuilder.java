/*
 * Assembles request URLs from a base address plus a controller, a method and repeatable query
 * parameters. Each constructor validates its input and passes the joined string to init, which
 * splits any existing query into the same fields the setters fill. Setters return this for
 * chaining. build reads the state without clearing it, so it can run again and later calls still
 * see earlier parameters.
 */
package com.cydanix.api;

import com.google.common.base.Strings;
import com.cydanix.api.util.UrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings({"PMD.UseCollectionIsEmpty", "PMD.LooseCoupling"})
public class UrlBuilder {
    private static final String HTTPS_SCHEME = "https://";
    private static final String CONTROLLER = "controller";
    private static final String METHOD = "method";

    private String mBaseUrl;
    // Maps each key to every value given for it, in arrival order. LinkedHashMap keeps keys in
    // first-insertion order, so build output is stable. Keys and values are stored exactly as they
    // will appear in the URL.
    private final Map<String, ArrayList<String>> mEncodedParams = new LinkedHashMap<>();
    private Controller mController = null;
    private Method mMethod = null;

    public UrlBuilder(String baseUrl) {
        init(baseUrl);
    }

    public UrlBuilder(String baseUrl, String endpoint) {
        if (Strings.isNullOrEmpty(baseUrl) || Strings.isNullOrEmpty(endpoint)) {
            throw new IllegalArgumentException("You should provide correct url parameters");
        }

        init(baseUrl + endpoint);
    }

    public UrlBuilder(String scheme, String host, String path) {
        if (!isValidScheme(scheme) || Strings.isNullOrEmpty(host) || Strings.isNullOrEmpty(path)) {
            throw new IllegalArgumentException("You should provide correct url parameters");
        }

        init(scheme + host + path);
    }

    private boolean isValidScheme(String scheme) {
        return HTTPS_SCHEME.equals(scheme);
    }

    private void init(String baseUrl) {
        if (Strings.isNullOrEmpty(baseUrl)) {
            throw new IllegalArgumentException("Base url cannot be empty");
        }

        // After the empty check, the full string must match Patterns.WEB_URL, so malformed input
        // fails before any field is set.
        if (!Patterns.WEB_URL.matcher(baseUrl).matches()) {
            throw new IllegalArgumentException("You should provide correct url");
        }

        mBaseUrl = getBaseUrl(baseUrl);
    }

    private String getBaseUrl(String baseUrl) {
        String url = baseUrl.replaceAll("/$", ""); // removes trailing slash from url
        int paramsIndex = url.indexOf('?');
        int paramIndex = url.indexOf('=');

        if ((paramsIndex != -1) && (paramIndex != -1)) { // "?id=1234&ciska=x" --> "id=1234&ciska=x"
            String params = url.substring(paramsIndex + 1);
            extractParams(params);
            url = url.substring(0, paramsIndex);  // "url?id=1234&ciska=x" --> "url"
        }

        return url;
    }

    private void extractParams(String params) {
        String[] paramsArray = params.split("&");

        for (String param : paramsArray) {
            // Query text taken from the constructor goes to putParam without UrlUtil.encode, so it
            // is kept as given. For "a=b=c" only "b" is kept as the value. Controller and method
            // values must be known names, or parse throws IllegalArgumentException.
            String[] paramValueArray = param.split("=");
            String paramName = paramValueArray[0];

            if (CONTROLLER.equals(paramName)) {
                mController = Controller.parse(paramValueArray[1]);
            } else if (METHOD.equals(paramName)) {
                mMethod = Method.parse(paramValueArray[1]);
            } else {
                putParam(paramValueArray[0], paramValueArray[1]);
            }
        }
    }

    public UrlBuilder param(String key, String value) {
        // These two keys go to the enum fields, never into the parameter map, and a later call
        // replaces the earlier value instead of adding a second one.
        if (CONTROLLER.equals(key)) {
            controller(Controller.parse(value));
        } else if (METHOD.equals(key)) {
            method(Method.parse(value));
        } else {
            param(key, value, true);
        }
        return this;
    }

    public UrlBuilder param(String key, String value, boolean encode) {
        // This overload skips the controller and method routing, so a "controller" key passed here
        // is stored as an ordinary parameter.
        putParam(encode ? UrlUtil.encode(key) : key, encode ? UrlUtil.encode(value) : value);
        return this;
    }

    private void putParam(String key, String value) {
        // Repeated keys accumulate: id=1 then id=2 gives id=[1,2], which build writes as
        // id=1&id=2. A fresh ArrayList is needed because the singleton list cannot grow.
        if (mEncodedParams.containsKey(key)) {
            mEncodedParams.get(key).add(value);
        } else {
            mEncodedParams.put(key, new ArrayList<>(Collections.singletonList(value)));
        }
    }

    public UrlBuilder param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public UrlBuilder controller(Controller controller) {
        mController = controller;
        return this;
    }

    public UrlBuilder method(Method method) {
        mMethod = method;
        return this;
    }

    public String build() {
        StringBuilder urlStringBuilder = new StringBuilder(mBaseUrl);

        if (mController != null) {
            urlStringBuilder.append("?controller=").append(mController.toString());
        }

        if (mMethod != null) {
            appendSeparator(urlStringBuilder);
            urlStringBuilder.append("method=").append(mMethod.toString());
        }

        if (!mEncodedParams.isEmpty()) {
            appendSeparator(urlStringBuilder);

            Iterator<String> keysIterator = mEncodedParams.keySet().iterator();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                appendParamsForQuery(key, urlStringBuilder);

                // '&' is written only between keys, and appendParamsForQuery separates the values
                // of one key, so no '&' is left trailing.
                if (keysIterator.hasNext()) {
                    urlStringBuilder.append("&");
                }
            }
        }

        return urlStringBuilder.toString();
    }

    private void appendParamsForQuery(String key, StringBuilder urlStringBuilder) {
        Iterator<String> valuesIterator = mEncodedParams.get(key).iterator();
        while (valuesIterator.hasNext()) {
            String value = valuesIterator.next();
            urlStringBuilder.append(key);
            urlStringBuilder.append("=");
            urlStringBuilder.append(value);
            if (valuesIterator.hasNext()) {
                urlStringBuilder.append("&");
            }
        }
    }

    private void appendSeparator(StringBuilder urlStringBuilder) {
        // This scans the text built so far, so the first query part gets '?' and each later part
        // '&', whichever of method or parameters comes first. A base URL that kept its own '?'
        // gets '&' straight away.
        if (urlStringBuilder.toString().contains("?")) {
            urlStringBuilder.append("&");
        } else {
            urlStringBuilder.append("?");
        }
    }
}
