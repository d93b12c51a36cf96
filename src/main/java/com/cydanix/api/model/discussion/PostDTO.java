/*
 * Receives a post as Gson deserializes it from the API, with the JSON keys createdBy, lastEditedBy
 * and _embedded mapped onto fields by annotation. User data, thread info, link preview and images
 * live inside the embedded wrapper. The getters here reach into it and return false or null when
 * it or its parts are missing, so callers need no null check on the wrapper. setDeleted is the
 * only mutator.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.util.List;

import javax.annotation.Nullable;

public class PostDTO {

    private String id;
    private String siteId;
    private String forumId;
    private String threadId;
    @SerializedName("createdBy")
    private PostCreatorDTO creator;
    @SerializedName("lastEditedBy")
    private PostCreatorDTO lastEditor;
    private Date creationDate;
    private int upvoteCount;
    private String rawContent;
    private boolean isDeleted;
    private boolean isReported;
    private boolean isLocked;
    @SerializedName("_embedded")
    protected PostEmbeddedDataWrapperDTO embedded;

    public String getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getForumId() {
        return forumId;
    }

    public String getThreadId() {
        return threadId;
    }

    public PostCreatorDTO getCreator() {
        return creator;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    /**
     * Converts to epoch seconds with getEpochSecond and returns 0 when the JSON had no creation
     * date, so a 0 result can mean the date was absent.
     */
    public long getCreationDate() {
        return creationDate != null ? creationDate.getEpochSecond() : 0;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    /**
     * Gives the same answer as hasUpvoted: false when there is no embedded user data.
     */
    public boolean isUpVoted() {
        UserDataDTO userDataDTO = getUserData();
        return userDataDTO != null && userDataDTO.hasUpvoted();
    }

    public String getRawContent() {
        return rawContent;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isReported() {
        return isReported;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * False unless the embedded wrapper has a first thread entry marked as followed.
     */
    public boolean isFollowed() {
        return embedded != null && embedded.getThreadInfo() != null && embedded.getThreadInfo().isFollowed();
    }

    public boolean hasReported() {
        return getUserData() != null && getUserData().hasReported();
    }

    public boolean hasUpvoted() {
        return getUserData() != null && getUserData().hasUpvoted();
    }

    /**
     * Null when nothing is embedded; otherwise the first Open Graph entry, which is itself null
     * when the list is missing or empty.
     */
    public OpenGraph getOpenGraph() {
        return embedded != null ? embedded.getOpenGraph() : null;
    }

    /**
     * Returns the embedded list as it stands, which may be null.
     */
    public List<ImageDTO> getContentImages() {
        return embedded != null ? embedded.getContentImages() : null;
    }

    /**
     * Like the other permission checks below, returns false whenever user data is missing, so an
     * absent block grants nothing.
     */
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

    public boolean canMove() {
        return getUserData() != null && getUserData().canMove();
    }

    /**
     * Null when _embedded is absent or its userData list is null or empty.
     */
    @Nullable
    public UserDataDTO getUserData() {
        return embedded != null ? embedded.getUserData() : null;
    }

}
