/*
 * Gson target for one thread page. Thread fields sit at the top level, posts, user data, Open
 * Graph and content images sit under "_embedded", and paging links sit under "_links". Several
 * JSON keys map to fields with other names: "id" becomes the thread id, and "forumId" and
 * "forumName" become the category id and name. Getters turn missing parts into defaults: an empty
 * post list, a creation date of zero, and null for Open Graph, images, user data and links. Every
 * permission and state check reads the first user data entry and returns false when it is absent.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.Date;
import com.cydanix.api.model.discussion.ImageDTO;
import com.cydanix.api.model.discussion.LinksWrapperDTO;
import com.cydanix.api.model.discussion.PostCreatorDTO;
import com.cydanix.api.model.discussion.PostDTO;
import com.cydanix.api.model.discussion.UserDataDTO;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class PostListResponseDTO extends BaseResponse {

    private String siteId;
    @SerializedName("id")
    private String threadId;
    private String firstPostId;
    @SerializedName("createdBy")
    private PostCreatorDTO creator;
    private String title;
    @SerializedName("lastEditedBy")
    private PostCreatorDTO lastEditor;
    private Date creationDate;
    private String rawContent;
    @SerializedName("forumId")
    private String categoryId;
    @SerializedName("forumName")
    private String categoryName;
    @SerializedName("_embedded")
    private Embedded embedded;
    @SerializedName("_links")
    private LinksWrapperDTO linksWrapper;
    private boolean isReported;
    private boolean isDeleted;
    private boolean isLocked;
    private boolean isFollowed;
    private int postCount;
    private int upvoteCount;

    public String getSiteId() {
        return siteId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getFirstPostId() {
        return firstPostId;
    }

    public PostCreatorDTO getCreator() {
        return creator;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    public long getCreationDate() {
        // Returns seconds since the epoch from the parsed Date, so a missing date and a date at
        // the epoch both give 0.
        return creationDate != null ? creationDate.getEpochSecond() : 0l;
    }

    public List<PostDTO> getPostList() {
        // A missing "_embedded" block yields an immutable empty list rather than null, so callers
        // can iterate without a check.
        if (embedded == null || embedded.getPostList() == null) {
            return Collections.emptyList();
        }

        return embedded.getPostList();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title and the deleted, reported and locked flags are the only fields with setters; all other
     * values stay as parsed.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getRawContent() {
        return rawContent;
    }

    public OpenGraph getOpenGraph() {
        if (embedded == null) {
            return null;
        }

        return embedded.getOpenGraph();
    }

    public List<ImageDTO> getContentImages() {
        // Unlike getPostList, no default is applied, so the result is null both when embedded is
        // missing and when its image list was not in the payload.
        return embedded != null ? embedded.getContentImages() : null;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getNextLink() {
        return linksWrapper != null ? linksWrapper.getNext() : null;
    }

    public String getPreviousLink() {
        return linksWrapper != null ? linksWrapper.getPrevious() : null;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean isReported) {
        this.isReported = isReported;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public boolean hasReported() {
        // getUserData reads the same first entry on both calls, so the null check covers the
        // second call.
        return getUserData() != null && getUserData().hasReported();
    }

    public boolean hasUpvoted() {
        return getUserData() != null && getUserData().hasUpvoted();
    }

    public boolean canEdit() {
        return getUserData() != null && getUserData().canEdit();
    }

    public boolean canModerate() {
        return getUserData() != null && getUserData().canModerate();
    }

    public boolean canDelete() {
        return getUserData() != null && getUserData().canDelete();
    }

    public boolean canUndelete() {
        return getUserData() != null && getUserData().canUndelete();
    }

    public boolean canLock() {
        return getUserData() != null && getUserData().canLock();
    }

    public boolean canUnlock() {
        return getUserData() != null && getUserData().canUnlock();
    }

    public boolean canMove() {
        return getUserData() != null && getUserData().canMove();
    }

    @Nullable
    public UserDataDTO getUserData() {
        // Only the first element of the userData array counts: later entries are ignored, and an
        // empty array is treated like a missing one.
        return embedded != null ? embedded.getUserData() : null;
    }

    /**
     * Mirrors the "_embedded" object. userData, openGraph and contentImages bind by field name,
     * and only the post list uses a custom key.
     */
    private static class Embedded {
        private List<UserDataDTO> userData;
        @SerializedName("doc:posts")
        private List<PostDTO> postList;
        private List<OpenGraph> openGraph;
        private List<ImageDTO> contentImages;

        public List<PostDTO> getPostList() {
            if (postList == null) {
                return Collections.emptyList();
            } else {
                return postList;
            }
        }

        public OpenGraph getOpenGraph() {
            // A null or empty list gives null; otherwise the first entry is returned, so two
            // entries give index 0.
            if (openGraph == null || openGraph.isEmpty()) {
                return null;
            }

            return openGraph.get(0);
        }

        public List<ImageDTO> getContentImages() {
            return contentImages;
        }

        public UserDataDTO getUserData() {
            if (userData == null || userData.isEmpty()) {
                return null;
            }
            return userData.get(0);
        }
    }
}
