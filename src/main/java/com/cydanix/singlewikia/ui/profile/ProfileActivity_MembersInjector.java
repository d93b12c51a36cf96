/*
 * Assigns ProfileActivity's three @Inject fields for Dagger. Each Provider is held from
 * construction, and injectMembers calls get on each one once per injection, in declaration order,
 * writing each result directly into the activity's package-visible field. The static inject
 * methods let a single field be set without building an injector.
 */
package com.cydanix.singlewikia.ui.profile;

import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  /**
   * Providers are stored rather than instances, so scoping rules decide whether each injection
   * gets a new or a shared object.
   */
  private final Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider;
  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  public ProfileActivity_MembersInjector(
      Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider, 
      Provider<WikiaAccountManager> wikiaAccountManagerProvider, 
      Provider<SchedulerProvider> schedulerProvider) {
    this.inviteFriendsModalManagerProvider = inviteFriendsModalManagerProvider;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider, 
      Provider<WikiaAccountManager> wikiaAccountManagerProvider, 
      Provider<SchedulerProvider> schedulerProvider) {
    return new ProfileActivity_MembersInjector(
        inviteFriendsModalManagerProvider, wikiaAccountManagerProvider, schedulerProvider);
  }

  /**
   * Every call overwrites all three fields, so injecting the same activity twice replaces its
   * earlier dependencies.
   */
  @Override
  public void injectMembers(ProfileActivity instance) {
    injectInviteFriendsModalManager(instance, inviteFriendsModalManagerProvider.get());
    injectWikiaAccountManager(instance, wikiaAccountManagerProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
  }

  public static void injectInviteFriendsModalManager(
      ProfileActivity instance, InviteFriendsModalManager inviteFriendsModalManager) {
    instance.inviteFriendsModalManager = inviteFriendsModalManager;
  }

  public static void injectWikiaAccountManager(
      ProfileActivity instance, WikiaAccountManager wikiaAccountManager) {
    instance.wikiaAccountManager = wikiaAccountManager;
  }

  public static void injectSchedulerProvider(
      ProfileActivity instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
