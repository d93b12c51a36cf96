/*
 * Represents a single image attached to discussion content, with its URL, size and media type, and
 * converts the first image of a DTO list into this form. Equality and hashing use only the URL, so
 * two images with the same URL but different sizes count as equal.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;
import com.cydanix.api.util.Preconditions;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ContentImage DTO.
 */

public class ContentImage implements Serializable {

    /**
     * Read from the "url" JSON key. equals, hashCode and toString all rely on it, and hashCode
     * calls a method on it directly.
     */
    @SerializedName("url") @NotNull private final String imageUrl;
    private final int width;
    private final int height;
    private final String mediaType;
    /**
     * Always 0 for objects made by the constructor, and it has no getter.
     */
    private final int position;

    public ContentImage(@NotNull String url, int width, int height, @Nullable String mediaType) {
        // The URL passes through checkNotEmpty before it is stored.
        this.imageUrl = Preconditions.checkNotEmpty(url);
        this.width = width;
        this.height = height;
        this.mediaType = mediaType;
        this.position = 0;
    }

    @NotNull
    public String getImageUrl() {
        return imageUrl;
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

    /**
     * Uses only the first element of the list and returns null for a null or empty list, a null
     * first element, or a first element with a null or empty URL. For example, a list whose first
     * DTO has the URL "" gives null even if later elements have URLs. This URL check means the
     * constructor is only reached with a non-empty URL.
     */
    @Nullable
    public static ContentImage transformStatic(@Nullable List<ImageDTO> dtos) {
        ContentImage result = null;
        ImageDTO dto = dtos != null && dtos.isEmpty() == false ? dtos.get(0) : null;

        if (dto != null && ! Strings.isNullOrEmpty(dto.getUrl())) {
            result = new ContentImage(dto.getUrl(), dto.getWidth(), dto.getHeight(), dto.getMediaType());
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ContentImage))
            return false;
        ContentImage that = (ContentImage) o;
        return imageUrl.equals(that.imageUrl);
    }

    @Override
    public int hashCode() {
        return imageUrl.hashCode();
    }

    @Override
    public String toString() {
        return "ContentImage{"
                + "imageUrl='"
                + imageUrl
                + "'"
                + '}';
    }
}
