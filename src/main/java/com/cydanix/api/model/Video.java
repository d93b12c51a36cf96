/*
 * Holds one video entry parsed from JSON, with the thumbUrl, viewsTotal and userName keys filling
 * the image, views and author fields. Getters return fields as stored, except that the title has
 * underscores turned into spaces and the duration is formatted as minutes and seconds.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class Video implements Serializable {
    private String embedUrl;
    private String provider;
    private String title;
    @SerializedName("thumbUrl") private String imageUrl;
    private String timestamp;
    @SerializedName("viewsTotal") private String views;
    @SerializedName("userName") private String author;
    private double duration;

    /**
     * Null input gives null rather than throwing.
     */
    public static String replaceUnderscoresWithSpaces(String text) {
        if (text != null) {
            return text.replace("_", " ");
        }
        return null;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public String getTitle() {
        return replaceUnderscoresWithSpaces(title);
    }

    /**
     * Drops the fraction and splits the whole seconds into minutes and seconds, so 125.7 becomes
     * 125 and shows as "02:05". Minutes are not capped, so 6000 seconds shows as "100:00".
     */
    public String getDuration() {
        long totalSeconds = (long) duration;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getViews() {
        return views;
    }

    public String getAuthor() {
        return author;
    }

    public String getProvider() {
        return provider;
    }
}
