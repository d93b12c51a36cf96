/*
 * Supplies ProfileUpdater to the injector, taking a ProfileService and an AvatarImageResizer from
 * their providers on each get call.
 */
package com.cydanix.library.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileUpdater_Factory implements Factory<ProfileUpdater> {
  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<AvatarImageResizer> avatarImageResizerProvider;

  public ProfileUpdater_Factory(
      Provider<ProfileService> profileServiceProvider,
      Provider<AvatarImageResizer> avatarImageResizerProvider) {  
    this.profileServiceProvider = profileServiceProvider;
    this.avatarImageResizerProvider = avatarImageResizerProvider;
  }

  @Override
  public ProfileUpdater get() {    
    // Provider order matches the constructor, service first and then resizer, and each get builds
    // a new updater.
    return new ProfileUpdater(
        profileServiceProvider.get(), avatarImageResizerProvider.get());
  }

  public static ProfileUpdater_Factory create(
      Provider<ProfileService> profileServiceProvider,
      Provider<AvatarImageResizer> avatarImageResizerProvider) {
    // Static shortcut for the constructor, with the same argument order.
    return new ProfileUpdater_Factory(profileServiceProvider, avatarImageResizerProvider);
  }
}
