/*
 * Serializable value object carrying the editable parts of a post: optional category, title and
 * body text, optional OpenGraph data and image, and the user's permissions. Title and content are
 * normalized in the constructor, and equality covers every field except the permissions.
 */
package com.cydanix.discussions.java.data;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.image.Image;
import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents editable content of a discussion post. Can be serialized.
 */
public class EditablePostContent implements Serializable {

    /**
     * Protected so the subclass constructor can read the raw category field directly.
     */
    @Nullable
    protected final Category category;

    @NotNull
    private final String title;

    @NotNull
    private final String content;

    @Nullable
    private final OpenGraph openGraph;

    @Nullable
    private final Image image;

    @NotNull
    private final PostPermissions userPermissions;

    public EditablePostContent(@Nullable Category category, @Nullable String title, @Nullable String content,
                               @Nullable OpenGraph openGraph, @Nullable Image image,
                               @NotNull PostPermissions userPermissions) {

        this.category = category;
        // Null becomes an empty string and surrounding whitespace is removed, so title and content
        // are never null; for example "  Hi " is stored as "Hi" and null as "".
        this.title = Strings.nullToEmpty(title).trim();
        this.content = Strings.nullToEmpty(content).trim();
        this.openGraph = openGraph;
        this.image = image;
        this.userPermissions = userPermissions;
    }

    @Nullable
    public Category getCategory() {
        return category;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public String getContent() {
        return content;
    }

    @Nullable
    public OpenGraph getOpenGraph() {
        return openGraph;
    }

    @Nullable
    public Image getImage() {
        return image;
    }

    @NotNull
    public PostPermissions getUserPermissions() {
        return userPermissions;
    }

    /**
     * The instanceof test accepts subclasses, so an EditablePostContentWithResizedImage equals a
     * plain EditablePostContent with the same fields, because its resized image is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EditablePostContent)) {
            return false;
        }

        EditablePostContent that = (EditablePostContent) o;

        // Compares category, title, content, openGraph and image in turn; userPermissions is left
        // out, so contents differing only in permissions are equal.
        if (category != null ? !category.equals(that.category) : that.category != null) {
            return false;
        }
        if (!title.equals(that.title)) {
            return false;
        }
        if (!content.equals(that.content)) {
            return false;
        }
        if (openGraph != null ? !openGraph.equals(that.openGraph) : that.openGraph != null) {
            return false;
        }
        return image != null ? image.equals(that.image) : that.image == null;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the multiply-by-31 scheme, each null field
        // contributing 0, which keeps hashCode consistent with equals.
        int result = category != null ? category.hashCode() : 0;
        result = 31 * result + title.hashCode();
        result = 31 * result + content.hashCode();
        result = 31 * result + (openGraph != null ? openGraph.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        return result;
    }
}
