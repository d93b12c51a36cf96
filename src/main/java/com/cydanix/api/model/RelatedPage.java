/*
 * Serializable summary of a related page with final id, title and image URL.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;

import java.io.Serializable;

/**
 * <p>
 * Model Representation for related pages inside other pages
 * </p>
 */
public class RelatedPage implements Serializable {
    private final int id;
    private final String title;
    private final String imgUrl;


    public RelatedPage(int id, String title, String imgUrl) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
    }


    public String getTitle() {
        return title;
    }


    public int getId() {
        return id;
    }


    public String getImgUrl() {
        // An empty image URL is reported as null, so callers need only a null check to detect a
        // missing image.
        return Strings.isNullOrEmpty(imgUrl) ? null : imgUrl;
    }
}
