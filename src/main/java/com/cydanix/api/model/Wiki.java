/*
 * Describes a wiki by its id, title, URL, description, image and a score string, plus optional
 * stats holding article, image and video counts. The numeric getters turn missing data into zero,
 * so callers need no null checks.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wiki implements Serializable {
    private String id;
    private String title;
    private String url;
    @SerializedName("desc") private String description;
    @SerializedName("image") private String imageUrl;
    @SerializedName("wam_score") private String wam;
    private WikiStats stats;

    /**
     * Leaves every field null, and stats and wam stay unset.
     */
    public Wiki() {
        this(null, null, null, null, null);
    }

    /**
     * Does not set stats or wam, so objects built this way report zero for every count and for the
     * score.
     */
    public Wiki(String id, String title, String url, String description, String imageUrl) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Parses the stored string on each call, so "12.5" gives 12.5 and null gives 0. A non-numeric
     * string makes Double.parseDouble throw NumberFormatException.
     */
    public double getWam() {
        if (wam == null) {
            return 0;
        }
        return Double.parseDouble(wam);
    }

    /**
     * Returns 0 when no stats object was parsed, and the image and video counts below follow the
     * same rule.
     */
    public int getArticlesNumber() {
        if (stats == null) {
            return 0;
        }
        return stats.getArticles();
    }

    public int getImagesNumber() {
        if (stats == null) {
            return 0;
        }
        return stats.getImages();
    }

    public int getVideosNumber() {
        if (stats == null) {
            return 0;
        }
        return stats.getVideos();
    }

    /**
     * Returns false for both a null and an empty description.
     */
    public boolean hasDescription() {
        return !Strings.isNullOrEmpty(description);
    }

    //nested objects

    private static class WikiStats implements Serializable {
        private int articles;
        private int images;
        private int videos;

        public int getArticles() {
            return articles;
        }

        public int getImages() {
            return images;
        }

        public int getVideos() {
            return videos;
        }
    }
}
