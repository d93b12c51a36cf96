/*
 * Models the _embedded block of a post response, in which the API sends each item as a list. The
 * user data, thread info and Open Graph getters keep only the first element and return null for a
 * missing or empty list, while the image list is returned whole. ThreadInfo holds the thread
 * fields, and PostDTO reads its followed flag.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;
import java.util.List;

public class PostEmbeddedDataWrapperDTO implements Serializable {

    private List<UserDataDTO> userData;
    /**
     * Read from the JSON key thread.
     */
    @SerializedName("thread")
    private List<ThreadInfo> threadInfo;
    private List<OpenGraph> openGraph;
    private List<ImageDTO> contentImages;

    public UserDataDTO getUserData() {
        return userData != null && !userData.isEmpty() ? userData.get(0) : null;
    }

    public ThreadInfo getThreadInfo() {
        return threadInfo != null && !threadInfo.isEmpty() ? threadInfo.get(0) : null;
    }

    public OpenGraph getOpenGraph() {
        return openGraph != null && !openGraph.isEmpty() ? openGraph.get(0) : null;
    }

    public List<ImageDTO> getContentImages() {
        return contentImages;
    }

    public static class ThreadInfo implements Serializable {

        private boolean isFollowed;
        private boolean isLocked;
        private String postCount;
        private String title;

        public String getPostCount() {
            return postCount;
        }

        public String getTitle() {
            return title;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public boolean isFollowed() {
            return isFollowed;
        }
    }

}
