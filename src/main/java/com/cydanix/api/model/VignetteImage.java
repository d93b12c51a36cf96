/*
 * Describes a stored image by its bucket, path and type.
 */
package com.cydanix.api.model;

import com.cydanix.api.vignette.Vignette;

import java.io.Serializable;

public class VignetteImage implements Serializable {
    private static final String ANDROID_IMAGE_TYPE = "android_image";

    private String bucket;
    private String path;
    private String type;

    /**
     * Builds a new Vignette from bucket and path on each call and returns its URL.
     */
    public String getUrl() {
        return new Vignette(bucket, path).getUrl();
    }

    /**
     * Calling equals on the constant makes a null type give false instead of throwing.
     */
    public boolean isAndroidImage() {
        return ANDROID_IMAGE_TYPE.equals(type);
    }
}
