/*
 * Thin wrapper over HomeSocialFeedService exposing the first-page and next-page feed calls as
 * Observables of raw Retrofit responses; it adds no logic, so status handling is left to the
 * caller.
 */
package com.cydanix.singlewikia.social.api;

import com.cydanix.api.response.discussion.ThreadListResponseDTO;
import com.cydanix.api.service.HomeSocialFeedService;

import retrofit2.Response;

import rx.Observable;

public class FeedRequestProvider {

    private final HomeSocialFeedService service;

    public FeedRequestProvider(HomeSocialFeedService service) {
        this.service = service;
    }

    public Observable<Response<ThreadListResponseDTO>> getFeed(String siteId) {
        return service.getFeed(siteId);
    }

    public Observable<Response<ThreadListResponseDTO>> nextPageRequest(String nextPageUrl) {
        return service.getFeedNextPage(nextPageUrl);
    }
}
