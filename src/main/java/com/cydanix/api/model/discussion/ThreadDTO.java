/*
 * Holds one thread as Gson parses it, with annotated fields taking the server's key names such as
 * id, createdBy and forumId. Nested data under the _embedded key goes into a private wrapper, and
 * the getters for the open graph preview, content images and user data all read through it,
 * returning null when it is absent. The hasX and canX checks go one step further, through the
 * first user data entry, so each reads false whenever no such entry exists.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ThreadDTO {

    private boolean isDeleted;
    private boolean isReported;
    private boolean isLocked;
    private boolean isFollowed;
    private int upvoteCount;
    private int postCount;
    /**
     * May be null when the payload has no _embedded object; every getter that reads it checks for
     * that first.
     */
    private @SerializedName("_embedded") ThreadEmbeddedDataWrapperDTO embedded;
    private String siteId;
    private @SerializedName("id") String threadId;
    private String title;
    private String firstPostId;
    private String rawContent;
    /**
     * getCreationDate turns this into epoch seconds, and a missing date comes back as 0.
     */
    private Date creationDate;
    private String source;
    private @SerializedName("createdBy") PostCreatorDTO creator;
    private @SerializedName("lastEditedBy") PostCreatorDTO lastEditor;
    private @SerializedName("forumId") String categoryId;
    private @SerializedName("forumName") String categoryName;

    public String getSiteId() {
        return siteId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getFirstPostId() {
        return firstPostId;
    }

    public int getPostCount() {
        return postCount;
    }

    public PostCreatorDTO getCreator() {
        return creator;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public OpenGraph getOpenGraph() {
        if (embedded == null) return null;

        return embedded.getOpenGraph();
    }

    public List<ImageDTO> getContentImages() {
        return embedded != null ? embedded.getContentImages() : null;
    }

    /**
     * Example: with no creationDate in the payload this returns 0L rather than null.
     */
    public long getCreationDate() {
        return creationDate != null ? creationDate.getEpochSecond() : 0L;
    }

    public String getRawContent() {
        return rawContent;
    }

    public String getTitle() {
        return title;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * The only field with a setter, so the deleted state can change after parsing while the other
     * flags stay as received.
     */
    public void setDeleted(final boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isReported() {
        return isReported;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    /**
     * Calls getUserData twice; each call re-reads the first list entry, so nothing is cached
     * between the null check and the read.
     */
    public boolean hasReported() {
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
        return embedded != null ? embedded.getUserData() : null;
    }

    public String getSource() {
        return source;
    }

    /**
     * Only the first element of the openGraph and userData lists is exposed; further entries are
     * kept but no getter returns them.
     */
    private class ThreadEmbeddedDataWrapperDTO implements Serializable {

        private List<ImageDTO> contentImages;
        private @Nullable List<OpenGraph> openGraph;
        private List<UserDataDTO> userData;

        private @Nullable OpenGraph getOpenGraph() {
            // An absent or empty list both yield null; a list of two previews returns the first
            // one.
            return openGraph != null && !openGraph.isEmpty() ? openGraph.get(0) : null;
        }

        public List<ImageDTO> getContentImages() {
            return contentImages;
        }

        private UserDataDTO getUserData() {
            return userData != null && !userData.isEmpty() ? userData.get(0) : null;
        }
    }
}
