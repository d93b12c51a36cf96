/*
 * Accepts a reply when its content passes the shared content rule, which needs text, a link
 * preview or a GIF; category, title and permissions play no part.
 */
package com.cydanix.discussions.java.validator;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.image.Image;
import com.cydanix.api.model.opengraph.OpenGraph;

public class AddReplyValidator implements Validator {

    private final ContentValidator contentValidator;

    AddReplyValidator(ContentValidator contentValidator) {
        this.contentValidator = contentValidator;
    }

    @Override
    public boolean isValid(Category category, String title, String text, OpenGraph openGraphLink, Image gifImage,
                           PostPermissions permissions) {
        // A reply with only a GIF and null text still passes.
        return contentValidator.isContentValid(text, openGraphLink, gifImage);
    }
}
