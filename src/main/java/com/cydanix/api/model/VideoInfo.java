/*
 * Holds a video's id, provider and thumbnail URL, the URL being read from the "thumb_url" JSON
 * key. The getters return the values unchanged.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    @SerializedName("thumb_url") private String thumbUrl;
    private String videoId;
    private String provider;

    public String getProvider() {
        return provider;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoId() {
        return videoId;
    }
}
