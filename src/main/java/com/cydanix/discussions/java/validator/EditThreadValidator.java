/*
 * Checks an edited thread with the content rule, a change check against the pre-edit post, and the
 * same non-empty title and category rules used for new threads.
 */
package com.cydanix.discussions.java.validator;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.image.Image;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.discussions.java.data.EditablePostContent;

public class EditThreadValidator implements Validator {

    private final ContentValidator contentValidator;
    private final EditablePostContent postContent;

    EditThreadValidator(ContentValidator contentValidator, EditablePostContent postContent) {
        this.contentValidator = contentValidator;
        this.postContent = postContent;
    }

    @Override
    public boolean isValid(Category category, String title, String text, OpenGraph openGraphLink, Image gifImage,
                           PostPermissions permissions) {
        if (!contentValidator.isContentValid(text, openGraphLink, gifImage)) {
            return false;
        }

        EditablePostContent content = new EditablePostContent(category, title, text, openGraphLink, gifImage,
                permissions);
        // Equality is judged by EditablePostContent.equals on a snapshot built from every
        // submitted field.
        boolean contentHasChanged = !postContent.equals(content);

        // Example: only the category changed but the title is "" gives false, because every one of
        // the three conditions must hold.
        return !Strings.isNullOrEmpty(title) && category != null && contentHasChanged;
    }
}
