/*
 * Builds a GET request for an app's wiki configuration from the mobile configurations service,
 * deriving the app tag from an Android package name. Whether the production or the dev host is
 * used is fixed at construction, either read from WikiaApi or passed in.
 */
package com.cydanix.api.request;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class ConfigurationRequest extends SimpleGsonRequest<ConfigurationRequest, WikiConfigurationResponse> {

    /**
     * Maps package-name tails to a different tag. For example, the tail "debug" becomes the tag
     * "elderscrolls".
     */
    private static final Map<String, String> APP_EXCEPTIONS = ImmutableMap.of(
            "arrowandtheflash", "arrowflash",
            "thewalkingdead", "walkingdead",
            "debug", "elderscrolls"
    );

    private final String packageName;
    private final boolean isProductionMode;

    public ConfigurationRequest(String packageName) {
        super(HttpMethod.GET);

        this.packageName = packageName;

        WikiaApi wikiaApi = WikiaApi.get();
        isProductionMode = wikiaApi.isServiceInProductionMode();
    }

    /**
     * Takes the mode explicitly instead of reading it from the WikiaApi singleton.
     */
    public ConfigurationRequest(String packageName, boolean isProductionMode) {
        super(HttpMethod.GET);

        this.packageName = packageName;
        this.isProductionMode = isProductionMode;
    }

    @Override
    protected String getBaseUrl() {
        String appTagPath = "/platform/android/app/" + getAppTag();

        String url = isProductionMode
                ? "services.cydanix.com/"
                : "services.wikia-dev.us/";

        url += Service.MOBILE_CONFIGURATIONS.getPath();

        return new UrlBuilder("https://", url, appTagPath)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return WikiConfigurationResponse.class;
    }

    /**
     * Uses the text after the last dot. For example, "x.y.thewalkingdead" gives "thewalkingdead",
     * which APP_EXCEPTIONS turns into "walkingdead". A name with no dot gives an index of -1, so
     * the whole name becomes the tag.
     */
    private String getAppTag() {
        int lastDoc = packageName.lastIndexOf(".");
        String tag = packageName.substring(lastDoc + 1);
        return APP_EXCEPTIONS.containsKey(tag) ? APP_EXCEPTIONS.get(tag) : tag;
    }

    @Override
    protected ConfigurationRequest self() {
        return this;
    }
}
