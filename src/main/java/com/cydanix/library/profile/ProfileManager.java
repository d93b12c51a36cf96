/*
 * Coordinates reading and writing the logged-in user's profile and tells registered listeners the
 * outcome. loadUserProfileAndSyncWithLocal pulls the server copy and stores it. updateProfile
 * combines an optional new avatar with optional edited fields, merges the results and stores them.
 * Both chains subscribe on the io scheduler and deliver on main, where saveLocalUserData writes to
 * ProfileStorage under the current account and then notifies listeners. isProfileUpdated is
 * cleared at the start of each update and set only on success.
 */
package com.cydanix.library.profile;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

@Singleton
public class ProfileManager {

    private final WikiaAccountManager accountManager;
    private final ProfileStorage profileStorage;
    private final ProfileUpdater profileUpdater;
    private final SchedulerProvider schedulerProvider;
    /**
     * Listeners are notified in registration order. The loop walks this live list, so a listener
     * must not register or unregister from inside a callback.
     */
    private final List<OnProfileUpdatedListener> onProfileUpdatedListeners = new ArrayList<>();

    /**
     * False from the start of updateProfile until its result has been saved; an error leaves it
     * false.
     */
    private boolean isProfileUpdated = false;


    @Inject
    public ProfileManager(WikiaAccountManager accountManager,
                          ProfileStorage profileStorage,
                          ProfileUpdater profileUpdater,
                          SchedulerProvider schedulerProvider) {
        this.accountManager = accountManager;
        this.profileStorage = profileStorage;
        this.profileUpdater = profileUpdater;
        this.schedulerProvider = schedulerProvider;
    }

    public void registerAccountUpdateListener(final OnProfileUpdatedListener listener) {
        // Duplicates are judged by equals, so registering the same listener twice keeps one entry
        // and gives one callback per event.
        if (!onProfileUpdatedListeners.contains(listener)) {
            onProfileUpdatedListeners.add(listener);
        }
    }

    public void unregisterAccountUpdateListener(final OnProfileUpdatedListener listener) {
        if (onProfileUpdatedListeners.contains(listener)) {
            onProfileUpdatedListeners.remove(listener);
        }
    }

    public boolean isProfileUpdated() {
        return isProfileUpdated;
    }

    public void loadUserProfileAndSyncWithLocal() {
        // The login check runs at call time on the caller's thread, and only the later steps move
        // to io. If the user is not logged in, the user id is null or the server returns no
        // profile, the chain completes without saving or notifying.
        Observable.just(accountManager.isLoggedIn())
                .filter(RxFunctions.isTrue())
                .map(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        return accountManager.getAccountForLoggedUser().getUserId();
                    }
                })
                .filter(RxFunctions.isNotNull())
                .flatMap(new Func1<String, Observable<UserProfile>>() {
                    @Override
                    public Observable<UserProfile> call(String userId) {
                        return profileUpdater.fetchUserProfile(userId);
                    }
                })
                .filter(RxFunctions.isNotNull())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(new BaseSubscriber<UserProfile>() {
                    // Only onNext is overridden, so a fetch failure goes to BaseSubscriber's own
                    // handling and no listener is told.
                    @Override
                    public void onNext(UserProfile userProfile) {
                        saveLocalUserData(userProfile);
                    }
                });
    }

    public void updateProfile(@NotNull final String userId,
                              @Nullable final UserProfile userProfile,
                              @Nullable final File avatarFile) {
        isProfileUpdated = false;
        // Read synchronously from local storage. It must be non-null, because its avatar URL and
        // its contents seed both sides of the zip below.
        final UserProfile actualProfile = profileStorage.getUserProfile(accountManager.getAccountForLoggedUser());

        // zip waits for one value from each side: the avatar URL, either newly uploaded or stored,
        // and the profile, either patched or stored. It then copies the profile with that URL.
        // Example: with no avatar file and a null userProfile, neither side calls the server, the
        // stored profile is saved again and listeners fire.
        Observable.zip(avatarObservable(userId, avatarFile, actualProfile.getAvatarUrl()),
                userProfileObservable(userId, actualProfile, userProfile),
                new Func2<String, UserProfile, UserProfile>() {
                    @Override
                    public UserProfile call(String avatarUrl, UserProfile userProfile) {
                        return new UserProfile(userProfile, avatarUrl);
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(new BaseSubscriber<UserProfile>() {
                    @Override
                    public void onNext(UserProfile aUserProfile) {
                        saveLocalUserData(aUserProfile);
                        isProfileUpdated = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the cause is inspected. A missing avatar file arrives as a
                        // RuntimeException wrapping FileNotFoundException, so it is reported as a
                        // data error.
                        if (e.getCause() instanceof AuthorizationException) {
                            notifyOnAuthorizationError();
                        } else {
                            notifyOnDataUpdateError();
                        }
                    }
                });
    }

    private Observable<UserProfile> userProfileObservable(String userId,
                                                          @NotNull UserProfile actualUserProfile,
                                                          UserProfile updatedUserProfile) {
        Preconditions.checkNotNull(actualUserProfile);
        // Skips the network call when no edit was passed or the edit equals what is stored.
        if (updatedUserProfile == null || actualUserProfile.equals(updatedUserProfile)) {
            return Observable.just(actualUserProfile);
        } else {
            return profileUpdater.updateUserProfile(userId, updatedUserProfile);
        }
    }

    private Observable<String> avatarObservable(@NotNull String userId,
                                                @Nullable File avatarFile, String avatarUrl) {
        // Without a new file the current URL is reused, so zip still gets exactly one value from
        // this side.
        if (avatarFile != null) {
            return profileUpdater.updateAvatar(userId, avatarFile);
        } else {
            return Observable.just(avatarUrl);
        }
    }

    private void saveLocalUserData(UserProfile userProfile) {
        // The account is looked up at save time on the main thread. Storing happens before
        // listeners are told, so they read the new data.
        final WikiaAccount loggedUser = accountManager.getAccountForLoggedUser();
        profileStorage.storeUserProfile(loggedUser, userProfile);
        notifyOnDataUpdated();
    }

    private void notifyOnDataUpdated() {
        for (OnProfileUpdatedListener listener : onProfileUpdatedListeners) {
            listener.onDataUpdated();
        }
    }

    private void notifyOnDataUpdateError() {
        for (OnProfileUpdatedListener listener : onProfileUpdatedListeners) {
            listener.onDataUpdateError();
        }
    }

    private void notifyOnAuthorizationError() {
        for (OnProfileUpdatedListener listener : onProfileUpdatedListeners) {
            listener.onAuthorizationError();
        }
    }

}
