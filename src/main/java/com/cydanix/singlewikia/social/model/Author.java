package com.cydanix.singlewikia.social.model;

import com.google.common.base.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * The user who wrote a post of the social feed.
 */
public class Author {

    private final String id;
    private final String name;
    @Nullable
    private final String avatarUrl;

    public Author(String id, String name, @Nullable String avatarUrl) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Author author = (Author) o;
        return Objects.equal(id, author.id)
                && Objects.equal(name, author.name)
                && Objects.equal(avatarUrl, author.avatarUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id, name, avatarUrl);
    }
}
