/*
 * Builds a GET request to the discussion service that lists one user's contributions on a site,
 * either from site and user ids or from a ready page link, and turns the decoded body into a
 * DiscussionContributionListResponse. The base class decodes JSON into the DTO type named by
 * getResponseType and hands it to transform, which only delegates to the public static
 * transformStatic so the conversion can also run without a request instance. Each contribution
 * becomes either a PostContribution for a reply or a ThreadContribution for a thread's opening
 * entry, all stamped with one shared time.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.DiscussionContribution;
import com.cydanix.api.model.discussion.DiscussionContributionDTO;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.PostContribution;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostCreatorTransformation;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.discussion.ThreadContribution;
import com.cydanix.api.model.discussion.UserActions;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.discussion.DiscussionContributionListResponse;
import com.cydanix.api.response.discussion.DiscussionContributionListResponseDTO;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class PostContributionListRequest
        extends BaseGsonRequest<PostContributionListRequest, DiscussionContributionListResponseDTO, DiscussionContributionListResponse> {

    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_VIEWABLE_ONLY = "viewableOnly";
    private static final String PARAM_RESPONSE_GROUP = "responseGroup";
    private static final String VALUE_FULL = "full";

    /**
     * siteId and userId are set only by the id constructor and nextPage only by the link
     * constructor; getBaseUrl chooses its branch by whether nextPage is null or empty.
     */
    private String siteId;
    private String userId;
    private String nextPage;

    /**
     * nextPage stays null here, so getBaseUrl always takes the site/user path for requests built
     * this way.
     */
    public PostContributionListRequest(@Nonnull String siteId, @Nonnull String userId) {
        super(HttpMethod.GET);
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.userId = Preconditions.checkNotEmpty(userId);
    }

    /**
     * The link is stored without a check and used as the whole path; siteId and userId stay null.
     */
    public PostContributionListRequest(String nextPage) {
        super(HttpMethod.GET);
        this.nextPage = nextPage;
    }

    public PostContributionListRequest limit(int limit) {
        addParam(PARAM_LIMIT, limit);
        return this;
    }

    public PostContributionListRequest viewableOnly(boolean viewableOnly) {
        addParam(PARAM_VIEWABLE_ONLY, viewableOnly);
        return this;
    }

    @Override
    protected String getBaseUrl() {
        // Example: siteId "s1" and userId "u9" give the path "s1/users/u9/posts" with
        // responseGroup=full; the link branch below adds no responseGroup parameter.
        if (Strings.isNullOrEmpty(nextPage)) {
            String path = siteId + "/users/" + userId + "/posts";
            return getUrlBuilder(Service.DISCUSSION, path)
                    .param(PARAM_RESPONSE_GROUP, VALUE_FULL)
                    .build();
        } else {
            return getUrlBuilder(Service.DISCUSSION, nextPage).build();
        }
    }

    @Override
    protected Type getResponseType() {
        return DiscussionContributionListResponseDTO.class;
    }

    @Override
    protected DiscussionContributionListResponse transform(DiscussionContributionListResponseDTO dto) {
        return transformStatic(dto);
    }

    /**
     * On success every DTO in the list is mapped in order, and an empty list gives an empty
     * response list; otherwise only the status code is kept.
     */
    public static DiscussionContributionListResponse transformStatic(DiscussionContributionListResponseDTO dto) {
        if (dto.isSuccess()) {
            // Taken once before the loop, so every Post and Thread built from this response
            // carries the same update time.
            long updateMillis = System.currentTimeMillis();

            List<DiscussionContribution> contributionList = new ArrayList<>();

            for (DiscussionContributionDTO contributionDto : dto.getDiscussionContributionList()) {
                PostModerationState moderationState = new PostModerationState(contributionDto.isReported(),
                        contributionDto.isDeleted(),
                        contributionDto.isLocked());

                PostCreator creator = PostCreatorTransformation.transform(contributionDto.getCreator());

                // The creator is always transformed, but lastEditor stays null when the DTO has
                // none.
                PostCreator lastEditor = null;
                if (contributionDto.getLastEditor() != null) {
                    lastEditor = PostCreatorTransformation.transform(contributionDto.getLastEditor());
                }

                UserActions actions = new UserActions(contributionDto.hasReported(),
                        contributionDto.hasUpvoted(),
                        contributionDto.isFollowed());

                PostPermissions permissions = new PostPermissions(contributionDto.canEdit(),
                        contributionDto.canModerate(),
                        contributionDto.canDelete(),
                        contributionDto.canUndelete(),
                        contributionDto.canLock(),
                        contributionDto.canUnlock(),
                        contributionDto.canMove());

                // The image is built once per entry and shared by whichever branch runs below.
                ContentImage image = ContentImage.transformStatic(contributionDto.getContentImages());

                // isReply chooses the model: a reply becomes a Post keyed by forum id, and any
                // other entry becomes a Thread that also takes a title, a post count and a
                // Category built from forum id and name.
                if (contributionDto.isReply()) {
                    PostContent content = new PostContent(contributionDto.getRawContent(),
                            contributionDto.getOpenGraph(),
                            image);

                    Post post = new Post(contributionDto.getSiteId(),
                            contributionDto.getForumId(),
                            contributionDto.getThreadId(),
                            contributionDto.getId(),
                            contributionDto.getCreationDate(),
                            creator,
                            content,
                            moderationState,
                            actions,
                            permissions,
                            contributionDto.getUpvoteCount(),
                            lastEditor,
                            updateMillis);

                    // The reply is wrapped with its thread's creator and title, so callers can
                    // show which thread it belongs to.
                    PostCreator threadCreator = PostCreatorTransformation.transform(contributionDto.getThreadCreator());

                    contributionList.add(new PostContribution(post, threadCreator, contributionDto.getThreadTitle()));

                } else {
                    Category category = new Category(contributionDto.getForumId(),
                            contributionDto.getForumName());

                    ThreadContent content = new ThreadContent(contributionDto.getTitle(),
                            contributionDto.getRawContent(),
                            contributionDto.getOpenGraph(),
                            image);

                    // The entry's own id fills the third slot, which PostListRequest fills with
                    // the thread's first-post id.
                    Thread thread = new Thread(contributionDto.getSiteId(),
                            contributionDto.getThreadId(),
                            contributionDto.getId(),
                            contributionDto.getCreationDate(),
                            creator,
                            contributionDto.getPostCount(),
                            category,
                            content,
                            moderationState,
                            actions,
                            permissions,
                            contributionDto.getUpvoteCount(),
                            lastEditor,
                            updateMillis);

                    contributionList.add(new ThreadContribution(thread));
                }
            }
            // postCount and nextLink come from the top-level DTO, not from the entries, and are
            // passed through unchanged.
            return new DiscussionContributionListResponse(contributionList,
                    dto.getPostCount(),
                    dto.getNextLink(),
                    dto.getStatusCode());
        } else {
            return new DiscussionContributionListResponse(dto.getStatusCode());
        }
    }

    @Override
    protected PostContributionListRequest self() {
        return this;
    }
}
