package com.cydanix.library.callback;

import com.cydanix.commons.model.WikiData;

/**
 * Receives the wiki and the title of each article as it is viewed.
 */
public interface ArticleViewedCallback {

    /**
     * Callback notifying a WikiData object about currently viewed article
     * @param wikiData
     * @param articleTitle
     */
    void articleViewed(WikiData wikiData, String articleTitle);
}
