/*
 * Common contract through which callers check a post form, whatever the post action.
 */
package com.cydanix.discussions.java.validator;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.image.Image;
import com.cydanix.api.model.opengraph.OpenGraph;

public interface Validator {

    /**
     * Each implementation reads only the arguments it needs and ignores the others.
     */
    boolean isValid(Category category, String title, String text, OpenGraph openGraphLink, Image gifImage,
                    PostPermissions permissions);
}
