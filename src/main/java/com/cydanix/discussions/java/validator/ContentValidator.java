/*
 * Holds the one content rule used by every post validator: there must be some text, a link preview
 * or a GIF.
 */
package com.cydanix.discussions.java.validator;

import com.google.common.base.Strings;
import com.cydanix.api.model.image.Image;
import com.cydanix.api.model.opengraph.OpenGraph;

public class ContentValidator {

    boolean isContentValid(String text, OpenGraph openGraphLink, Image gifImage) {
        // Example: text "" with openGraphLink set is valid; text null with no link and no GIF is
        // not.
        return !Strings.isNullOrEmpty(text) || openGraphLink != null || gifImage != null;
    }
}
