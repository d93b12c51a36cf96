/*
 * Describes a tap on a post image. ActionHandler passes the post id, image URL, width and height
 * to the lightbox, and all four values are fixed at construction.
 */
package com.cydanix.singlewikia.social.action;

public class ImageAction implements Action {

    private final String postId;
    private final String imageUrl;
    private final int imageWidth;
    private final int imageHeight;

    public ImageAction(String postId, String imageUrl, int imageWidth, int imageHeight) {
        this.postId = postId;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getPostId() {
        return postId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
