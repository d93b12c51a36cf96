package com.cydanix.api.service;

import com.cydanix.api.response.discussion.ThreadListResponseDTO;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit service of the home social feed: the threads of a site, then the pages after them.
 */
public interface HomeSocialFeedService {

    /**
     * Response carries the status code, so a non-2xx answer arrives as an item, not as an error.
     */
    @GET("discussion/{siteId}/threads")
    Observable<Response<ThreadListResponseDTO>> getFeed(@Path("siteId") String siteId);

    /**
     * url is the next-page link, used as given in place of the base URL path.
     */
    @GET
    Observable<Response<ThreadListResponseDTO>> getFeedNextPage(@Url String url);
}
