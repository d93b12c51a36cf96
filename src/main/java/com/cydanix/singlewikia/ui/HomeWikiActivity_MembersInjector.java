/*
 * Fills the dependency fields of HomeWikiActivity from providers. The constructor and the static
 * create factory only store the seventeen providers. Nothing is resolved until injectMembers runs,
 * which calls get on each provider and assigns the result through a static helper, in field order.
 * The GDPR dialog provider and the beacon id manager are the exceptions: the Provider itself is
 * stored on the activity, so those objects are resolved only when the activity asks for them. The
 * helpers write the activity's fields directly, so those fields must stay non-private and in this
 * package.
 */
package com.cydanix.singlewikia.ui;

import com.midelin.gdpr.GdprDialogProvider;
import com.midelin.gdpr.GdprManager;
import com.cydanix.commons.fab.FabActionTracker;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.ui.bottombar.BottomBarManager;
import com.cydanix.singlewikia.util.BeaconIdManager;
import com.cydanix.singlewikia.util.LaunchCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWikiActivity_MembersInjector implements MembersInjector<HomeWikiActivity> {
  /**
   * Each field holds the provider for one activity field and is set once in the constructor.
   */
  private final Provider<WikiPreferences> wikiPreferencesProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private final Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider;

  private final Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider;

  private final Provider<LaunchCounter> launchCounterProvider;

  private final Provider<InviteFriendsBridge> inviteFriendsBridgeProvider;

  /**
   * Holds a Provider of SchedulerProvider; the activity receives the result of its get call.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<FabActionTracker> fabActionTrackerProvider;

  private final Provider<FabManager> fabManagerProvider;

  private final Provider<WikiaAccountManager> accountManagerProvider;

  private final Provider<BottomBarManager> bottomBarManagerProvider;

  private final Provider<GdprManager> gdprManagerProvider;

  /**
   * Unlike gdprManagerProvider, this provider is handed to the activity as it is, not resolved.
   */
  private final Provider<GdprDialogProvider> gdprDialogProvider;

  /**
   * Also passed to the activity unresolved.
   */
  private final Provider<BeaconIdManager> beaconIdManagerProvider;

  /**
   * Stores the providers without calling them, so constructing the injector creates none of the
   * dependencies.
   */
  public HomeWikiActivity_MembersInjector(Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider,
      Provider<LaunchCounter> launchCounterProvider,
      Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<FabActionTracker> fabActionTrackerProvider,
      Provider<FabManager> fabManagerProvider,
      Provider<WikiaAccountManager> accountManagerProvider,
      Provider<BottomBarManager> bottomBarManagerProvider,
      Provider<GdprManager> gdprManagerProvider,
      Provider<GdprDialogProvider> gdprDialogProvider,
      Provider<BeaconIdManager> beaconIdManagerProvider) {
    this.wikiPreferencesProvider = wikiPreferencesProvider;
    this.configHelperProvider = configHelperProvider;
    this.threadsSortTypeStorageProvider = threadsSortTypeStorageProvider;
    this.threadListTypeStorageProvider = threadListTypeStorageProvider;
    this.categoryManagerProvider = categoryManagerProvider;
    this.inviteFriendsModalManagerProvider = inviteFriendsModalManagerProvider;
    this.launchCounterProvider = launchCounterProvider;
    this.inviteFriendsBridgeProvider = inviteFriendsBridgeProvider;
    this.schedulerProvider = schedulerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.fabActionTrackerProvider = fabActionTrackerProvider;
    this.fabManagerProvider = fabManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.bottomBarManagerProvider = bottomBarManagerProvider;
    this.gdprManagerProvider = gdprManagerProvider;
    this.gdprDialogProvider = gdprDialogProvider;
    this.beaconIdManagerProvider = beaconIdManagerProvider;
  }

  /**
   * Passes its arguments unchanged and in the same order to the constructor, and returns the
   * injector as the MembersInjector interface.
   */
  public static MembersInjector<HomeWikiActivity> create(
      Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider,
      Provider<ThreadListTypeStorage> threadListTypeStorageProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider,
      Provider<LaunchCounter> launchCounterProvider,
      Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<FabActionTracker> fabActionTrackerProvider,
      Provider<FabManager> fabManagerProvider,
      Provider<WikiaAccountManager> accountManagerProvider,
      Provider<BottomBarManager> bottomBarManagerProvider,
      Provider<GdprManager> gdprManagerProvider,
      Provider<GdprDialogProvider> gdprDialogProvider,
      Provider<BeaconIdManager> beaconIdManagerProvider) {
    return new HomeWikiActivity_MembersInjector(wikiPreferencesProvider, configHelperProvider,
        threadsSortTypeStorageProvider, threadListTypeStorageProvider, categoryManagerProvider, inviteFriendsModalManagerProvider, launchCounterProvider, inviteFriendsBridgeProvider, schedulerProvider, userSessionManagerProvider, fabActionTrackerProvider, fabManagerProvider, accountManagerProvider, bottomBarManagerProvider, gdprManagerProvider, gdprDialogProvider, beaconIdManagerProvider);
  }

  /**
   * The activity's fields are set only here, so this must run before the activity uses them. Each
   * get call returns whatever the provider yields for its scope, either a new or a shared
   * instance.
   */
  @Override
  public void injectMembers(HomeWikiActivity instance) {
    injectWikiPreferences(instance, wikiPreferencesProvider.get());
    injectConfigHelper(instance, configHelperProvider.get());
    injectThreadsSortTypeStorage(instance, threadsSortTypeStorageProvider.get());
    injectThreadListTypeStorage(instance, threadListTypeStorageProvider.get());
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectInviteFriendsModalManager(instance, inviteFriendsModalManagerProvider.get());
    injectLaunchCounter(instance, launchCounterProvider.get());
    injectInviteFriendsBridge(instance, inviteFriendsBridgeProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectUserSessionManager(instance, userSessionManagerProvider.get());
    injectFabActionTracker(instance, fabActionTrackerProvider.get());
    injectFabManager(instance, fabManagerProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectBottomBarManager(instance, bottomBarManagerProvider.get());
    injectGdprManager(instance, gdprManagerProvider.get());
    // Passes the provider itself, so the dialog provider is created only when the activity calls
    // get.
    injectGdprDialogProvider(instance, gdprDialogProvider);
    // Passed unresolved as well; each get call the activity makes goes back to this provider.
    injectBeaconIdManagerProvider(instance, beaconIdManagerProvider);
  }

  /**
   * These public static helpers each set a single field with a value that is already resolved,
   * without going through the stored providers.
   */
  public static void injectWikiPreferences(HomeWikiActivity instance,
      WikiPreferences wikiPreferences) {
    instance.wikiPreferences = wikiPreferences;
  }

  public static void injectConfigHelper(HomeWikiActivity instance, ConfigHelper configHelper) {
    instance.configHelper = configHelper;
  }

  public static void injectThreadsSortTypeStorage(HomeWikiActivity instance,
      ThreadsSortTypeStorage threadsSortTypeStorage) {
    instance.threadsSortTypeStorage = threadsSortTypeStorage;
  }

  public static void injectThreadListTypeStorage(HomeWikiActivity instance,
      ThreadListTypeStorage threadListTypeStorage) {
    instance.threadListTypeStorage = threadListTypeStorage;
  }

  public static void injectCategoryManager(HomeWikiActivity instance,
      CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }

  public static void injectInviteFriendsModalManager(HomeWikiActivity instance,
      InviteFriendsModalManager inviteFriendsModalManager) {
    instance.inviteFriendsModalManager = inviteFriendsModalManager;
  }

  public static void injectLaunchCounter(HomeWikiActivity instance,
      LaunchCounter launchCounter) {
    instance.launchCounter = launchCounter;
  }

  public static void injectInviteFriendsBridge(HomeWikiActivity instance,
      InviteFriendsBridge inviteFriendsBridge) {
    instance.inviteFriendsBridge = inviteFriendsBridge;
  }

  public static void injectSchedulerProvider(HomeWikiActivity instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectUserSessionManager(HomeWikiActivity instance,
      UserSessionManager userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }

  public static void injectFabActionTracker(HomeWikiActivity instance,
      FabActionTracker fabActionTracker) {
    instance.fabActionTracker = fabActionTracker;
  }

  public static void injectFabManager(HomeWikiActivity instance, FabManager fabManager) {
    instance.fabManager = fabManager;
  }

  public static void injectAccountManager(HomeWikiActivity instance,
      WikiaAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectBottomBarManager(HomeWikiActivity instance,
      BottomBarManager bottomBarManager) {
    instance.bottomBarManager = bottomBarManager;
  }

  public static void injectGdprManager(HomeWikiActivity instance, GdprManager gdprManager) {
    instance.gdprManager = gdprManager;
  }

  /**
   * Takes a Provider, not an instance, unlike the helpers above.
   */
  public static void injectGdprDialogProvider(HomeWikiActivity instance,
      Provider<GdprDialogProvider> gdprDialogProvider) {
    instance.gdprDialogProvider = gdprDialogProvider;
  }

  /**
   * Also takes a Provider, so the activity decides when a beacon id manager is obtained.
   */
  public static void injectBeaconIdManagerProvider(HomeWikiActivity instance,
      Provider<BeaconIdManager> beaconIdManagerProvider) {
    instance.beaconIdManagerProvider = beaconIdManagerProvider;
  }
}
