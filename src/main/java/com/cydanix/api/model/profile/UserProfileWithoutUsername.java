/*
 * Stores a profile's avatar URL, location and bio and compares profiles by value. Reads go through
 * getters, and equals and hashCode use those getters, so an empty avatar URL behaves exactly like
 * a missing one.
 */
package com.cydanix.api.model.profile;

import com.google.common.base.Strings;

import java.io.Serializable;

public class UserProfileWithoutUsername implements Serializable {

    private String avatarUrl;

    private String location;

    private String bio;

    /**
     * Copies the three fields from src, which must be non-null; the String objects themselves are
     * shared.
     */
    public UserProfileWithoutUsername(UserProfileWithoutUsername src) {
        avatarUrl = src.avatarUrl;
        location = src.location;
        bio = src.bio;
    }

    public UserProfileWithoutUsername(String avatarUrl, String location, String bio) {
        this.avatarUrl = avatarUrl;
        this.location = location;
        this.bio = bio;
    }

    /**
     * Normalises an empty avatar URL to null, so callers only test for null; for example "" and
     * null both return null, which makes two otherwise matching profiles equal with the same hash.
     */
    public String getAvatarUrl() {
        return Strings.isNullOrEmpty(avatarUrl) ? null : avatarUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getBio() {
        return bio;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof UserProfileWithoutUsername)) {
            return false;
        }

        UserProfileWithoutUsername that = (UserProfileWithoutUsername) o;

        if (this.getAvatarUrl() != null ? !this.getAvatarUrl().equals(that.getAvatarUrl()) : that.getAvatarUrl() != null) {
            return false;
        }
        if (this.getLocation() != null ? !this.getLocation().equals(that.getLocation()) : that.getLocation() != null) {
            return false;
        }

        return this.getBio() != null ? this.getBio().equals(that.getBio()) : that.getBio() == null;
    }

    @Override
    public int hashCode() {
        int result = (this.getAvatarUrl() != null ? this.getAvatarUrl().hashCode() : 0);
        result = 31 * result + (this.getLocation() != null ? this.getLocation().hashCode() : 0);
        result = 31 * result + (this.getBio() != null ? this.getBio().hashCode() : 0);

        return result;
    }
}
