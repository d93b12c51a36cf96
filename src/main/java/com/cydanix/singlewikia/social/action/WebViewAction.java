/*
 * Holds a URL that ActionHandler opens through a web view intent.
 */
package com.cydanix.singlewikia.social.action;

public class WebViewAction implements Action {

    private final String url;

    public WebViewAction(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
