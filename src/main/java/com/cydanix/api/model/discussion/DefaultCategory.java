/*
 * Creates a Category for the given site whose name is always "General".
 */
package com.cydanix.api.model.discussion;

import javax.annotation.Nonnull;

public class DefaultCategory extends Category {

    private static final String DEFAULT_CATEGORY_NAME = "General";

    public DefaultCategory(@Nonnull String site) {
        super(site, DEFAULT_CATEGORY_NAME);
    }
}
