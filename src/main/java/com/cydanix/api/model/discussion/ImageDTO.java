/*
 * Serializable Gson holder of a post's content image; its fields are filled reflectively and only
 * read through getters, so width and height stay 0 when the JSON lacks them.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

/**
 * A content image of a post: {@code {url,width,height,mediaType}}.
 */
public class ImageDTO implements Serializable {
    private String url;
    private int width;
    private int height;
    private String mediaType;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMediaType() {
        return mediaType;
    }
}
