/*
 * Maps each curated content type to the drawable resource used as its icon.
 */
package com.cydanix.library.util;

import com.cydanix.api.model.CuratedContentType;
import com.cydanix.library.R;

public class CuratedContentTypeUtils {

    private CuratedContentTypeUtils() {
    }

    public static int getDrawableId(CuratedContentType type) {
        // A null type throws NullPointerException from the enum switch.
        switch (type) {
            case CATEGORY:
                return R.drawable.ic_category_category;
            // Sections share the category icon.
            case SECTION:
                return R.drawable.ic_category_category;
            case BLOG:
                return R.drawable.ic_category_blog;
            case ARTICLE:
                return R.drawable.ic_category_article;
            case VIDEO:
                return R.drawable.ic_category_video;
            default:
                // Any constant not listed throws, so a new type needs a case here.
                throw new RuntimeException("Unknown type");
        }
    }
}
