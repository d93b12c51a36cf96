/*
 * Immutable set of seven flags for what the current user may do with a post: edit, moderate,
 * delete, undelete, lock, unlock and move. The constructor takes seven booleans in a row, and the
 * compiler cannot catch two that are swapped, which PostPermissionsBuilder avoids. equals and
 * hashCode use all seven flags.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Objects;

import java.io.Serializable;

public class PostPermissions implements Serializable {

    private final boolean canEdit;
    private final boolean canModerate;
    private final boolean canDelete;
    private final boolean canUndelete;
    private final boolean canLock;
    private final boolean canUnlock;
    private final boolean canMove;

    /**
     * Arguments must follow the field order exactly, and the builder passes them in this order.
     */
    public PostPermissions(boolean canEdit, boolean canModerate, boolean canDelete, boolean canUndelete,
            boolean canLock, boolean canUnlock, boolean canMove) {
        this.canEdit = canEdit;
        this.canModerate = canModerate;
        this.canDelete = canDelete;
        this.canUndelete = canUndelete;
        this.canLock = canLock;
        this.canUnlock = canUnlock;
        this.canMove = canMove;
    }

    public boolean canEdit() {
        return canEdit;
    }

    public boolean canModerate() {
        return canModerate;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public boolean canUndelete() {
        return canUndelete;
    }

    public boolean canLock() {
        return canLock;
    }

    public boolean canUnlock() {
        return canUnlock;
    }

    public boolean canMove() {
        return canMove;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, as in PostModerationState.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PostPermissions that = (PostPermissions) o;

        if (canEdit != that.canEdit) {
            return false;
        }
        if (canModerate != that.canModerate) {
            return false;
        }
        if (canDelete != that.canDelete) {
            return false;
        }
        if (canUndelete != that.canUndelete) {
            return false;
        }
        if (canLock != that.canLock) {
            return false;
        }
        if (canUnlock != that.canUnlock) {
            return false;
        }
        return canMove == that.canMove;

    }

    @Override
    public int hashCode() {
        // Guava's Objects.hashCode boxes the flags into an array and hashes that array, so
        // position matters: the same set of true flags in different positions gives a different
        // hash.
        return Objects.hashCode(
                canEdit,
                canModerate, canDelete, canUndelete, canLock, canUnlock, canMove);
    }
}
