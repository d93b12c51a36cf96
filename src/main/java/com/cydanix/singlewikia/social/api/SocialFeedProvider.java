/*
 * Loads the home social feed for one site and reduces every outcome to a SocialFeedResponse, so
 * subscribers never receive an error signal. Both the first-page and next-page calls go through
 * FeedRequestProvider. parseResponse then turns a successful body into a Feed via FeedConverter. A
 * non-2xx response, a missing body or any thrown error becomes a SocialFeedFailureResponse. The
 * site id is fixed at construction.
 */
package com.cydanix.singlewikia.social.api;

import com.google.common.base.Objects;
import com.cydanix.api.response.discussion.ThreadListResponseDTO;
import com.cydanix.singlewikia.social.model.Feed;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class SocialFeedProvider {

    private final FeedRequestProvider feedRequestProvider;
    private final FeedConverter feedConverter;
    private final String siteId;

    @Inject
    public SocialFeedProvider(FeedRequestProvider feedRequestProvider, FeedConverter feedConverter,
            String siteId) {
        this.feedRequestProvider = feedRequestProvider;
        this.feedConverter = feedConverter;
        this.siteId = siteId;
    }

    public Observable<SocialFeedResponse> getFeed() {
        return feedRequestProvider.getFeed(siteId)
                .map(parseResponse())
                .onErrorReturn(handleError());
    }

    public Observable<SocialFeedResponse> getFeedNextPage(String nextPagePath) {
        // The path gets "/discussion" in front, so passing "/threads?page=2" requests
        // "/discussion/threads?page=2".
        return feedRequestProvider.nextPageRequest("/discussion" + nextPagePath)
                .map(parseResponse())
                .onErrorReturn(handleError());
    }

    private Func1<Response<ThreadListResponseDTO>, SocialFeedResponse> parseResponse() {
        return new Func1<Response<ThreadListResponseDTO>, SocialFeedResponse>() {
            @Override
            public SocialFeedResponse call(Response<ThreadListResponseDTO> response) {
                // Both checks are needed: isSuccessful only covers the HTTP status, and a 2xx
                // reply can still carry a null body.
                if (response.isSuccessful() && response.body() != null) {
                    final Feed feed = feedConverter.convert(response.body());
                    return new SocialFeedSuccessResponse(feed);
                } else {
                    return new SocialFeedFailureResponse();
                }
            }
        };
    }

    /**
     * Because onErrorReturn comes after map, this also catches exceptions thrown by FeedConverter
     * during conversion, not only request failures.
     */
    private Func1<Throwable, SocialFeedResponse> handleError() {
        return new Func1<Throwable, SocialFeedResponse>() {
            @Override
            public SocialFeedResponse call(Throwable throwable) {
                return new SocialFeedFailureResponse();
            }
        };
    }

    public interface SocialFeedResponse {}

    /**
     * Carries no data, so all instances are equal and share one hash code derived from the class
     * name.
     */
    public static class SocialFeedFailureResponse implements SocialFeedResponse {

        @Override
        public boolean equals(Object o) {
            return o instanceof SocialFeedFailureResponse;
        }

        @Override
        public int hashCode() {
            return getClass().getName().hashCode();
        }
    }

    /**
     * Equality delegates to Feed, which does not override equals, so two success responses are
     * equal only when they hold the same Feed instance.
     */
    public static class SocialFeedSuccessResponse implements SocialFeedResponse {

        private final Feed feed;

        public SocialFeedSuccessResponse(Feed feed) {
            this.feed = feed;
        }

        public Feed getFeed() {
            return feed;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SocialFeedSuccessResponse that = (SocialFeedSuccessResponse) o;
            return Objects.equal(feed, that.feed);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(feed);
        }
    }
}
