/*
 * Holds the profile row of the profile list: user id, profile, badge, expanded state and owner
 * flag, with the id setting the adapter id.
 */
package com.cydanix.library.ui.profile;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.internal.Objects;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.profile.UserProfile;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserProfileAdapterItem implements BaseAdapterItem, Serializable {

    private final String userId;
    @Nullable
    private UserProfile userProfile;
    @Nullable
    private PostCreator.Badge badge;
    private boolean isUserProfileExpanded;
    private final boolean isOwnerProfile;

    public UserProfileAdapterItem(@Nonnull String userId, @Nullable UserProfile userProfile, @Nullable PostCreator.Badge badge, boolean isUserProfileExpanded, boolean isOwner) {
        this.userId = userId;
        this.userProfile = userProfile;
        this.badge = badge;
        this.isUserProfileExpanded = isUserProfileExpanded;
        this.isOwnerProfile = isOwner;
    }

    public String getUserId() {
        return userId;
    }

    @Nullable
    public UserProfile getUserProfile() {
        return userProfile;
    }

    public PostCreator.Badge getBadge() {
        return badge;
    }

    public void setBadge(PostCreator.Badge badge) {
        this.badge = badge;
    }

    public boolean isUserProfileExpanded() {
        return isUserProfileExpanded;
    }

    public boolean isOwnerProfile() {
        return isOwnerProfile;
    }

    public void setUserProfileExpanded(boolean userProfileExpanded) {
        this.isUserProfileExpanded = userProfileExpanded;
    }

    @Override
    public long adapterId() {
        // Taken from the user id's hashCode, so it stays the same while the profile, badge or
        // expanded state change.
        return userId.hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Any two profile items match regardless of user id, so the list treats them as one row
        // whose content same then compares.
        return baseAdapterItem instanceof UserProfileAdapterItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Casts without a check and compares id, profile and expanded state only; a change of
        // badge or owner flag alone is reported as the same content.
        UserProfileAdapterItem item = (UserProfileAdapterItem) baseAdapterItem;
        return Objects.equal(userId, item.userId) &&
                Objects.equal(userProfile, item.userProfile) &&
                Objects.equal(isUserProfileExpanded, item.isUserProfileExpanded);
    }

    public void setUserProfile(@Nullable UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
