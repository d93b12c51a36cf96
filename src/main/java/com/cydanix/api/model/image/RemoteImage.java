/*
 * Describes an image reachable by URL, with its media type and dimensions. Both strings go through
 * checkNotEmpty at construction, and the URL is returned unchanged as the URI string.
 */
package com.cydanix.api.model.image;

import com.google.common.base.Objects;
import com.cydanix.api.util.Preconditions;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Image available under a remote URL.
 */
public class RemoteImage extends Image implements Serializable {

    @NotNull
    private final String imageUrl;
    @NotNull
    private final String mediaType;

    public RemoteImage(@NotNull String imageUrl, int width, int height, @NotNull String mediaType) {
        super(width, height);
        this.imageUrl = Preconditions.checkNotEmpty(imageUrl);
        this.mediaType = Preconditions.checkNotEmpty(mediaType);
    }

    @Override
    public String getUriString() {
        return imageUrl;
    }

    @NotNull
    public String getMediaType() {
        return mediaType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RemoteImage that = (RemoteImage) o;
        // Only the URL and the superclass state decide equality; mediaType is left out here and in
        // hashCode, so two instances that differ only in media type compare equal and hash alike.
        return Objects.equal(this.imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), imageUrl);
    }
}
