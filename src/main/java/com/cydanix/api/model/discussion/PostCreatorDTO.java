/*
 * Serializable Gson holder of a post's author, with value equality over all four fields, so
 * authors parsed from different responses are equal when every field matches.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Objects;

import java.io.Serializable;

/**
 * The author of a post: {@code {id,name,avatarUrl,badgePermission}}.
 */
public class PostCreatorDTO implements Serializable {
    private String id;
    private String name;
    private String avatarUrl;
    private String badgePermission;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBadgePermission() {
        return badgePermission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostCreatorDTO)) {
            return false;
        }
        PostCreatorDTO that = (PostCreatorDTO) o;
        // Objects.equal treats two nulls as equal, so authors that both lack, say, avatarUrl still
        // match; hashCode combines the same four fields.
        return Objects.equal(id, that.id) && Objects.equal(name, that.name)
                && Objects.equal(avatarUrl, that.avatarUrl) && Objects.equal(badgePermission, that.badgePermission);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id, name, avatarUrl, badgePermission);
    }
}
