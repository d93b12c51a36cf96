package com.cydanix.api.util;

import javax.inject.Inject;

/**
 * Gives a wiki URL or domain the https:// or the http:// scheme, in place of the one it has, if any.
 */
public class WikiDomainConverter {
    private static final String HTTP_SCHEME = "http://";
    private static final String HTTPS_SCHEME = "https://";

    @Inject
    public WikiDomainConverter() {
    }

    public String convertToHttps(String url) {
        return HTTPS_SCHEME + UrlUtil.removeScheme(url);
    }

    public String convertToHttp(String url) {
        return HTTP_SCHEME + UrlUtil.removeScheme(url);
    }
}
