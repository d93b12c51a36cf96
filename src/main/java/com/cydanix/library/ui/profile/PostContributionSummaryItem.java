/*
 * Adapter header row holding the number of posts and whether the viewer may moderate.
 */
package com.cydanix.library.ui.profile;

import com.appunite.rx.android.adapter.BaseAdapterItem;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class PostContributionSummaryItem implements BaseAdapterItem, Serializable {

    private final int postsCount;
    private final boolean canModerate;

    public PostContributionSummaryItem(int postsCount, boolean canModerate) {
        this.postsCount = postsCount;
        this.canModerate = canModerate;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public boolean canModerate() {
        return canModerate;
    }

    @Override
    public long adapterId() {
        // All instances share this class-name id and match one another, and same returns true for
        // any item passed.
        return this.getClass().getSimpleName().hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof PostContributionSummaryItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
        return true;
    }
}
