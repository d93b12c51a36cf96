/*
 * Builds PostPermissions fluently. Every flag starts false, each method switches one flag on and
 * returns the builder for chaining, and build() creates the immutable result. A flag cannot be
 * switched back off, and build() can be called more than once. For example, new
 * PostPermissionsBuilder().canEdit().canDelete().build() grants edit and delete only.
 */
package com.cydanix.api.model.discussion;

public class PostPermissionsBuilder {

    private boolean canEdit = false;
    private boolean canModerate = false;
    private boolean canDelete = false;
    private boolean canUndelete = false;
    private boolean canLock = false;
    private boolean canUnlock = false;
    private boolean canMove = false;


    public PostPermissionsBuilder canEdit() {
        canEdit = true;
        return this;
    }

    public PostPermissionsBuilder canModerate() {
        canModerate = true;
        return this;
    }

    public PostPermissionsBuilder canDelete() {
        canDelete = true;
        return this;
    }

    public PostPermissionsBuilder canUndelete() {
        canUndelete = true;
        return this;
    }

    public PostPermissionsBuilder canLock() {
        canLock = true;
        return this;
    }

    public PostPermissionsBuilder canUnlock() {
        canUnlock = true;
        return this;
    }

    public PostPermissionsBuilder canMove() {
        canMove = true;
        return this;
    }

    public PostPermissions build() {
        return new PostPermissions(canEdit, canModerate, canDelete, canUndelete, canLock, canUnlock, canMove);
    }
}
