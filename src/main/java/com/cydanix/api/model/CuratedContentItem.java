/*
 * Serializable curated-content entry whose type string is resolved to CuratedContentType on every
 * read, and whose title and label are adjusted for category items.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CuratedContentItem implements Serializable {
    private static final String COLON = ":";

    @SerializedName("article_id")
    private int articleId;
    @SerializedName("image_id")
    private int imageId;
    @SerializedName("image_url")
    private String imageUrl;
    private String label;
    private String type;
    private String title;
    @SerializedName("video_info")
    private VideoInfo videoInfo;
    private String url;


    public CuratedContentItem(int articleId, int imageId, String imageUrl, String label,
            String type, String title, String url) {
        this.articleId = articleId;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.label = label;
        this.type = type;
        this.title = title;
        this.url = url;
    }


    /**
     * For category items the prefix up to the first colon is removed from the title
     */
    public String getModifiedTitle(String title) {
        // Only CATEGORY items lose their prefix; every other type, including unknown strings that
        // resolve to SECTION, keeps the title as given.
        if (getType() == CuratedContentType.CATEGORY) {
            return removePrefix(title);
        }

        return title;
    }


    private String removePrefix(String title) {
        if(title.contains(COLON)) {
            // Cuts at the first colon only: "Category:A:B" becomes "A:B", and a title with no
            // colon is returned as is. The title must be non-null for category items.
            return title.substring(title.indexOf(COLON) + 1);
        }
        return title;
    }


    public int getArticleId() {
        return articleId;
    }


    public int getImageId() {
        return imageId;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    public String getLabel() {
        if (Strings.isNullOrEmpty(label)) {
            // A null or empty label falls back to the title, which is already prefix-stripped for
            // categories.
            return getTitle();
        }

        return label;
    }


    public CuratedContentType getType() {
        // Writes the null-to-empty result back into the field, so a missing type stays "" and maps
        // to SECTION.
        type = Strings.nullToEmpty(type);
        return CuratedContentType.getType(type);
    }


    public String getTitle() {
        return getModifiedTitle(title);
    }


    public VideoInfo getVideoInfo() {
        return videoInfo;
    }


    public String getUrl() {
        return url;
    }
}
