/*
 * Immutable record of one article choice from search: the wiki it belongs to, the article title,
 * which search list it came from and its position in that list. Equality and hashing both use all
 * four fields, so two instances built from the same values compare equal and hash alike.
 */
package com.cydanix.singlewikia.search.tracking;

import com.google.common.base.Objects;
import com.cydanix.commons.model.WikiData;

public class ArticleIntentData {

    private final WikiData wikiData;

    private final String title;

    private final SearchType type;

    private final int position;

    public ArticleIntentData(WikiData wikiData, String title, SearchType type, int position) {
        this.wikiData = wikiData;
        this.title = title;
        this.type = type;
        this.position = position;
    }

    public WikiData getWikiData() {
        return wikiData;
    }

    public String getTitle() {
        return title;
    }

    public SearchType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check lets an instance of a subclass compare equal to a plain instance
        // with the same four values. The enum type can be compared with == because each constant
        // has exactly one instance.
        if (!(o instanceof ArticleIntentData)) {
            return false;
        }
        final ArticleIntentData that = (ArticleIntentData) o;
        return this.position == that.position &&
               Objects.equal(wikiData, that.wikiData) &&
               Objects.equal(title, that.title) &&
               this.type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(wikiData, title, type, position);
    }
}
