/*
 * Holds one user's block status and granted permission lists as read from JSON through Gson, with
 * the blocked flag mapped from the key userIsBlocked. Callers read the block fields through plain
 * getters and the discussion list through getDiscussionPermissions, which shields them from
 * missing nested data. Equality and hashing cover only the user and block fields.
 */
package com.cydanix.api.model.permissions;

import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class UserPermissions {

    private final String userId;

    @SerializedName("userIsBlocked")
    private final boolean blocked;

    private final String blockReason;
    private final String blockedBy;

    private final long blockExpiry;

    private final Permissions permissions;

    public UserPermissions(String userId, boolean blocked, String blockReason, String blockedBy,
            long blockExpiry, Permissions permissions) {
        this.userId = userId;
        this.blocked = blocked;
        this.blockReason = blockReason;
        this.blockedBy = blockedBy;
        this.blockExpiry = blockExpiry;
        this.permissions = permissions;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public String getBlockedBy() {
        return blockedBy;
    }

    public long getBlockExpiry() {
        return blockExpiry;
    }

    /**
     * Returns an immutable copy, so callers cannot change the stored list; a missing permissions
     * object or a missing list yields an empty list rather than null. Guava's copyOf rejects null
     * elements with a NullPointerException.
     */
    public List<String> getDiscussionPermissions() {
        if (permissions != null && permissions.discussions != null) {
            return ImmutableList.copyOf(permissions.discussions);
        }
        return Collections.emptyList();
    }

    public static class Permissions {
        List<String> discussions;

    }

    /**
     * permissions is not compared, so two records that differ only in their granted lists are
     * equal; hashCode leaves it out as well, keeping the two consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        UserPermissions that = (UserPermissions) obj;

        if (blocked != that.blocked) {
            return false;
        }
        if (blockExpiry != that.blockExpiry) {
            return false;
        }
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
            return false;
        }
        if (blockReason != null ? !blockReason.equals(that.blockReason) : that.blockReason != null) {
            return false;
        }
        return blockedBy != null ? blockedBy.equals(that.blockedBy) : that.blockedBy == null;
    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (blocked ? 1 : 0);
        result = 31 * result + (blockReason != null ? blockReason.hashCode() : 0);
        result = 31 * result + (blockedBy != null ? blockedBy.hashCode() : 0);
        // Folds the 64-bit expiry into an int by XOR of its high and low halves; for 1L << 32 this
        // gives 0x100000001, which casts to the int 1.
        result = 31 * result + (int) (blockExpiry ^ (blockExpiry >>> 32));
        return result;
    }
}
