/*
 * Per-user state for one thread as read from the payload: two flags plus a list of permission
 * names, where each canX method checks whether its own name is present in that list.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;
import java.util.List;

public class UserDataDTO implements Serializable {

    private boolean hasUpvoted;
    private boolean hasReported;
    /**
     * Null and empty both mean no permissions; every canX check returns false for either.
     */
    private List<String> permissions;

    private static final String CAN_EDIT = "canEdit";
    private static final String CAN_MODERATE = "canModerate";
    private static final String CAN_DELETE = "canDelete";
    private static final String CAN_UNDELETE = "canUndelete";
    private static final String CAN_LOCK = "canLock";
    private static final String CAN_UNLOCK = "canUnlock";
    private static final String CAN_MOVE = "canMove";

    public boolean hasUpvoted() {
        return hasUpvoted;
    }

    public boolean hasReported() {
        return hasReported;
    }

    /**
     * Matching is exact and case-sensitive through List.contains, so an entry "CanEdit" would not
     * grant edit.
     */
    public boolean canEdit() {
        return permissions != null && permissions.contains(CAN_EDIT);
    }

    public boolean canModerate() {
        return permissions != null && permissions.contains(CAN_MODERATE);
    }

    public boolean canDelete() {
        return permissions != null && permissions.contains(CAN_DELETE);
    }

    public boolean canUndelete() {
        return permissions != null && permissions.contains(CAN_UNDELETE);
    }

    public boolean canLock() {
        return permissions != null && permissions.contains(CAN_LOCK);
    }

    public boolean canUnlock() {
        return permissions != null && permissions.contains(CAN_UNLOCK);
    }

    public boolean canMove() {
        return permissions != null && permissions.contains(CAN_MOVE);
    }

    /**
     * After this every canX returns false, while the upvoted and reported flags keep their parsed
     * values.
     */
    public void clearPermissions() {
        permissions = null;
    }
}
