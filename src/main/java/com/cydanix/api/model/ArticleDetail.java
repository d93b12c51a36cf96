/*
 * Detailed article model filled from JSON, with abstract mapped to the description and
 * original_dimensions nested into a private holder. Getters supply defaults where the JSON may
 * omit data: an empty description and an 80 by 80 size.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Detailed representation of article
 * </p>
 * See {@link Article}
 */
public class ArticleDetail {
    private static final int DEFAULT_WIDTH = 80;
    private static final int DEFAULT_HEIGHT = 80;

    private final int id;
    private final String title;
    @SerializedName("thumbnail")
    private final String imageUrl;
    @SerializedName("abstract")
    private String description;
    @SerializedName("ns")
    private int namespace;
    private int commentsCount;
    private String type;
    private String url;
    @SerializedName("original_dimensions")
    private OriginalDimensions originalDimensions;


    /**
     * Private and not called in this class, so instances are created reflectively, as Gson does,
     * which also fills the fields left unset here.
     */
    private ArticleDetail(int id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }


    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    public int getNamespace() {
        return namespace;
    }


    public String getDescription() {
        // A missing abstract becomes an empty string, so callers never get null here.
        return Strings.nullToEmpty(description);
    }


    public int getCommentsCount() {
        return commentsCount;
    }


    public String getType() {
        return type;
    }


    public int getWidth() {
        // Width and height fall back together: without original_dimensions both are 80, but if the
        // object is present and lacks a width, the int stays 0.
        return originalDimensions == null ? DEFAULT_WIDTH : originalDimensions.getWidth();
    }


    public int getHeight() {
        return originalDimensions == null ? DEFAULT_HEIGHT : originalDimensions.getHeight();
    }


    public String getUrl() {
        return url;
    }


    private class OriginalDimensions {
        private int width;
        private int height;


        public int getWidth() {
            return width;
        }


        public int getHeight() {
            return height;
        }
    }
}
