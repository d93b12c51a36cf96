package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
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

    public String getDuration() {
        Date date = new Date((long) (duration * 1000));
        return new SimpleDateFormat("mm:ss", Locale.getDefault()).format(date);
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
