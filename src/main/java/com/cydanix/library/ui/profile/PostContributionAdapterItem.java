/*
 * Adapter row wrapping one post contribution and whether the viewer owns the profile. Rows are
 * identified by the contribution's post id.
 */
package com.cydanix.library.ui.profile;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.internal.Objects;
import com.cydanix.api.model.discussion.PostContribution;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class PostContributionAdapterItem implements BaseAdapterItem, Serializable {
    private PostContribution postContribution;
    private boolean isOwnerProfile;

    public PostContributionAdapterItem(PostContribution postContribution, boolean isOwnerProfile) {
        this.postContribution = postContribution;
        this.isOwnerProfile = isOwnerProfile;
    }

    public PostContribution getPostContribution() {
        return postContribution;
    }

    /**
     * Replacing the contribution also changes the id and the matching, because both read the
     * current post id.
     */
    public void setPostContribution(PostContribution postContribution) {
        this.postContribution = postContribution;
    }

    @Override
    public long adapterId() {
        // The id is the hash of the post id, so equal post ids give equal ids.
        return postContribution.getContribution().getPostId().hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof PostContributionAdapterItem && Objects.equal(postContribution.getContribution().getPostId(),
                ((PostContributionAdapterItem) baseAdapterItem).postContribution.getContribution().getPostId());
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Content equality compares the whole wrapped contributions through their equals, not just
        // the post id.
        return Objects.equal(postContribution, ((PostContributionAdapterItem) baseAdapterItem).postContribution);
    }

    public boolean isOwnerProfile() {
        return isOwnerProfile;
    }
}
