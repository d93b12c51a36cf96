/*
 * Fills the twelve @Inject fields of SingleWikiaApplication from twelve Providers. The Providers
 * are stored at construction, through create or the constructor, and nothing is read from them
 * until injectMembers runs. Each run then calls get() on every Provider once, in declaration
 * order, and writes the results straight into the fields. Each static inject method performs one
 * of those assignments and can be called alone with a ready value. Because the fields are
 * package-private, this class must stay in the application's package.
 */
package com.cydanix.singlewikia.app;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.gdpr.GeoContinentCodeProvider;
import com.cydanix.singlewikia.tracking.SingleWikiaTrackerInitializer;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SingleWikiaApplication_MembersInjector implements MembersInjector<SingleWikiaApplication> {
  /**
   * Each field keeps a Provider rather than a value, so every injectMembers call asks for the
   * object again instead of reusing one captured earlier.
   */
  private final Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>> activityComponentBuildersProvider;
  private final Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>> fragmentComponentBuildersProvider;
  private final Provider<ComponentStateManager> componentStateManagerProvider;
  private final Provider<DiscussionSessionManager> discussionSessionManagerProvider;
  private final Provider<WikiSessionManager> wikiSessionManagerProvider;
  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;
  private final Provider<UserSessionManager> userSessionManagerProvider;
  private final Provider<WikiPreferences> wikiPreferencesProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<SingleWikiaTrackerInitializer> trackerInitializerProvider;
  private final Provider<GeoContinentCodeProvider> geoContinentCodeProvider;

  /**
   * Stores the Providers as given, with no null checks; a null Provider fails only when
   * injectMembers calls get() on it. Parameter order matches create and the field list.
   */
  public SingleWikiaApplication_MembersInjector(
      Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>> activityComponentBuildersProvider,
      Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>> fragmentComponentBuildersProvider,
      Provider<ComponentStateManager> componentStateManagerProvider,
      Provider<DiscussionSessionManager> discussionSessionManagerProvider,
      Provider<WikiSessionManager> wikiSessionManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SingleWikiaTrackerInitializer> trackerInitializerProvider,
      Provider<GeoContinentCodeProvider> geoContinentCodeProvider) {
    this.activityComponentBuildersProvider = activityComponentBuildersProvider;
    this.fragmentComponentBuildersProvider = fragmentComponentBuildersProvider;
    this.componentStateManagerProvider = componentStateManagerProvider;
    this.discussionSessionManagerProvider = discussionSessionManagerProvider;
    this.wikiSessionManagerProvider = wikiSessionManagerProvider;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.wikiPreferencesProvider = wikiPreferencesProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.trackerInitializerProvider = trackerInitializerProvider;
    this.geoContinentCodeProvider = geoContinentCodeProvider;
  }

  /**
   * Static factory that forwards the twelve Providers unchanged, in the same order, to the
   * constructor; it returns the MembersInjector interface type, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<SingleWikiaApplication> create(
      Provider<Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>>> activityComponentBuildersProvider,
      Provider<Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>> fragmentComponentBuildersProvider,
      Provider<ComponentStateManager> componentStateManagerProvider,
      Provider<DiscussionSessionManager> discussionSessionManagerProvider,
      Provider<WikiSessionManager> wikiSessionManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<WikiPreferences> wikiPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SingleWikiaTrackerInitializer> trackerInitializerProvider,
      Provider<GeoContinentCodeProvider> geoContinentCodeProvider) {
    return new SingleWikiaApplication_MembersInjector(
        activityComponentBuildersProvider,
        fragmentComponentBuildersProvider,
        componentStateManagerProvider,
        discussionSessionManagerProvider,
        wikiSessionManagerProvider,
        wikiaAccountManagerProvider,
        userSessionManagerProvider,
        wikiPreferencesProvider,
        okHttpClientProvider,
        profileManagerProvider,
        trackerInitializerProvider,
        geoContinentCodeProvider);
  }

  /**
   * Writes all twelve fields in one pass with no check or skip. Any value already in a field is
   * replaced, and a Provider returning null leaves that field null. This full overwrite is what
   * lets a second injection move every field to new objects at once.
   */
  @Override
  public void injectMembers(SingleWikiaApplication instance) {
    // Order follows the field declarations; no assignment reads another field, so the order
    // carries no dependency.
    injectActivityComponentBuilders(instance, activityComponentBuildersProvider.get());
    injectFragmentComponentBuilders(instance, fragmentComponentBuildersProvider.get());
    injectComponentStateManager(instance, componentStateManagerProvider.get());
    injectDiscussionSessionManager(instance, discussionSessionManagerProvider.get());
    injectWikiSessionManager(instance, wikiSessionManagerProvider.get());
    injectWikiaAccountManager(instance, wikiaAccountManagerProvider.get());
    injectUserSessionManager(instance, userSessionManagerProvider.get());
    injectWikiPreferences(instance, wikiPreferencesProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectProfileManager(instance, profileManagerProvider.get());
    injectTrackerInitializer(instance, trackerInitializerProvider.get());
    injectGeoContinentCodeProvider(instance, geoContinentCodeProvider.get());
  }

  /**
   * Plain field assignment; the map reference itself is stored, so later lookups in
   * getActivityComponentBuilder see its current contents.
   */
  public static void injectActivityComponentBuilders(SingleWikiaApplication instance,
      Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>> activityComponentBuilders) {
    instance.activityComponentBuilders = activityComponentBuilders;
  }

  /**
   * Same as the activity map: getFragmentComponentBuilder later looks classes up in the stored
   * reference.
   */
  public static void injectFragmentComponentBuilders(SingleWikiaApplication instance,
      Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>> fragmentComponentBuilders) {
    instance.fragmentComponentBuilders = fragmentComponentBuilders;
  }

  public static void injectComponentStateManager(SingleWikiaApplication instance,
      ComponentStateManager componentStateManager) {
    instance.componentStateManager = componentStateManager;
  }

  public static void injectDiscussionSessionManager(SingleWikiaApplication instance,
      DiscussionSessionManager discussionSessionManager) {
    instance.discussionSessionManager = discussionSessionManager;
  }

  /**
   * Replacing the wiki session manager starts no session on it; refreshScopes or
   * initSessionAndProfileManager must run afterwards.
   */
  public static void injectWikiSessionManager(SingleWikiaApplication instance,
      WikiSessionManager wikiSessionManager) {
    instance.wikiSessionManager = wikiSessionManager;
  }

  public static void injectWikiaAccountManager(SingleWikiaApplication instance,
      WikiaAccountManager wikiaAccountManager) {
    // The account listener is registered on whichever manager is here when
    // initSessionAndProfileManager runs; a later replacement does not move it.
    instance.wikiaAccountManager = wikiaAccountManager;
  }

  public static void injectUserSessionManager(SingleWikiaApplication instance,
      UserSessionManager userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }

  public static void injectWikiPreferences(SingleWikiaApplication instance, WikiPreferences wikiPreferences) {
    instance.wikiPreferences = wikiPreferences;
  }

  /**
   * The client stored here is the one initOkHttp later publishes to OkHttpClientSingleton;
   * assigning it alone does not republish it.
   */
  public static void injectOkHttpClient(SingleWikiaApplication instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectProfileManager(SingleWikiaApplication instance, ProfileManager profileManager) {
    instance.profileManager = profileManager;
  }

  /**
   * Assigning a new initializer does not register trackers again; only onCreate calls
   * registerTrackers.
   */
  public static void injectTrackerInitializer(SingleWikiaApplication instance,
      SingleWikiaTrackerInitializer trackerInitializer) {
    instance.trackerInitializer = trackerInitializer;
  }

  public static void injectGeoContinentCodeProvider(SingleWikiaApplication instance,
      GeoContinentCodeProvider geoContinentCodeProvider) {
    // The object stored here receives the continent code and EEA flag when the application's
    // country lookup returns a result.
    instance.geoContinentCodeProvider = geoContinentCodeProvider;
  }
}
