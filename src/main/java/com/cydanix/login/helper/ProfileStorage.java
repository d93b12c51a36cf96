/*
 * Persists a user profile onto a WikiaAccount in two parts: the username goes into the account's
 * username field, and every other field is stored as Gson JSON of UserProfileWithoutUsername.
 * getUserProfile joins the two parts back together. A profile read before any store still gets the
 * account's username, with the remaining fields null.
 */
package com.cydanix.login.helper;

import com.google.gson.Gson;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.model.profile.UserProfileWithoutUsername;
import com.cydanix.login.WikiaAccount;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileStorage {

    @Inject
    public ProfileStorage() {
        // intentionally left empty
    }

    public void storeUserProfile(WikiaAccount wikiaAccount, UserProfile userProfile) {
        wikiaAccount.setUsername(userProfile.getUsername());

        UserProfileWithoutUsername userProfileToSerialize =
                new UserProfileWithoutUsername(userProfile);
        String userProfileJson = new Gson().toJson(userProfileToSerialize);
        wikiaAccount.setSerializedUserProfile(userProfileJson);
    }

    public UserProfile getUserProfile(WikiaAccount wikiaAccount) {
        String serializedUserProfile = wikiaAccount.getSerializedUserProfile();
        UserProfileWithoutUsername userProfileWithoutUsername = new Gson()
                .fromJson(serializedUserProfile, UserProfileWithoutUsername.class);
        String username = wikiaAccount.getUsername();
        // Gson returns null for null or empty JSON, and only then is the fallback with three null
        // fields used.
        return (userProfileWithoutUsername != null) ? new UserProfile(username,
                userProfileWithoutUsername) : new UserProfile(username, null, null, null);
    }
}
