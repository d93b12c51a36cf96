/*
 * Builds a GET request for a static asset, given by path, on the community host. The host is
 * chosen from the WikiaApi domain prefix at construction, and the reply is parsed into Asset.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.Asset;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

/**
 * Request for static data served from the community wiki domain
 */
public class AssetRequest extends SimpleGsonRequest<AssetRequest, Asset> {

    private static final String COMMUNITY_URL = "community.cydanix.com";
    private String url = COMMUNITY_URL;
    private final String path;

    /**
     * Creates a new AssetRequest
     *
     * @param path path relative to the community domain
     */
    public AssetRequest(String path) {
        super(HttpMethod.GET);

        WikiaApi wikiaApi = WikiaApi.get();

        // A prefix is prepended only when one is set and it does not contain "dev-". For example,
        // prefix "qa" puts "qa." before the community host, while "dev-x" or no prefix keeps the
        // bare host.
        if (wikiaApi.hasDomainPrefix()) {
            if (!wikiaApi.getDomainPrefix().contains("dev-")) {
                url = wikiaApi.getDomainPrefix() + "." + COMMUNITY_URL;
            }
        }

        this.path = path;
    }

    @Override
    protected String getBaseUrl() {
        // The scheme, the host chosen in the constructor and the caller's path are combined, with
        // no query parameters.
        return new UrlBuilder("https://", url, path)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return Asset.class;
    }

    @Override
    protected AssetRequest self() {
        return this;
    }
}
