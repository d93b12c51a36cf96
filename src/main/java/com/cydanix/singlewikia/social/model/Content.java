/*
 * Immutable display data for one post: title, description, optional site name, link and image, and
 * the image size. Instances are value-compared on all seven fields, so two Content objects built
 * from identical thread data are equal and hash alike, which Post's own equality and adapter id
 * depend on.
 */
package com.cydanix.singlewikia.social.model;

import com.google.common.base.Objects;

import org.jetbrains.annotations.Nullable;

public class Content {

    private final String title;
    private final String description;
    @Nullable
    private final String url;
    @Nullable
    private final String siteName;
    @Nullable
    private final String imageUrl;
    /**
     * Zero when no image size is known, which is what FeedConverter passes for discussions posts
     * without OpenGraph data.
     */
    private final int imageWidth;
    private final int imageHeight;

    /**
     * siteName comes before url here although the fields are declared the other way round; both
     * are strings, so swapping them at a call site still compiles.
     */
    public Content(String title, String description, @Nullable String siteName, @Nullable String url,
            @Nullable String imageUrl, int imageWidth, int imageHeight) {
        this.title = title;
        this.description = description;
        this.siteName = siteName;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public String getSiteName() {
        return siteName;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Content content = (Content) o;
        return imageWidth == content.imageWidth
                && imageHeight == content.imageHeight
                && Objects.equal(title, content.title)
                && Objects.equal(description, content.description)
                && Objects.equal(siteName, content.siteName)
                && Objects.equal(url, content.url)
                && Objects.equal(imageUrl, content.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects
                .hashCode(title, description, siteName, url, imageUrl, imageWidth, imageHeight);
    }
}
