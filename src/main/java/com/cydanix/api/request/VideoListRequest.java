/*
 * Lists videos from an environment's "/wikia.php" through the VIDEO_HANDLER controller's
 * GET_VIDEO_LIST method and parses them into VideoResponse. The sort order is fixed at
 * construction through SortType. It goes into the base URL along with fixed format, provider and
 * detail values. Only the result limit is added afterwards, through limit().
 */
package com.cydanix.api.request;

import com.cydanix.api.Controller;
import com.cydanix.api.Method;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.VideoResponse;

import java.lang.reflect.Type;

public class VideoListRequest extends SimpleGsonRequest<VideoListRequest, VideoResponse> {

    /**
     * Each constant carries the value sent as "sort", and it differs from the constant name: e.g.
     * SORT_TRENDING sends sort=trend, so getValue() and not name() must be used.
     */
    public enum SortType {
        SORT_LATEST("recent"), SORT_TRENDING("trend"), SORT_POPULAR("popular");
        private String value;

        SortType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static final String KEY_FORMAT = "format";
    /**
     * getBaseUrl calls param with this key twice, once for jwplayer and once for youtube.
     */
    private static final String KEY_PROVIDER = "providers[]";
    private static final String KEY_DETAIL = "detail";
    private static final String KEY_SORT = "sort";
    private static final String KEY_LIMIT = "limit";

    private static final String VALUE_JSON = "json";
    private static final String VALUE_JWPLAYER = "jwplayer";
    private static final String VALUE_YOUTUBE = "youtube";
    private static final int VALUE_DETAIL = 1;

    private String domain;
    private final SortType sortParam;

    public VideoListRequest(String environment, SortType sort) {
        super(BaseRequest.HttpMethod.GET);
        this.domain = getHttpsUrlForEnvironment(environment);
        // A null sort is accepted here, but getBaseUrl then throws a NullPointerException when it
        // calls getValue().
        this.sortParam = sort;
    }

    @Override
    protected Type getResponseType() {
        return VideoResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        return new UrlBuilder(domain, "/wikia.php")
                .controller(Controller.VIDEO_HANDLER)
                .method(Method.GET_VIDEO_LIST)
                .param(KEY_FORMAT, VALUE_JSON)
                .param(KEY_PROVIDER, VALUE_JWPLAYER)
                .param(KEY_PROVIDER, VALUE_YOUTUBE)
                .param(KEY_DETAIL, VALUE_DETAIL)
                .param(KEY_SORT, sortParam.getValue())
                .build();
    }

    /**
     * The limit is passed to addParam with no range check, unlike SearchListRequest.batch. self()
     * returns this same instance.
     */
    public VideoListRequest limit(int limit) {
        addParam(KEY_LIMIT, limit);
        return self();
    }

    @Override
    protected VideoListRequest self() {
        return this;
    }
}
