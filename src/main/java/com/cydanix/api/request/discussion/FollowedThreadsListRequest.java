/*
 * Fetches one page of the threads a user follows on a site with a GET. It parses the reply into
 * ThreadListResponseDTO and converts it with ThreadListRequest's static transform.
 */
package com.cydanix.api.request.discussion;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.response.discussion.ThreadListResponseDTO;

import java.lang.reflect.Type;

public class FollowedThreadsListRequest extends
        BaseGsonRequest<FollowedThreadsListRequest, ThreadListResponseDTO, ThreadListResponse> {

    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_PAGE = "page";
    private final String siteId;
    private final String userId;

    public FollowedThreadsListRequest(String siteId,
                                      String userId,
                                      int limit,
                                      int page) {
        super(HttpMethod.GET);
        this.siteId = siteId;
        this.userId = userId;
        // Paging values go into the parameter list at construction, limit first and then page.
        // Ints are never empty, so both are always sent; limit 20 and page 0 add "20" and "0".
        addParam(PARAM_LIMIT, limit);
        addParam(PARAM_PAGE, page);
    }

    @Override
    protected String getBaseUrl() {
        // For site 3 and user 9 the relative path is "3/threads/followed-by/9".
        String url = siteId + "/threads/followed-by/" + userId;
        return getUrlBuilder(Service.DISCUSSION, url).build();
    }

    @Override
    protected Type getResponseType() {
        return ThreadListResponseDTO.class;
    }

    @Override
    protected ThreadListResponse transform(ThreadListResponseDTO response) {
        return ThreadListRequest.transformStatic(response);
    }

    @Override
    protected FollowedThreadsListRequest self() {
        return this;
    }
}
