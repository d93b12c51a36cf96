/*
 * Extends the post id response with a title, raw content, last editor and an "_embedded" block
 * that holds Open Graph entries and content images. Only the first Open Graph entry is exposed,
 * while the image list is passed through as parsed.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.ImageDTO;
import com.cydanix.api.model.discussion.PostCreatorDTO;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class EditPostResponse extends DiscussionPostResponse implements Serializable {

    private String title;
    private String rawContent;
    @SerializedName("lastEditedBy")
    private PostCreatorDTO lastEditor;
    @SerializedName("_embedded")
    private EmbeddedWrapper embeddedWrapper;

    public String getTitle() {
        return title;
    }

    public String getRawContent() {
        return rawContent;
    }

    public PostCreatorDTO getLastEditor() {
        return lastEditor;
    }

    @Nullable
    public OpenGraph getOpenGraph() {
        // A null wrapper, a null list and an empty list all give null; otherwise the first entry
        // is returned, so a list of three returns index 0.
        if (embeddedWrapper == null || embeddedWrapper.openGraphList == null) {
            return null;
        }
        List<OpenGraph> list = embeddedWrapper.openGraphList;
        return !list.isEmpty() ? list.get(0) : null;
    }

    public List<ImageDTO> getContentImages() {
        // Unlike getOpenGraph, no default is applied here, so the result is null when either the
        // wrapper or its contentImages field is absent.
        return embeddedWrapper != null ? embeddedWrapper.contentImages : null;
    }

    private static class EmbeddedWrapper implements Serializable {
        @SerializedName("openGraph")
        private List<OpenGraph> openGraphList;
        private List<ImageDTO> contentImages;
    }
}
