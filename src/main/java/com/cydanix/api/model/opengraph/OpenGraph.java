/*
 * Holds the Open Graph values read for one page as a serializable response object: url, site name,
 * title, description, and the preview image with its size. The one-argument constructor builds a
 * bare entry with only the URL, leaving the strings null and the sizes 0, while the full
 * constructor takes every value as given. Equality and hashing cover all seven fields declared
 * here.
 */
package com.cydanix.api.model.opengraph;

import com.google.common.base.Objects;
import com.cydanix.api.response.BaseResponse;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * Dto describing content of the open graph tags.
 */
public class OpenGraph extends BaseResponse implements Serializable {

    private final String url;
    private final String siteName;
    private final String title;
    private final String description;
    private final String imageUrl;

    private final int imageWidth;
    private final int imageHeight;


    public OpenGraph(final @Nonnull String url) {
        this.url = url;
        siteName = null;
        title = null;
        description = null;
        imageUrl = null;
        // Zero width and height are what a caller sees when no image size is known; for example,
        // getImageWidth() returns 0 for new OpenGraph(url).
        imageWidth = 0;
        imageHeight = 0;
    }


    public OpenGraph(final @Nonnull String url,
                     final String siteName,
                     final String title,
                     final String description,
                     final String imageUrl,
                     final int imageWidth,
                     final int imageHeight) {
        this.url = url;
        this.siteName = siteName;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }


    public String getUrl() {
        return url;
    }


    public String getSiteName() {
        return siteName;
    }


    public String getTitle() {
        return title;
    }


    public String getDescription() {
        return description;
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


    @Override
    public boolean equals(final Object o) {
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // an OpenGraph, and because super.equals is not called, BaseResponse state does not affect
        // the result.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final OpenGraph openGraph = (OpenGraph) o;

        if (imageWidth != openGraph.imageWidth) {
            return false;
        }
        if (imageHeight != openGraph.imageHeight) {
            return false;
        }
        if (!Objects.equal(url, openGraph.url)) {
            return false;
        }
        if (!Objects.equal(siteName, openGraph.siteName)) {
            return false;
        }
        if (!Objects.equal(title, openGraph.title)) {
            return false;
        }
        if (!Objects.equal(description, openGraph.description)) {
            return false;
        }
        return Objects.equal(imageUrl, openGraph.imageUrl);
    }


    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects hash alike.
        return Objects.hashCode(url, siteName, title, description, imageUrl, imageWidth, imageHeight);
    }
}
