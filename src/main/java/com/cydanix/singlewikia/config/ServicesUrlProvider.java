/*
 * Returns the release or the development services base URL, chosen once by the flag passed to the
 * constructor.
 */
package com.cydanix.singlewikia.config;

public class ServicesUrlProvider {

    private static final String DEV_URL = "https://services.dev.example";

    private static final String RELEASE_URL = "https://services.example";

    private final boolean isRelease;

    public ServicesUrlProvider(boolean isRelease) {
        this.isRelease = isRelease;
    }

    public String getUrl() {
        if (isRelease) {
            return RELEASE_URL;
        }
        return DEV_URL;
    }

}
