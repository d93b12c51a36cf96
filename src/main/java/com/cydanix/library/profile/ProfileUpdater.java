/*
 * Performs the server side of profile changes for ProfileManager. updateAvatar resizes the file,
 * uploads it, clears cached images and yields the hosted URL. updateUserProfile patches bio and
 * location and yields the profile it was given, and fetchUserProfile reads the server attributes.
 * Each response stream passes through RxUtil.propagateExceptions before its result is mapped.
 */
package com.cydanix.library.profile;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.cydanix.api.RxUtil;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.response.profile.AvatarPutResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

@Singleton
public class ProfileUpdater {

    private ProfileService profileService;
    private AvatarImageResizer avatarImageResizer;

    @Inject
    public ProfileUpdater(ProfileService profileService, AvatarImageResizer avatarImageResizer) {
        this.profileService = profileService;
        this.avatarImageResizer = avatarImageResizer;
    }

    public Observable<String> updateAvatar(@NotNull final String userId, @NotNull final File avatarFile) {
        Preconditions.checkNotNull(userId);
        // Existence is checked when updateAvatar is called, not at subscription. A missing file
        // becomes an error Observable whose cause is FileNotFoundException, which ProfileManager
        // reports as a data error.
        if (!avatarFile.exists()) {
            return Observable.error(new RuntimeException(new FileNotFoundException()));
        } else {
            return Observable.just(avatarFile)
                    .flatMap(new Func1<File, Observable<String>>() {
                        @Override
                        public Observable<String> call(File avatarFile) {
                            return avatarImageResizer.resizeImageFile(avatarFile);
                        }
                    })
                    .flatMap(new Func1<String, Observable<AvatarPutResponse>>() {
                        @Override
                        public Observable<AvatarPutResponse> call(String avatarPath) {
                            // The upload response then goes through propagateExceptions, so cache
                            // clearing and URL extraction see only what that transformer emits.
                            return profileService.avatarRequest(userId, avatarPath);
                        }
                    })
                    .compose(RxUtil.<AvatarPutResponse>propagateExceptions())
                    .doOnNext(new Action1<AvatarPutResponse>() {
                        @Override
                        public void call(AvatarPutResponse avatarPutResponse) {
                            // Runs only after a response arrives, so a failed upload leaves the
                            // resized file in the cache. Cleanup errors are swallowed so they
                            // cannot turn a finished upload into a failure.
                            try {
                                avatarImageResizer.clearCache();
                            } catch (Exception ignored) {

                            }
                        }
                    })
                    .map(new Func1<AvatarPutResponse, String>() {
                        @Override
                        public String call(AvatarPutResponse avatarPutResponse) {
                            return avatarPutResponse.getImageUrl();
                        }
                    });
        }
    }

    public Observable<UserProfile> updateUserProfile(@NotNull final String userId,
                                                     @NotNull final UserProfile userProfile) {
        Preconditions.checkNotNull(userProfile);
        // Only bio and location are sent. ImmutableMap.of rejects null values, so a profile
        // missing either one throws NullPointerException right here at call time, before any
        // Observable exists.
        return Observable.just(ImmutableMap.of("bio", userProfile.getBio(), "location", userProfile.getLocation()))
                .flatMap(new Func1<Map<String, String>, Observable<BaseAuthResponse>>() {
                    @Override
                    public Observable<BaseAuthResponse> call(Map<String, String> profileMap) {
                        return profileService.attributeRequest(userId, profileMap);
                    }
                })
                .compose(RxUtil.<BaseAuthResponse>propagateExceptions())
                .map(new Func1<BaseAuthResponse, UserProfile>() {
                    @Override
                    public UserProfile call(BaseAuthResponse baseAuthResponse) {
                        // The response body is ignored; success emits the same profile that was
                        // passed in, which ProfileManager then stores.
                        return userProfile;
                    }
                });
    }

    public Observable<UserProfile> fetchUserProfile(@NotNull String userId) {
        Preconditions.checkNotNull(userId);
        return profileService.fetchUserAttribute(userId)
                .compose(RxUtil.<UserAttributesResponse>propagateExceptions())
                .map(new Func1<UserAttributesResponse, UserProfile>() {
                    @Override
                    public UserProfile call(UserAttributesResponse userAttributesResponse) {
                        // loadUserProfileAndSyncWithLocal drops a null result from here before
                        // saving.
                        return userAttributesResponse.getUserProfile();
                    }
                });
    }


}
