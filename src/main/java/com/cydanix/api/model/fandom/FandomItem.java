/*
 * Base link item with url, image, title and an optional language list, compared by all four
 * fields; isLanguageSupported decides whether it shows for a given language.
 */
package com.cydanix.api.model.fandom;

import java.util.List;

public class FandomItem {

    protected final String url;
    protected final String image;
    protected final String title;
    /**
     * Kept as the reference passed in, so later changes to the caller's list show up in this item.
     */
    protected final List<String> languages;

    public FandomItem(final String url, final String image, final String title, final List<String> languages) {
        this.url = url;
        this.image = image;
        this.title = title;
        this.languages = languages;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null or empty list means every language; with ["en", "de"], "de" is accepted and "fr"
     * rejected, by exact string match.
     */
    public boolean isLanguageSupported(final String language) {
        if (languages == null || languages.isEmpty()) {
            return true;
        }
        return languages.contains(language);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass check keeps a FandomItem and a FeedFandomItem from ever comparing equal.
        if (o == null || getClass() != o.getClass()) return false;

        final FandomItem that = (FandomItem) o;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return languages != null ? languages.equals(that.languages) : that.languages == null;
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (languages != null ? languages.hashCode() : 0);
        return result;
    }
}
