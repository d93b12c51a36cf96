/*
 * Thin entry point for three profile network calls: avatar upload, attribute patch and attribute
 * fetch. Each method checks its arguments eagerly, so a null throws NullPointerException at once
 * rather than surfacing as an Observable error. It then builds the request and returns its
 * callObservable.
 */
package com.cydanix.library.profile;

import com.google.common.base.Preconditions;
import com.cydanix.api.request.profile.AttributePatchRequest;
import com.cydanix.api.request.profile.AvatarPutRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.response.profile.AvatarPutResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

@Singleton
public class ProfileService {

    @Inject
    public ProfileService() {
    }

    public Observable<AvatarPutResponse> avatarRequest(@NotNull String userId,
                                                       @NotNull String imagePath) {
        // imagePath is the resized file path that ProfileUpdater gets from AvatarImageResizer.
        return new AvatarPutRequest(Preconditions.checkNotNull(userId), Preconditions.checkNotNull(imagePath))
                .callObservable();
    }

    public Observable<BaseAuthResponse> attributeRequest(@NotNull String userId,
                                                         @NotNull Map<String, String> attributes) {
        // attributes carries the bio and location map built by ProfileUpdater.
        return new AttributePatchRequest(Preconditions.checkNotNull(userId), Preconditions.checkNotNull(attributes))
                .callObservable();
    }

    public Observable<UserAttributesResponse> fetchUserAttribute(@NotNull String userId) {
        return new UserAttributesRequest(Preconditions.checkNotNull(userId))
                .callObservable();
    }

}
