/*
 * Carries the body of a post together with its link preview and optional image as an immutable
 * value; ThreadContent adds a title. None of the three fields is checked, so any of them may be
 * null, and equals, hashCode and toString each treat null as an ordinary value.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class PostContent implements Serializable {

    private final String body;
    private final OpenGraph openGraph;
    @Nullable
    private final ContentImage contentImage;

    public PostContent(String body, OpenGraph openGraph, @Nullable ContentImage contentImage) {
        this.body = body;
        this.openGraph = openGraph;
        this.contentImage = contentImage;
    }

    public String getBody() {
        return body;
    }

    public OpenGraph getOpenGraph() {
        return openGraph;
    }

    /**
     * May return null, so callers must check before using the image.
     */
    @Nullable
    public ContentImage getImage() {
        return contentImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostContent)) {
            return false;
        }

        PostContent content = (PostContent) o;

        if (body != null ? !body.equals(content.body) : content.body != null) {
            return false;
        }
        if (openGraph != null ? !openGraph.equals(content.openGraph) : content.openGraph != null) {
            return false;
        }
        return contentImage != null ? contentImage.equals(content.contentImage) : content.contentImage == null;

    }

    /**
     * A null field hashes as 0, so content whose three fields are all null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = body != null ? body.hashCode() : 0;
        result = 31 * result + (openGraph != null ? openGraph.hashCode() : 0);
        result = 31 * result + (contentImage != null ? contentImage.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PostContent{" +
                "body='" + body + '\'' +
                ", openGraph=" + openGraph +
                ", contentImage=" + contentImage +
                '}';
    }
}
