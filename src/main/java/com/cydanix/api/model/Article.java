/*
 * Serializable list-item model for an article, filled from JSON where the thumbnail and ns keys
 * supply imageUrl and namespace. It has no setters.
 */
package com.cydanix.api.model;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 * Basic article domain model, simple representation of articles for listing
 * </p>
 */
public class Article implements Serializable {
    private final int id;
    private final String title;
    private final String label;
    @SerializedName("thumbnail")
    private final String imageUrl;
    @SerializedName("ns")
    private final int namespace;


    public Article(int id, String title, String label, String imageUrl, int namespace) {
        this.id = id;
        this.title = title;
        this.label = label;
        this.imageUrl = imageUrl;
        this.namespace = namespace;
    }


    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }


    public String getLabel() {
        return label;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    public int getNamespace() {
        return namespace;
    }


    /**
     * Two articles are equal only when id, namespace, title, label and imageUrl all match; the
     * strings are compared null-safely, so two null titles count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Article)) {
            return false;
        }

        Article article = (Article) obj;
        return id == article.id && namespace == article.namespace &&
               Objects.equal(title, article.title) &&
               Objects.equal(label, article.label) &&
               Objects.equal(imageUrl, article.imageUrl);
    }


    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal articles always produce equal
        // hash codes.
        return Objects.hashCode(id, title, label, imageUrl, namespace);
    }
}
