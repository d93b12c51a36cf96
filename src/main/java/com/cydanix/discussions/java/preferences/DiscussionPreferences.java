/*
 * Single-method lookup telling callers whether image upload is enabled.
 */
package com.cydanix.discussions.java.preferences;

public interface DiscussionPreferences {

    boolean isImageUploadEnabled();

}
