/*
 * Describes who wrote or edited a post: a required id plus an optional display name, avatar URL
 * and badge. Instances are immutable and compared on all four fields, so the same id with a
 * different badge is a different value.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostCreator implements Serializable {

    /**
     * PostCreatorTransformation maps the API's badge strings onto these constants.
     */
    public enum Badge {
        STAFF,
        HELPER,
        ADMIN,
        DISCUSSIONS_MODERATOR,
        VSTF,
        GLOBAL_MODERATOR
    }

    @NotNull
    private final String id;
    @Nullable
    private final String name;
    @Nullable
    private final String avatarUrl;
    @Nullable
    private final Badge badge;

    /**
     * Builds a creator with an empty id and every optional field null; Thread's protected
     * constructor uses it.
     */
    public PostCreator() {
        this.id = "";
        this.name = null;
        this.avatarUrl = null;
        this.badge = null;
    }

    /**
     * Only the id is checked: Guava's checkNotNull throws NullPointerException for a null id, but
     * an empty id is accepted.
     */
    public PostCreator(
            @NotNull String id,
            @Nullable String name,
            @Nullable String avatarUrl,
            @Nullable Badge badge) {
        this.id = Preconditions.checkNotNull(id);
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.badge = badge;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Nullable
    public Badge getBadge() {
        return badge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PostCreator)) {
            return false;
        }

        PostCreator that = (PostCreator) o;
        // id is dereferenced without a null check because both constructors keep it non-null.
        if (!id.equals(that.id)) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (avatarUrl != null ? !avatarUrl.equals(that.avatarUrl) : that.avatarUrl != null) {
            return false;
        }
        // Enum constants are singletons, so == compares badges correctly, including when either
        // side is null.
        return badge == that.badge;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (badge != null ? badge.hashCode() : 0);
        return result;
    }
}
