/*
 * Lists a site's threads, optionally limited to some forums, or fetches a further page from a
 * link, through static factories over a private constructor. Chained builder methods add query
 * parameters for limit, page, sort key and direction, response group and viewable-only, each
 * returning the same instance. transformStatic turns every ThreadDTO into a Thread, all stamped
 * with one shared time. Three nested enums map sort key, sort direction and response group to the
 * strings sent as query values.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.discussion.ThreadDTO;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.response.discussion.ThreadListResponseDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ThreadListRequest extends BaseGsonRequest<ThreadListRequest, ThreadListResponseDTO, ThreadListResponse> {

    private static final String PARAM_FORUM_ID = "forumId";
    private static final String PARAM_PAGE = "page";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_SORT_KEY = "sortKey";
    private static final String PARAM_SORT_DIRECTION = "sortDirection";
    private static final String PARAM_RESPONSE_GROUP = "responseGroup";
    private static final String PARAM_VIEWABLE_ONLY = "viewableOnly";

    private String siteId;
    /**
     * When non-empty, nextPage takes priority over siteId in getBaseUrl.
     */
    private String nextPage;

    /**
     * Private, so instances come only from the create and createForNextPage factories.
     */
    private ThreadListRequest() {
        super(HttpMethod.GET);
    }

    /**
     * siteId is stored without a check.
     */
    public static ThreadListRequest create(String siteId) {
        ThreadListRequest threadListRequest = new ThreadListRequest();
        threadListRequest.siteId = siteId;
        return threadListRequest;
    }

    /**
     * addParam is called once per id with the same forumId key; an empty collection adds no forum
     * filter.
     */
    public static ThreadListRequest create(String siteId, Collection<String> forumIds) {
        ThreadListRequest threadListRequest = new ThreadListRequest();
        threadListRequest.siteId = siteId;
        for (String forumId : forumIds) {
            threadListRequest.addParam(PARAM_FORUM_ID, forumId);
        }
        return threadListRequest;
    }

    /**
     * siteId stays null, and nextPage alone becomes the path.
     */
    public static ThreadListRequest createForNextPage(String nextPage) {
        ThreadListRequest request = new ThreadListRequest();
        request.nextPage = nextPage;
        return request;
    }

    @Override
    protected String getBaseUrl() {
        // Example: siteId "s1" gives "s1/threads" with no default parameters; unlike the post list
        // requests, the response group here is set only through responseGroup.
        if (Strings.isNullOrEmpty(nextPage)) {
            String path = siteId + "/threads";
            return getUrlBuilder(Service.DISCUSSION, path).build();
        } else {
            return getUrlBuilder(Service.DISCUSSION, nextPage).build();
        }
    }

    public ThreadListRequest limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return self();
    }

    public ThreadListRequest page(int page) {
        addParam(PARAM_PAGE, page);
        return self();
    }

    /**
     * Sends the enum's query value, e.g. CREATION_DATE adds sortKey=creation_date.
     */
    public ThreadListRequest sortType(SortType sortType) {
        addParam(PARAM_SORT_KEY, sortType.getValue());
        return self();
    }

    public ThreadListRequest sortDirection(SortDirection sortDirection) {
        addParam(PARAM_SORT_DIRECTION, sortDirection.getValue());
        return self();
    }

    public ThreadListRequest responseGroup(ResponseGroup responseGroup) {
        addParam(PARAM_RESPONSE_GROUP, responseGroup.getValue());
        return self();
    }

    public ThreadListRequest viewableOnly(boolean viewableOnly) {
        addParam(PARAM_VIEWABLE_ONLY, viewableOnly);
        return this;
    }

    @Override
    protected Type getResponseType() {
        return ThreadListResponseDTO.class;
    }

    @Override
    protected ThreadListResponse transform(ThreadListResponseDTO dto) {
        return transformStatic(dto);
    }

    /**
     * On success each DTO becomes a Thread in list order, and an empty list gives an empty result;
     * otherwise only the status code is kept.
     */
    public static ThreadListResponse transformStatic(ThreadListResponseDTO dto) {
        if (dto.isSuccess()) {
            // Read once, so every thread in this response reports the same update time.
            long updateMillis = System.currentTimeMillis();
            List<Thread> threadList = new ArrayList<>();
            // The loop variable is named ThreadDTO, so inside the loop that name refers to the
            // current element, not the type.
            for (ThreadDTO ThreadDTO : dto.getThreadList()) {
                Category category = new Category(ThreadDTO.getCategoryId(),
                        ThreadDTO.getCategoryName());

                ThreadContent threadContent = new ThreadContent(ThreadDTO.getTitle(),
                        ThreadDTO.getRawContent(),
                        ThreadDTO.getOpenGraph(),
                        ContentImage.transformStatic(ThreadDTO.getContentImages()));


                PostModerationState moderationState = new PostModerationState(ThreadDTO.isReported(),
                        ThreadDTO.isDeleted(),
                        ThreadDTO.isLocked());

                UserActions userActions = new UserActions(ThreadDTO.hasReported(),
                        ThreadDTO.hasUpvoted(),
                        ThreadDTO.isFollowed());

                PostPermissions permissions = new PostPermissions(ThreadDTO.canEdit(),
                        ThreadDTO.canModerate(),
                        ThreadDTO.canDelete(),
                        ThreadDTO.canUndelete(),
                        ThreadDTO.canLock(),
                        ThreadDTO.canUnlock(),
                        ThreadDTO.canMove());

                PostCreator creator = PostCreatorTransformation.transform(ThreadDTO.getCreator());

                // lastEditor stays null when the DTO has none, while the creator is always
                // transformed.
                PostCreator lastEditor = null;
                if (ThreadDTO.getLastEditor() != null) {
                    lastEditor = PostCreatorTransformation.transform(ThreadDTO.getLastEditor());
                }

                Thread thread = new Thread(ThreadDTO.getSiteId(),
                        ThreadDTO.getThreadId(),
                        ThreadDTO.getFirstPostId(),
                        ThreadDTO.getCreationDate(),
                        creator,
                        ThreadDTO.getPostCount(),
                        category,
                        threadContent,
                        moderationState,
                        userActions,
                        permissions,
                        ThreadDTO.getUpvoteCount(),
                        lastEditor,
                        updateMillis);

                threadList.add(thread);
            }
            // The next link is passed through unchanged with the threads and status code.
            return new ThreadListResponse(threadList, dto.getNextLink(), dto.getStatusCode());
        } else {
            return new ThreadListResponse(dto.getStatusCode());
        }
    }

    @Override
    protected ThreadListRequest self() {
        return this;
    }

    public enum SortType {
        TRENDING("trending"),
        CREATION_DATE("creation_date");

        private String value;

        SortType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns "latest" for CREATION_DATE and the query value, "trending", for TRENDING.
         */
        public String getTrackingContext() {
            if (this == CREATION_DATE) {
                return "latest";
            } else {
                return value;
            }
        }

        /**
         * Matches the query value exactly and case-sensitively; example "trending" gives TRENDING,
         * while "Trending", null or any unknown key falls back to CREATION_DATE.
         */
        public static SortType parse(String sortKey) {
            SortType[] sortTypes = values();
            for (SortType sortType : sortTypes) {
                if (sortType.getValue().equals(sortKey)) {
                    return sortType;
                }
            }
            return CREATION_DATE;
        }
    }

    /**
     * Sort directions and the strings sent as sortDirection values.
     */
    public enum SortDirection {
        DESCENDING("descending"),
        ASCENDING("ascending");

        private String value;

        SortDirection(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Response group sizes and the strings sent as responseGroup values.
     */
    public enum ResponseGroup {
        SMALL("small"),
        MEDIUM("medium"),
        LARGE("large"),
        FULL("full");

        private String value;

        ResponseGroup(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
