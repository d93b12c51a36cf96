/*
 * Fetches one thread with its posts, either from site and thread ids or from a ready link, and
 * converts the decoded PostListResponseDTO into a PostListResponse holding a Thread and a list of
 * Post. The DTO's top-level fields describe the thread itself, while getPostList holds the posts.
 * The id-based URL asks for descending order and transformStatic reverses the list, so posts that
 * arrive in that order are handed on in the opposite order. Every model built from one response
 * shares a single update time.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.PostDTO;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.PostListResponse;
import com.cydanix.api.response.discussion.PostListResponseDTO;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class PostListRequest extends BaseGsonRequest<PostListRequest, PostListResponseDTO, PostListResponse> {

    /**
     * Protected so subclasses can read them; both are set only by the id constructor and used only
     * in the path built by getBaseUrl.
     */
    protected String siteId;
    protected String itemId;
    private String link;

    private static final String PARAM_SORT_DIRECTION = "sortDirection";
    private static final String PARAM_VIEWABLE_ONLY = "viewableOnly";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_RESPONSE_GROUP = "responseGroup";

    private static final String SORT_VALUE_DESCENDING = "descending";
    private static final String VALUE_FULL = "full";

    public PostListRequest(@Nonnull String siteId, @Nonnull String threadId) {
        super(HttpMethod.GET);
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.itemId = Preconditions.checkNotEmpty(threadId);
    }

    /**
     * The link is checked non-empty, so getBaseUrl always takes the link branch for requests built
     * this way.
     */
    public PostListRequest(@Nonnull String link) {
        super(HttpMethod.GET);
        this.link = Preconditions.checkNotEmpty(link);
    }

    public PostListRequest limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return this;
    }

    public PostListRequest viewableOnly(boolean viewableOnly) {
        addParam(PARAM_VIEWABLE_ONLY, viewableOnly);
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // Example: siteId "s1" and thread id "t5" give "s1/threads/t5" with responseGroup=full and
        // sortDirection=descending; the link branch adds neither parameter.
        if (Strings.isNullOrEmpty(link)) {
            return buildUrl(siteId + "/threads/" + itemId);
        } else {
            return getUrlBuilder(Service.DISCUSSION, link).build();
        }
    }

    /**
     * Appends the full response group and descending sort to whatever path it is given.
     */
    protected String buildUrl(String responseGroupPath) {
        return getUrlBuilder(Service.DISCUSSION, responseGroupPath)
                .param(PARAM_RESPONSE_GROUP, VALUE_FULL)
                .param(PARAM_SORT_DIRECTION, SORT_VALUE_DESCENDING)
                .build();
    }

    @Override
    protected Type getResponseType() {
        return PostListResponseDTO.class;
    }

    @Override
    protected PostListResponse transform(PostListResponseDTO dto) {
        return transformStatic(dto);
    }

    public static PostListResponse transformStatic(PostListResponseDTO dto) {
        if (dto.isSuccess()) {

            // One timestamp for the thread and every post, so all models from one response report
            // the same update time.
            long updateMillis = System.currentTimeMillis();

            Category category = new Category(dto.getCategoryId(),
                    dto.getCategoryName());

            ThreadContent content = new ThreadContent(dto.getTitle(),
                    dto.getRawContent(),
                    dto.getOpenGraph(),
                    ContentImage.transformStatic(dto.getContentImages()));


            PostModerationState moderationState = new PostModerationState(dto.isReported(),
                    dto.isDeleted(),
                    dto.isLocked());

            UserActions userActions = new UserActions(dto.hasReported(),
                    dto.hasUpvoted(),
                    dto.isFollowed());

            PostPermissions permissions = new PostPermissions(dto.canEdit(),
                    dto.canModerate(),
                    dto.canDelete(),
                    dto.canUndelete(),
                    dto.canLock(),
                    dto.canUnlock(),
                    dto.canMove());

            PostCreator creator = PostCreatorTransformation.transform(dto.getCreator());

            PostCreator lastEditor = null;
            if (dto.getLastEditor() != null) {
                lastEditor = PostCreatorTransformation.transform(dto.getLastEditor());
            }

            // The DTO's first-post id fills the thread's post-id slot.
            Thread thread = new Thread(dto.getSiteId(),
                    dto.getThreadId(),
                    dto.getFirstPostId(),
                    dto.getCreationDate(),
                    creator,
                    dto.getPostCount(),
                    category,
                    content,
                    moderationState,
                    userActions,
                    permissions,
                    dto.getUpvoteCount(),
                    lastEditor,
                    updateMillis);

            // getPostList is used directly here and in reversed, so it must be non-null; an empty
            // list yields an empty postList with the thread still built.
            List<Post> postList = new ArrayList<>(dto.getPostList().size());

            for (PostDTO postDto : reversed(dto.getPostList())) {

                PostContent postContent = new PostContent(postDto.getRawContent(),
                        postDto.getOpenGraph(),
                        ContentImage.transformStatic(postDto.getContentImages()));


                // For each post the locked flag, the followed flag and the lock/unlock permissions
                // are fixed to false; only the thread above reads them from the DTO.
                PostModerationState postModerationState = new PostModerationState(postDto.isReported(),
                        postDto.isDeleted(),
                        false);

                UserActions postUserActions = new UserActions(postDto.hasReported(),
                        postDto.hasUpvoted(),
                        false);

                PostPermissions postPermissions = new PostPermissions(postDto.canEdit(),
                        postDto.canModerate(),
                        postDto.canDelete(),
                        postDto.canUndelete(),
                        false,
                        false,
                        postDto.canMove());

                PostCreator postCreator = PostCreatorTransformation.transform(postDto.getCreator());

                PostCreator postLastEditor = null;
                if (postDto.getLastEditor() != null) {
                    postLastEditor = PostCreatorTransformation.transform(postDto.getLastEditor());
                }

                // The forum id is taken from the thread built above rather than from the post DTO.
                Post post = new Post(postDto.getSiteId(),
                        thread.getCategoryId(),
                        postDto.getThreadId(),
                        postDto.getId(),
                        postDto.getCreationDate(),
                        postCreator,
                        postContent,
                        postModerationState,
                        postUserActions,
                        postPermissions,
                        postDto.getUpvoteCount(),
                        postLastEditor,
                        updateMillis);

                postList.add(post);
            }

            // Both previous and next links are passed through unchanged alongside the thread and
            // its posts.
            return new PostListResponse(thread,
                    postList,
                    dto.getPreviousLink(),
                    dto.getNextLink(),
                    dto.getStatusCode());

        } else {
            return new PostListResponse(dto.getStatusCode());
        }
    }

    /**
     * Reverses a copy, leaving the DTO's list untouched; example [a, b, c] returns [c, b, a].
     */
    private static <T> List<T> reversed(List<T> list) {
        List<T> reversedList = new ArrayList(list);
        Collections.reverse(reversedList);
        return reversedList;
    }

    @Override
    protected PostListRequest self() {
        return this;
    }
}
