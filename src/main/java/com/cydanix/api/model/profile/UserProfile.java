/*
 * Extends the username-less profile with a username, built from raw fields, from an existing
 * username-less profile, or from a profile with a new avatar URL. Equality and hashing start from
 * the parent's avatar, location and bio comparison and add the username.
 */
package com.cydanix.api.model.profile;

import java.io.Serializable;

public class UserProfile extends UserProfileWithoutUsername implements Serializable {
    private final String username;

    public UserProfile(String username, String avatarUrl, String location, String bio) {
        super(avatarUrl, location, bio);
        this.username = username;
    }

    public UserProfile(String username, UserProfileWithoutUsername userProfileWithoutUsername) {
        super(userProfileWithoutUsername);
        this.username = username;
    }

    /**
     * Keeps username, location and bio from userProfile and replaces only the avatar; userProfile
     * must be non-null.
     */
    public UserProfile(UserProfile userProfile, String avatarUrl) {
        super(avatarUrl, userProfile.getLocation(), userProfile.getBio());
        this.username = userProfile.getUsername();
    }

    public String getUsername() {
        return username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof UserProfile)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        UserProfile that = (UserProfile) o;

        return this.getUsername() != null ? this.getUsername().equals(that.getUsername()) : that.getUsername() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.getUsername() != null ? this.getUsername().hashCode() : 0);

        return result;
    }
}
