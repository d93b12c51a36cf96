/*
 * Pairs an optional image upload result with the non-null downscaled LocalImage it belongs to, so
 * both can travel together through later steps.
 */
package com.cydanix.discussions.java.data;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.image.LocalImage;
import com.cydanix.api.response.discussion.PostImageResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Downscaled image along with its upload result.
 */
public class PostImageResponseWithResizedImage {

    @Nullable
    private final PostImageResponse postImageResponse;

    @NotNull
    private final LocalImage resizedImage;

    public PostImageResponseWithResizedImage(@Nullable PostImageResponse postImageResponse, @NotNull LocalImage resizedImage) {
        // Only the resized image is checked; a null response is accepted, so callers of
        // getPostImageResponse must handle null.
        this.postImageResponse = postImageResponse;
        this.resizedImage = Preconditions.checkNotNull(resizedImage);
    }

    @Nullable
    public PostImageResponse getPostImageResponse() {
        return postImageResponse;
    }

    @NotNull
    public LocalImage getResizedImage() {
        return resizedImage;
    }
}
