/*
 * Immutable, serializable value of one random article as Gson reads it, with the JSON key
 * thumbnail mapped onto the thumbnail URL field.
 */
package com.cydanix.api.model;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An article of the random list (ArticlesApi getTop items), also kept in the random history.
 */
public class RandomItem implements Serializable {
    private final int id;
    private final String title;
    @SerializedName("thumbnail")
    private final String thumbnailUrl;

    public RandomItem(int id, String title, String thumbnailUrl) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RandomItem)) {
            return false;
        }
        RandomItem that = (RandomItem) o;
        // Equality uses only id and title, so two items that differ only in thumbnail count as the
        // same item; hashCode uses the same two fields to stay consistent with equals.
        return id == that.id && Objects.equal(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id, title);
    }
}
