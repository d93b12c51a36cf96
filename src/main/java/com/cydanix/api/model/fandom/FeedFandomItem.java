/*
 * A fandom item extended with feed card content, a subheader, description, button text, a tablet
 * image and a position, so it can sit in the home feed through BaseFeedItem. Language filtering
 * and the base fields come from FandomItem.
 */
package com.cydanix.api.model.fandom;

import com.cydanix.api.model.homefeed.BaseFeedItem;

import java.util.List;

public class FeedFandomItem extends FandomItem implements BaseFeedItem {

    private final String subheader;
    private final String description;
    private final String button;
    private final String imageTablet;
    /**
     * A plain int, compared directly in equals and added last in hashCode.
     */
    private final int position;

    public FeedFandomItem(final String url,
                          final String image,
                          final String imageTablet,
                          final String title,
                          final String subheader,
                          final String description,
                          final String button,
                          final int position,
                          final List<String> languages) {
        super(url, image, title, languages);
        this.subheader = subheader;
        this.description = description;
        this.button = button;
        this.imageTablet = imageTablet;
        this.position = position;
    }

    public String getSubheader() {
        return subheader;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    public String getButton() {
        return button;
    }

    public String getImageTablet() {
        return imageTablet;
    }

    /**
     * Hash of the url alone, so two items sharing a url share an adapter id even when their other
     * fields differ.
     */
    @Override
    public int getAdapterId() {
        return url.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The parent check covers url, image, title and languages before the feed fields are
        // compared.
        if (!super.equals(o)) return false;

        final FeedFandomItem that = (FeedFandomItem) o;

        if (position != that.position) return false;
        if (subheader != null ? !subheader.equals(that.subheader) : that.subheader != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        return button != null ? button.equals(that.button) : that.button == null;
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds in subheader, description and button with the
        // usual multiplier of 31; position is added last without a multiplier, so positions 1 and
        // 2 change the result by exactly 1.
        int result = super.hashCode();
        result = 31 * result + (subheader != null ? subheader.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (button != null ? button.hashCode() : 0);
        result = 31 * result + position;
        return result;
    }
}
