/*
 * Maps each moderation action to a path suffix that starts with a slash; LOCK and UNLOCK share
 * "/lock".
 */
package com.cydanix.api.request.discussion;

public enum ModerationType {
    DELETE("/delete"),
    UNDELETE("/undelete"),
    REPORT("/report"),
    APPROVE("/report/valid"),
    LOCK("/lock"),
    UNLOCK("/lock");

    private String path;
    ModerationType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
