/*
 * Builds the application's object graph with Dagger. A Builder takes the app and HTTP modules, and
 * optionally a GDPR module, and the constructor wires the app-level providers once in initialize.
 * Many of those providers are wrapped in DoubleCheck, so one instance is shared for the life of
 * this component. Inner builder/Impl pairs form components for single activities, fragments and
 * sessions; as inner classes they read the outer provider fields directly and keep state only
 * where they need a module. The application is injected with two maps, keyed by activity or
 * fragment class, of providers for their component builders, and with the session managers that
 * build the discussion, wiki and user session components.
 */
package com.cydanix.singlewikia.di.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.GdprDialogProvider;
import com.midelin.gdpr.GdprManager;
import com.midelin.gdpr.TrackingDataPreferences;
import com.midelin.gdpr.link.LinkHandler;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.service.HomeSocialFeedService;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.api.util.WikiDomainConverter;
import com.cydanix.api.util.WikiDomainConverter_Factory;
import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.fab.FabActionTracker;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.jwplayer.JwPlayerActivity;
import com.cydanix.commons.jwplayer.JwPlayerActivityComponent;
import com.cydanix.commons.jwplayer.JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerPresenterFactory;
import com.cydanix.commons.jwplayer.JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerVideoSelectorFactory;
import com.cydanix.commons.jwplayer.JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwRequestProviderFactory;
import com.cydanix.commons.jwplayer.JwPlayerActivityComponent_JwPlayerActivityModule_ProvideVideoTrackerFactory;
import com.cydanix.commons.jwplayer.JwPlayerActivity_MembersInjector;
import com.cydanix.commons.jwplayer.JwPlayerPresenter;
import com.cydanix.commons.jwplayer.JwPlayerVideoSelector;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.following.DiscussionFollowRequester;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.following.FollowManager_Factory;
import com.cydanix.discussions.following.FollowingTooltipPreferences;
import com.cydanix.discussions.following.FollowingTooltipPreferences_Factory;
import com.cydanix.discussions.helper.ModerationRequestCallableFactory;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.ModerationStateManager_Factory;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadListTypeStorage_Factory;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage_Factory;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryListRequestProvider;
import com.cydanix.discussions.java.categories.CategoryListRequestProvider_Factory;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.categories.CategoryStorage;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory_Factory;
import com.cydanix.discussions.java.presenter.CategorySelectionPresenter;
import com.cydanix.discussions.session.DiscussionSessionComponent;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.session.DiscussionSessionManager_Factory;
import com.cydanix.discussions.session.DiscussionSessionModule;
import com.cydanix.discussions.session.DiscussionSessionModule_ProvideFollowRequesterFactory;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.ui.DiscussionsActivity_MembersInjector;
import com.cydanix.discussions.ui.postlist.PostListFragment;
import com.cydanix.discussions.ui.postlist.PostListFragmentComponent;
import com.cydanix.discussions.ui.postlist.PostListFragment_MembersInjector;
import com.cydanix.discussions.ui.reply.ReplyFragment;
import com.cydanix.discussions.ui.reply.ReplyFragmentComponent;
import com.cydanix.discussions.ui.reply.ReplyFragment_MembersInjector;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment_MembersInjector;
import com.cydanix.discussions.ui.selection.SelectionFragmentComponent;
import com.cydanix.discussions.ui.selection.SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;
import com.cydanix.discussions.ui.tab.ThreadTabFragmentComponent;
import com.cydanix.discussions.ui.tab.ThreadTabFragment_MembersInjector;
import com.cydanix.discussions.ui.threadlist.BaseThreadListFragment_MembersInjector;
import com.cydanix.discussions.ui.threadlist.DiscussionsActivityComponent;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragmentComponent;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment_MembersInjector;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment;
import com.cydanix.discussions.ui.threadlist.ThreadListFragmentComponent;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment_MembersInjector;
import com.cydanix.library.GdprInfoProvider;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.profile.AvatarImageResizer;
import com.cydanix.library.profile.AvatarImageResizer_Factory;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.profile.ProfileManager_Factory;
import com.cydanix.library.profile.ProfileService;
import com.cydanix.library.profile.ProfileService_Factory;
import com.cydanix.library.profile.ProfileUpdater;
import com.cydanix.library.profile.ProfileUpdater_Factory;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticleActivityComponent;
import com.cydanix.library.ui.ArticleActivity_MembersInjector;
import com.cydanix.library.ui.ArticleFragment;
import com.cydanix.library.ui.ArticleFragmentComponent;
import com.cydanix.library.ui.ArticleFragment_MembersInjector;
import com.cydanix.library.ui.LoginFragment;
import com.cydanix.library.ui.LoginFragment_MembersInjector;
import com.cydanix.library.ui.VideoListFragment;
import com.cydanix.library.ui.VideoListFragment_MembersInjector;
import com.cydanix.library.ui.VideoPagerFragment;
import com.cydanix.library.ui.VideoPagerFragment_MembersInjector;
import com.cydanix.library.ui.connect.ConnectActivity;
import com.cydanix.library.ui.connect.ConnectActivityComponent;
import com.cydanix.library.ui.connect.ConnectActivity_MembersInjector;
import com.cydanix.library.ui.connect.ConnectFragment;
import com.cydanix.library.ui.connect.ConnectFragmentComponent;
import com.cydanix.library.ui.connect.ConnectFragment_MembersInjector;
import com.cydanix.library.ui.connect.GoogleApiClientProvider;
import com.cydanix.library.ui.connect.GoogleClientId;
import com.cydanix.library.ui.di.LoginFragmentComponent;
import com.cydanix.library.ui.di.VideoListFragmentComponent;
import com.cydanix.library.ui.di.VideoPagerFragmentComponent;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragment;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragmentComponent;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragment_MembersInjector;
import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;
import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.library.ui.search.SearchMenuActivity;
import com.cydanix.library.ui.search.SearchMenuActivityComponent;
import com.cydanix.library.ui.search.SearchMenuActivity_MembersInjector;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.ui.splash.ImageStorage;
import com.cydanix.library.ui.splash.WikiDetailsProvider;
import com.cydanix.library.ui.splash.WikiDetailsProvider_Factory;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.login.helper.ProfileStorage_Factory;
import com.cydanix.singlewikia.actions.factory.DeeplinkActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.app.SingleWikiaApplication_MembersInjector;
import com.cydanix.singlewikia.config.ServicesUrlProvider;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.deeplink.DeepLinkParser;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.di.SplashActivityComponent;
import com.cydanix.singlewikia.di.home.HomeActivityComponent;
import com.cydanix.singlewikia.di.home.NotificationsFragmentComponent;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideAuthInterceptorFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideCacheFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideGlideOkHttpFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideImageCacheFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideOkHttpFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideRetrofitFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvideWikiaServicesOkHttpFactory;
import com.cydanix.singlewikia.di.http.OkHttpModule_ProvidesServicesUrlProviderFactory;
import com.cydanix.singlewikia.di.profile.ProfileActivityComponent;
import com.cydanix.singlewikia.di.session.UserSessionComponent;
import com.cydanix.singlewikia.di.session.UserSessionManager;
import com.cydanix.singlewikia.di.session.UserSessionManager_Factory;
import com.cydanix.singlewikia.di.session.UserSessionModule;
import com.cydanix.singlewikia.di.session.UserSessionModule_ProvideUnreadNotificationManagerFactory;
import com.cydanix.singlewikia.di.session.WikiDataVerifier;
import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.di.session.WikiSessionModule;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideArticleHistoryStorageFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSuggestionCacheFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideSuggestionRequestProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesLoaderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesPreferencesFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesRequestProviderFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideTopArticlesStorageFactory;
import com.cydanix.singlewikia.di.session.WikiSessionModule_ProvideWikiDataVerifierFactory;
import com.cydanix.singlewikia.di.settings.SettingsFragmentComponent;
import com.cydanix.singlewikia.gdpr.GdprModule;
import com.cydanix.singlewikia.gdpr.GdprModule_CountryPreferencesFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideBeaconIdManagerFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideContinentCodeProviderFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideGdprActionHandlerFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideGdprCookieManagerFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideGdprDialogProviderFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideGdprInfoProviderFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideGdprManagerFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideGdprTrackerFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideLinkClickHandlerFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideOnboardingGdprManagerFactory;
import com.cydanix.singlewikia.gdpr.GdprModule_ProvideTrackingDataPreferencesFactory;
import com.cydanix.singlewikia.gdpr.GeoContinentCodeProvider;
import com.cydanix.singlewikia.gdpr.OnboardingGdprManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager_Factory;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ConfigHelper_Factory;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.notifications.NotificationCounter;
import com.cydanix.singlewikia.notifications.NotificationsFragment;
import com.cydanix.singlewikia.notifications.NotificationsFragment_MembersInjector;
import com.cydanix.singlewikia.notifications.NotificationsLoader;
import com.cydanix.singlewikia.notifications.NotificationsMarker;
import com.cydanix.singlewikia.notifications.NotificationsMarker_Factory;
import com.cydanix.singlewikia.notifications.NotificationsPresenter;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider;
import com.cydanix.singlewikia.notifications.NotificationsRequestProvider_Factory;
import com.cydanix.singlewikia.notifications.NotificationsUrlHelper_Factory;
import com.cydanix.singlewikia.search.ArticleHistoryStorage;
import com.cydanix.singlewikia.search.SearchFragment;
import com.cydanix.singlewikia.search.SearchFragment_MembersInjector;
import com.cydanix.singlewikia.search.SearchLandingAdapterItemProvider;
import com.cydanix.singlewikia.search.SearchPresenter;
import com.cydanix.singlewikia.search.SuggestionAdapterItemProvider;
import com.cydanix.singlewikia.search.SuggestionRequestProvider;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory;
import com.cydanix.singlewikia.search.toparticles.TopArticlesLoader;
import com.cydanix.singlewikia.search.toparticles.TopArticlesRequestProvider;
import com.cydanix.singlewikia.search.toparticles.TopArticlesSharedPreferences;
import com.cydanix.singlewikia.search.toparticles.TopArticlesStorage;
import com.cydanix.singlewikia.social.HomeModuleDataProvider;
import com.cydanix.singlewikia.social.HomeModuleDataProvider_Factory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ActionHandlerFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_FeedRequestProviderFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideAdapterFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideConnectionErrorViewHolderManagerFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideHomeSocialFeedServiceFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadErrorViewHolderManagerFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreErrorViewHolderManagerFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreViewHolderManagerFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadViewHolderManagerFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePostViewHolderManagerFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePresenterFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent_HomeSocialFeedModule_ProvideSocialFeedProviderFactory;
import com.cydanix.singlewikia.social.HomeSocialFeedFragment;
import com.cydanix.singlewikia.social.HomeSocialFeedFragment_MembersInjector;
import com.cydanix.singlewikia.social.HomeSocialFeedPresenter;
import com.cydanix.singlewikia.social.HomeSocialFeedTracker_Factory;
import com.cydanix.singlewikia.social.SocialFeedLoader_Factory;
import com.cydanix.singlewikia.social.api.FeedConverter_Factory;
import com.cydanix.singlewikia.social.api.FeedRequestProvider;
import com.cydanix.singlewikia.social.api.SocialFeedProvider;
import com.cydanix.singlewikia.social.model.PostTypeParser_Factory;
import com.cydanix.singlewikia.tracking.SingleWikiaTrackerInitializer;
import com.cydanix.singlewikia.tracking.SingleWikiaTrackerInitializer_Factory;
import com.cydanix.singlewikia.ui.DeepLinkLoadActivity;
import com.cydanix.singlewikia.ui.DeepLinkLoadActivity_MembersInjector;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity_MembersInjector;
import com.cydanix.singlewikia.ui.OnboardingActivity;
import com.cydanix.singlewikia.ui.OnboardingActivity_MembersInjector;
import com.cydanix.singlewikia.ui.SettingsFragment;
import com.cydanix.singlewikia.ui.SettingsFragment_MembersInjector;
import com.cydanix.singlewikia.ui.WikiModuleFragment;
import com.cydanix.singlewikia.ui.WikiModuleFragmentComponent;
import com.cydanix.singlewikia.ui.WikiModuleFragment_MembersInjector;
import com.cydanix.singlewikia.ui.bottombar.BottomBarManager;
import com.cydanix.singlewikia.ui.bottombar.HomeBottomBarProvider;
import com.cydanix.singlewikia.ui.di.DeepLinkLoadActivityComponent;
import com.cydanix.singlewikia.ui.di.DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_DeeplinkActionFactoryFactory;
import com.cydanix.singlewikia.ui.di.DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDataProviderFactory;
import com.cydanix.singlewikia.ui.di.DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDeepLinkParserFactory;
import com.cydanix.singlewikia.ui.di.DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideModulesHelperFactory;
import com.cydanix.singlewikia.ui.di.OnboardingActivityComponent;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragmentComponent;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment_MembersInjector;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragment;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragmentComponent;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragment_MembersInjector;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;
import com.cydanix.singlewikia.ui.profile.ProfileActivity_MembersInjector;
import com.cydanix.singlewikia.ui.splash.SplashActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity_MembersInjector;
import com.cydanix.singlewikia.util.BeaconIdManager;
import com.cydanix.singlewikia.util.LaunchCounter;
import com.cydanix.singlewikia.util.LaunchCounter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Unchecked and raw-type warnings are suppressed because the two builder maps store values such as
 * Provider<SplashActivityComponent.Builder> under the wider Provider<ActivityComponentBuilder> or
 * Provider<FragmentComponentBuilder> value types through raw casts. The class implements
 * AppComponent, so its public accessors and inject method form the contract the rest of the app
 * sees.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // This field and the builder-provider fields down to postListFragmentComponentBuilderProvider
  // hold anonymous providers set in initialize. Each get() returns a new inner builder, so every
  // lookup yields a separate builder. The activity ones feed the activity map and the fragment
  // ones feed the fragment map.
  private Provider<SplashActivityComponent.Builder> splashActivityComponentBuilderProvider;

  // Filed under HomeWikiActivity.class in the activity map, so the key class and the component
  // name differ. A lookup by HomeWikiActivity yields this HomeActivityComponent builder.
  private Provider<HomeActivityComponent.Builder> homeActivityComponentBuilderProvider;

  private Provider<OnboardingActivityComponent.Builder> onboardingActivityComponentBuilderProvider;

  private Provider<DiscussionsActivityComponent.Builder> discussionsActivityComponentBuilderProvider;

  private Provider<ProfileActivityComponent.Builder> profileActivityComponentBuilderProvider;

  private Provider<ArticleActivityComponent.Builder> articleActivityComponentBuilderProvider;

  private Provider<ConnectActivityComponent.Builder> connectActivityComponentBuilderProvider;

  private Provider<SearchMenuActivityComponent.Builder> searchMenuActivityComponentBuilderProvider;

  // Its builder refuses to build until a JwPlayerActivityModule has been supplied, unlike most
  // activity builders here.
  private Provider<JwPlayerActivityComponent.Builder> jwPlayerActivityComponentBuilderProvider;

  // Its builder also needs its module set before build(), because the deep-link parser, modules
  // helper and action factory all come from that module.
  private Provider<DeepLinkLoadActivityComponent.Builder> deepLinkLoadActivityComponentBuilderProvider;

  private Provider<MyContentProfileFragmentComponent.Builder> myContentProfileFragmentComponentBuilderProvider;

  private Provider<HomeDiscussionsFragmentComponent.Builder> homeDiscussionsFragmentComponentBuilderProvider;

  // Filed under SearchFragment.class in the fragment map, although the component is named
  // NewSearchFragmentComponent.
  private Provider<NewSearchFragmentComponent.Builder> newSearchFragmentComponentBuilderProvider;

  private Provider<ConnectFragmentComponent.Builder> connectFragmentComponentBuilderProvider;

  private Provider<InviteFriendsFragmentComponent.Builder> inviteFriendsFragmentComponentBuilderProvider;

  private Provider<NotificationsFragmentComponent.Builder> notificationsFragmentComponentBuilderProvider;

  private Provider<SettingsFragmentComponent.Builder> settingsFragmentComponentBuilderProvider;

  // Filed under HomeSocialFeedFragment.class. This component builds its own feed pipeline, unlike
  // most fragment components, which only read outer singletons.
  private Provider<HomeSocialFeedComponent.Builder> homeSocialFeedComponentBuilderProvider;

  private Provider<WikiModuleFragmentComponent.Builder> wikiModuleFragmentComponentBuilderProvider;

  private Provider<VideoPagerFragmentComponent.Builder> videoPagerFragmentComponentBuilderProvider;

  private Provider<VideoListFragmentComponent.Builder> videoListFragmentComponentBuilderProvider;

  private Provider<LoginFragmentComponent.Builder> loginFragmentComponentBuilderProvider;

  private Provider<ArticleFragmentComponent.Builder> articleFragmentComponentBuilderProvider;

  // Filed under CategorySelectionFragment.class. Its builder requires a SelectionFragmentModule
  // before build().
  private Provider<SelectionFragmentComponent.Builder> selectionFragmentComponentBuilderProvider;

  private Provider<ReplyFragmentComponent.Builder> replyFragmentComponentBuilderProvider;

  private Provider<ThreadListFragmentComponent.Builder> threadListFragmentComponentBuilderProvider;

  private Provider<FollowingThreadListFragmentComponent.Builder> followingThreadListFragmentComponentBuilderProvider;

  private Provider<ThreadTabFragmentComponent.Builder> threadTabFragmentComponentBuilderProvider;

  private Provider<PostListFragmentComponent.Builder> postListFragmentComponentBuilderProvider;

  // App-wide single ComponentStateManager, built by AppModule and handed to the application at
  // injection.
  private Provider<ComponentStateManager> provideComponentStateManagerProvider;

  // Passed as a provider to DiscussionSessionManager rather than used directly. It must therefore
  // exist before that manager's factory is created in initialize.
  private Provider<DiscussionSessionComponent.Builder> sessionComponentBuilderProvider;

  // Scoped application context; most other providers take it, so it is set before them.
  private Provider<Context> provideApplicationContextProvider;

  // Single WikiPreferences instance. WikiData, the deep-link parser and HomeWikiActivity read from
  // it.
  private Provider<WikiPreferences> provideWikiPreferencesProvider;

  // Kept as the concrete factory type because it is not wrapped in DoubleCheck. Each get() goes
  // back to the factory instead of returning a cached WikiData.
  private AppModule_ProvideWikiDataFactory provideWikiDataProvider;

  // Unscoped like the WikiData factory it is built on. It is passed to the discussion session
  // manager, the image provider and the user-session notification objects.
  private AppModule_ProvideSiteIdFactory provideSiteIdProvider;

  // One DiscussionSessionManager for the app. It is injected into the application and into the
  // discussion fragments, and returned by sessionManager().
  private Provider<DiscussionSessionManager> discussionSessionManagerProvider;

  private Provider<WikiSessionComponent.Builder> wikiSessionComponentBuilderProvider;

  // One WikiSessionManager, made by AppModule from the wiki session builder provider. The
  // article-viewed callback and the search presenter also depend on it.
  private Provider<WikiSessionManager> wikiSessionManagerProvider;

  // Single account manager built from the context. It is injected into the application, several
  // activities and the discussion fragments, and used by ProfileManager and the tracker
  // initializer.
  private Provider<WikiaAccountManager> provideWikiAccountManagerProvider;

  private Provider<UserSessionComponent.Builder> userSessionComponentBuilderProvider;

  // One UserSessionManager. It is shared by the application, HomeWikiActivity and every
  // notifications loader and presenter.
  private Provider<UserSessionManager> userSessionManagerProvider;

  // A single HTTP Cache shared by the general OkHttp client and the services client.
  private Provider<Cache> provideCacheProvider;

  // General-purpose OkHttp client over the shared cache. The application and WikiDetailsProvider
  // receive it.
  private Provider<OkHttpClient> provideOkHttpProvider;

  private Provider<ProfileStorage> profileStorageProvider;

  private Provider<ProfileService> profileServiceProvider;

  private Provider<AvatarImageResizer> avatarImageResizerProvider;

  private Provider<ProfileUpdater> profileUpdaterProvider;

  // Single SchedulerProvider used by nearly every presenter, loader and manager in this graph.
  private Provider<SchedulerProvider> provideAndroidSchedulersProvider;

  // Single ProfileManager whose dependency chain is profile storage, profile service, avatar
  // resizer, updater and account manager.
  private Provider<ProfileManager> profileManagerProvider;

  // Tracking preferences singleton. It is read by the tracker initializer, beacon manager, GDPR
  // manager, dialog provider, splash activity and settings fragment.
  private Provider<TrackingDataPreferences> provideTrackingDataPreferencesProvider;

  private Provider<SingleWikiaTrackerInitializer> singleWikiaTrackerInitializerProvider;

  private Provider<CountryPreferences> countryPreferencesProvider;

  // Continent code source built on stored country preferences. It is shared by GDPR, onboarding,
  // settings and the application.
  private Provider<GeoContinentCodeProvider> provideContinentCodeProvider;

  private Provider<CategoryStorage> provideCategoryStorageProvider;

  private Provider<CategoryListRequestProvider> categoryListRequestProvider;

  private Provider<DefaultCategoryListObservableFactory> defaultCategoryListObservableFactoryProvider;

  // Single CategoryManager. It is returned by categoryManager() and injected into most discussion
  // fragments and HomeWikiActivity.
  private Provider<CategoryManager> provideCategoryManagerProvider;

  private Provider<InviteFriendsModalManager> inviteFriendsModalManagerProvider;

  // Holds the InviteFriendsBridge that AppModule builds from the invite-friends modal manager.
  private Provider<InviteFriendsBridge> provideInviteFriendsIntentProvider;

  // Separate cache for image loading, kept apart from the HTTP cache used by the API clients.
  private Provider<Cache> provideImageCacheProvider;

  // OkHttp client for Glide, built on the image cache and exposed through provideGlideOkHttp().
  private Provider<OkHttpClient> provideGlideOkHttpProvider;

  // Single ConfigHelper. It is read by the home module data provider, the FAB and bottom bar
  // managers and the splash and home activities.
  private Provider<ConfigHelper> configHelperProvider;

  private Provider<HomeModuleDataProvider> homeModuleDataProvider;

  private Provider<GdprActionHandler> provideGdprActionHandlerProvider;

  private Provider<GdprManager> provideGdprManagerProvider;

  // App-wide notifier that every discussion session passes into its FollowManager.
  private Provider<PostStateChangedNotifier> postStateChangedNotifierProvider;

  private Provider<ModerationRequestCallableFactory> provideModerationRequestCallableFactoryProvider;

  // Single UI executor, shared by every ModerationStateManager across discussion sessions.
  private Provider<Executor> provideUiExecutorProvider;

  // One Gson instance, reused by Retrofit and by the wiki session's top-articles and history
  // storages.
  private Provider<Gson> provideGsonProvider;

  // Network state source shared by the notifications request provider, the social feed loader and
  // the video player presenter.
  private Provider<NetworkStateProvider> provideNetworkStateProvider;

  // Shared by per-fragment notifications loaders and by each user session's counter and marker.
  private Provider<NotificationsRequestProvider> notificationsRequestProvider;

  private Provider<LaunchCounter> launchCounterProvider;

  private Provider<ImageStorage> provideImageStorageProvider;

  private Provider<WikiDetailsProvider> wikiDetailsProvider;

  // Scoped image provider built from the site id, image storage, schedulers and wiki details
  // provider. The splash activity and connect fragment receive it.
  private Provider<ImageProvider> provideImageProvider;

  private Provider<ThreadsSortTypeStorage> threadsSortTypeStorageProvider;

  private Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

  private Provider<LinkHandler> provideLinkClickHandlerProvider;

  // HomeWikiActivity and OnboardingActivity receive this Provider itself rather than an instance,
  // so the dialog provider is created on their first get().
  private Provider<GdprDialogProvider> provideGdprDialogProvider;

  private Provider<SearchIntentProvider> provideSearchIntentProvider;

  private Provider<ArticleViewedCallback> provideArticleViewedCallbackProvider;

  private Provider<DiscussionActionHandler> provideDiscussionActionHandlerProvider;

  private Provider<GoogleClientId> provideGoogleClientIdProvider;

  private Provider<InviteFriendsLinkGenerator> provideInviteFriendsLinkGeneratorProvider;

  // Concrete factory type because it is unscoped. It is used only to build the services OkHttp
  // client.
  private OkHttpModule_ProvideAuthInterceptorFactory provideAuthInterceptorProvider;

  // API client that adds the auth interceptor on top of the shared HTTP cache. Retrofit is built
  // on it.
  private Provider<OkHttpClient> provideWikiaServicesOkHttpProvider;

  private Provider<ServicesUrlProvider> providesServicesUrlProvider;

  // Single Retrofit over the services client. The home social feed service is created from it.
  private Provider<Retrofit> provideRetrofitProvider;

  // Unscoped domain helper factory; its only use is feeding the share URL factory below.
  private AppModule_ProvideDomainHelperFactory provideDomainHelperProvider;

  // Unscoped share URL factory. Only the social-feed action handler uses it; direct injections
  // call getShareUrlGenerator() instead.
  private AppModule_ProvideShareUrlGeneratorFactory provideShareUrlGeneratorProvider;

  private Provider<FollowingTooltipPreferences> followingTooltipPreferencesProvider;

  // One thread cache for the app, shared by every ThreadListFragment and
  // FollowingThreadListFragment injection.
  private Provider<com.cydanix.discussions.java.cache.Cache<com.cydanix.api.model.discussion.Thread>> provideThreadCacheProvider;

  // One post cache for the app, shared by every PostListFragment injection.
  private Provider<com.cydanix.discussions.java.cache.Cache<Post>> providePostCacheProvider;

  // Read by the helper methods that call AppModule directly. It is assigned in initialize after
  // most providers have been created.
  private AppModule appModule;

  // Read by the GDPR helper methods and by beaconIdManager(). It holds the default module when the
  // builder got none.
  private GdprModule gdprModule;

  // Unscoped beacon ID factory. HomeWikiActivity receives it as a provider, and the GDPR action
  // handler takes it as a dependency.
  private GdprModule_ProvideBeaconIdManagerFactory provideBeaconIdManagerProvider;

  private GdprModule_ProvideGdprCookieManagerFactory provideGdprCookieManagerProvider;

  // Unscoped GDPR tracker factory, used only as an input to the dialog provider.
  private GdprModule_ProvideGdprTrackerFactory provideGdprTrackerProvider;

  // All provider wiring happens here, so every provider field is set before any accessor, inject
  // method or subcomponent can run.
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  // Callers set appModule and okHttpModule, optionally gdprModule, then call build().
  public static Builder builder() {
    return new Builder();
  }

  // Builds a new immutable map on each call, with ten activity classes as keys and their builder
  // providers as values. The raw (Provider) casts are needed because Java generics are invariant:
  // Provider<HomeActivityComponent.Builder> cannot be assigned to
  // Provider<ActivityComponentBuilder> without one. ImmutableMap rejects duplicate keys at
  // build(), so registering an activity twice fails at this point.
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Activity>, Provider<ActivityComponentBuilder>> getMapOfClassOfAndProviderOfActivityComponentBuilder() {
    return ImmutableMap.<Class<? extends Activity>, Provider<ActivityComponentBuilder>>builder().put(SplashActivity.class, (Provider) splashActivityComponentBuilderProvider).put(HomeWikiActivity.class, (Provider) homeActivityComponentBuilderProvider).put(OnboardingActivity.class, (Provider) onboardingActivityComponentBuilderProvider).put(DiscussionsActivity.class, (Provider) discussionsActivityComponentBuilderProvider).put(ProfileActivity.class, (Provider) profileActivityComponentBuilderProvider).put(ArticleActivity.class, (Provider) articleActivityComponentBuilderProvider).put(ConnectActivity.class, (Provider) connectActivityComponentBuilderProvider).put(SearchMenuActivity.class, (Provider) searchMenuActivityComponentBuilderProvider).put(JwPlayerActivity.class, (Provider) jwPlayerActivityComponentBuilderProvider).put(DeepLinkLoadActivity.class, (Provider) deepLinkLoadActivityComponentBuilderProvider).build();
  }

  // Same pattern for nineteen fragment classes. Some keys and component names differ:
  // SearchFragment maps to the NewSearchFragmentComponent builder, CategorySelectionFragment to
  // SelectionFragmentComponent and HomeSocialFeedFragment to HomeSocialFeedComponent. Renaming or
  // adding a fragment class means editing its entry here.
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Fragment>, Provider<FragmentComponentBuilder>> getMapOfClassOfAndProviderOfFragmentComponentBuilder() {
    return ImmutableMap.<Class<? extends Fragment>, Provider<FragmentComponentBuilder>>builder().put(MyContentProfileFragment.class, (Provider) myContentProfileFragmentComponentBuilderProvider).put(HomeDiscussionsFragment.class, (Provider) homeDiscussionsFragmentComponentBuilderProvider).put(SearchFragment.class, (Provider) newSearchFragmentComponentBuilderProvider).put(ConnectFragment.class, (Provider) connectFragmentComponentBuilderProvider).put(InviteFriendsFragment.class, (Provider) inviteFriendsFragmentComponentBuilderProvider).put(NotificationsFragment.class, (Provider) notificationsFragmentComponentBuilderProvider).put(SettingsFragment.class, (Provider) settingsFragmentComponentBuilderProvider).put(HomeSocialFeedFragment.class, (Provider) homeSocialFeedComponentBuilderProvider).put(WikiModuleFragment.class, (Provider) wikiModuleFragmentComponentBuilderProvider).put(VideoPagerFragment.class, (Provider) videoPagerFragmentComponentBuilderProvider).put(VideoListFragment.class, (Provider) videoListFragmentComponentBuilderProvider).put(LoginFragment.class, (Provider) loginFragmentComponentBuilderProvider).put(ArticleFragment.class, (Provider) articleFragmentComponentBuilderProvider).put(CategorySelectionFragment.class, (Provider) selectionFragmentComponentBuilderProvider).put(ReplyFragment.class, (Provider) replyFragmentComponentBuilderProvider).put(ThreadListFragment.class, (Provider) threadListFragmentComponentBuilderProvider).put(FollowingThreadListFragment.class, (Provider) followingThreadListFragmentComponentBuilderProvider).put(ThreadTabFragment.class, (Provider) threadTabFragmentComponentBuilderProvider).put(PostListFragment.class, (Provider) postListFragmentComponentBuilderProvider).build();
  }

  // Nothing is cached at this level: each call asks AppModule for a FabManager with the single
  // ConfigHelper. HomeWikiActivity, DiscussionsActivity, HomeSocialFeedFragment,
  // WikiModuleFragment and VideoPagerFragment each call it during their own injection. It reads
  // appModule, which initialize assigns late; no line in initialize calls this method, so the
  // field is set by then.
  private FabManager getFabManager() {
    return AppModule_ProvideFabVisibilityManagerFactory.proxyProvideFabVisibilityManager(appModule, configHelperProvider.get());
  }

  // Assembled per call from the single continent-code provider, GdprManager and scheduler
  // provider; OnboardingActivity's injection is its only caller.
  private OnboardingGdprManager getOnboardingGdprManager() {
    return GdprModule_ProvideOnboardingGdprManagerFactory.proxyProvideOnboardingGdprManager(gdprModule, provideContinentCodeProvider.get(), provideGdprManagerProvider.get(), provideAndroidSchedulersProvider.get());
  }

  // Recomputed on each call from the single WikiPreferences instead of cached. The site id helper
  // and the search presenter therefore receive a WikiData built when they are injected.
  private WikiData getWikiData() {
    return AppModule_ProvideWikiDataFactory.proxyProvideWikiData(appModule, provideWikiPreferencesProvider.get());
  }

  // Chains through getWikiData(), so ConnectActivity and each NotificationsLoader get the site id
  // string computed at their own injection. They receive a plain value, not a provider.
  private String getSiteIdString() {
    return AppModule_ProvideSiteIdFactory.proxyProvideSiteId(appModule, getWikiData());
  }

  // Creates a new WikiDomainConverter for each call. DeepLinkLoadActivity's injection reaches this
  // method three times: directly, through the parser and through the action factory.
  private DomainHelper getDomainHelper() {
    return AppModule_ProvideDomainHelperFactory.proxyProvideDomainHelper(appModule, provideApplicationContextProvider.get(), new WikiDomainConverter());
  }

  // Built per call on a fresh DomainHelper and converter. Each fragment injection that takes a
  // ShareUrlGenerator gets its own.
  private ShareUrlGenerator getShareUrlGenerator() {
    return AppModule_ProvideShareUrlGeneratorFactory.proxyProvideShareUrlGenerator(appModule, getDomainHelper(), new WikiDomainConverter());
  }

  // Assembled per call from the shared GdprManager and continent-code provider; VideoListFragment
  // and LoginFragment receive it.
  private GdprInfoProvider getGdprInfoProvider() {
    return GdprModule_ProvideGdprInfoProviderFactory.proxyProvideGdprInfoProvider(gdprModule, provideGdprManagerProvider.get(), provideContinentCodeProvider.get());
  }

  // Order matters in this method. Each factory's create() receives the provider fields as they
  // stand at that moment, so a field passed on later must already be assigned. For example, the
  // context provider precedes the WikiPreferences provider, which precedes the WikiData factory,
  // which precedes the site id factory. A field used before its assignment would reach the factory
  // as null.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The builder providers are anonymous classes because they only construct inner builders.
    // Those builders capture this component as their enclosing instance, which is how every
    // subcomponent reads the outer fields.
    this.splashActivityComponentBuilderProvider = new Provider<SplashActivityComponent.Builder>() {
      @Override
      public SplashActivityComponent.Builder get() {
        return new SplashActivityComponentBuilder();
      }
    };
    this.homeActivityComponentBuilderProvider = new Provider<HomeActivityComponent.Builder>() {
      @Override
      public HomeActivityComponent.Builder get() {
        return new HomeActivityComponentBuilder();
      }
    };
    this.onboardingActivityComponentBuilderProvider = new Provider<OnboardingActivityComponent.Builder>() {
      @Override
      public OnboardingActivityComponent.Builder get() {
        return new OnboardingActivityComponentBuilder();
      }
    };
    this.discussionsActivityComponentBuilderProvider = new Provider<DiscussionsActivityComponent.Builder>() {
      @Override
      public DiscussionsActivityComponent.Builder get() {
        return new DiscussionsActivityComponentBuilder();
      }
    };
    this.profileActivityComponentBuilderProvider = new Provider<ProfileActivityComponent.Builder>() {
      @Override
      public ProfileActivityComponent.Builder get() {
        return new ProfileActivityComponentBuilder();
      }
    };
    this.articleActivityComponentBuilderProvider = new Provider<ArticleActivityComponent.Builder>() {
      @Override
      public ArticleActivityComponent.Builder get() {
        return new ArticleActivityComponentBuilder();
      }
    };
    this.connectActivityComponentBuilderProvider = new Provider<ConnectActivityComponent.Builder>() {
      @Override
      public ConnectActivityComponent.Builder get() {
        return new ConnectActivityComponentBuilder();
      }
    };
    this.searchMenuActivityComponentBuilderProvider = new Provider<SearchMenuActivityComponent.Builder>() {
      @Override
      public SearchMenuActivityComponent.Builder get() {
        return new SearchMenuActivityComponentBuilder();
      }
    };
    this.jwPlayerActivityComponentBuilderProvider = new Provider<JwPlayerActivityComponent.Builder>() {
      @Override
      public JwPlayerActivityComponent.Builder get() {
        return new JwPlayerActivityComponentBuilder();
      }
    };
    this.deepLinkLoadActivityComponentBuilderProvider = new Provider<DeepLinkLoadActivityComponent.Builder>() {
      @Override
      public DeepLinkLoadActivityComponent.Builder get() {
        return new DeepLinkLoadActivityComponentBuilder();
      }
    };
    this.myContentProfileFragmentComponentBuilderProvider = new Provider<MyContentProfileFragmentComponent.Builder>() {
      @Override
      public MyContentProfileFragmentComponent.Builder get() {
        return new MyContentProfileFragmentComponentBuilder();
      }
    };
    this.homeDiscussionsFragmentComponentBuilderProvider = new Provider<HomeDiscussionsFragmentComponent.Builder>() {
      @Override
      public HomeDiscussionsFragmentComponent.Builder get() {
        return new HomeDiscussionsFragmentComponentBuilder();
      }
    };
    this.newSearchFragmentComponentBuilderProvider = new Provider<NewSearchFragmentComponent.Builder>() {
      @Override
      public NewSearchFragmentComponent.Builder get() {
        return new NewSearchFragmentComponentBuilder();
      }
    };
    this.connectFragmentComponentBuilderProvider = new Provider<ConnectFragmentComponent.Builder>() {
      @Override
      public ConnectFragmentComponent.Builder get() {
        return new ConnectFragmentComponentBuilder();
      }
    };
    this.inviteFriendsFragmentComponentBuilderProvider = new Provider<InviteFriendsFragmentComponent.Builder>() {
      @Override
      public InviteFriendsFragmentComponent.Builder get() {
        return new InviteFriendsFragmentComponentBuilder();
      }
    };
    this.notificationsFragmentComponentBuilderProvider = new Provider<NotificationsFragmentComponent.Builder>() {
      @Override
      public NotificationsFragmentComponent.Builder get() {
        return new NotificationsFragmentComponentBuilder();
      }
    };
    this.settingsFragmentComponentBuilderProvider = new Provider<SettingsFragmentComponent.Builder>() {
      @Override
      public SettingsFragmentComponent.Builder get() {
        return new SettingsFragmentComponentBuilder();
      }
    };
    this.homeSocialFeedComponentBuilderProvider = new Provider<HomeSocialFeedComponent.Builder>() {
      @Override
      public HomeSocialFeedComponent.Builder get() {
        return new HomeSocialFeedComponentBuilder();
      }
    };
    this.wikiModuleFragmentComponentBuilderProvider = new Provider<WikiModuleFragmentComponent.Builder>() {
      @Override
      public WikiModuleFragmentComponent.Builder get() {
        return new WikiModuleFragmentComponentBuilder();
      }
    };
    this.videoPagerFragmentComponentBuilderProvider = new Provider<VideoPagerFragmentComponent.Builder>() {
      @Override
      public VideoPagerFragmentComponent.Builder get() {
        return new VideoPagerFragmentComponentBuilder();
      }
    };
    this.videoListFragmentComponentBuilderProvider = new Provider<VideoListFragmentComponent.Builder>() {
      @Override
      public VideoListFragmentComponent.Builder get() {
        return new VideoListFragmentComponentBuilder();
      }
    };
    this.loginFragmentComponentBuilderProvider = new Provider<LoginFragmentComponent.Builder>() {
      @Override
      public LoginFragmentComponent.Builder get() {
        return new LoginFragmentComponentBuilder();
      }
    };
    this.articleFragmentComponentBuilderProvider = new Provider<ArticleFragmentComponent.Builder>() {
      @Override
      public ArticleFragmentComponent.Builder get() {
        return new ArticleFragmentComponentBuilder();
      }
    };
    this.selectionFragmentComponentBuilderProvider = new Provider<SelectionFragmentComponent.Builder>() {
      @Override
      public SelectionFragmentComponent.Builder get() {
        return new SelectionFragmentComponentBuilder();
      }
    };
    this.replyFragmentComponentBuilderProvider = new Provider<ReplyFragmentComponent.Builder>() {
      @Override
      public ReplyFragmentComponent.Builder get() {
        return new ReplyFragmentComponentBuilder();
      }
    };
    this.threadListFragmentComponentBuilderProvider = new Provider<ThreadListFragmentComponent.Builder>() {
      @Override
      public ThreadListFragmentComponent.Builder get() {
        return new ThreadListFragmentComponentBuilder();
      }
    };
    this.followingThreadListFragmentComponentBuilderProvider = new Provider<FollowingThreadListFragmentComponent.Builder>() {
      @Override
      public FollowingThreadListFragmentComponent.Builder get() {
        return new FollowingThreadListFragmentComponentBuilder();
      }
    };
    this.threadTabFragmentComponentBuilderProvider = new Provider<ThreadTabFragmentComponent.Builder>() {
      @Override
      public ThreadTabFragmentComponent.Builder get() {
        return new ThreadTabFragmentComponentBuilder();
      }
    };
    this.postListFragmentComponentBuilderProvider = new Provider<PostListFragmentComponent.Builder>() {
      @Override
      public PostListFragmentComponent.Builder get() {
        return new PostListFragmentComponentBuilder();
      }
    };
    // DoubleCheck.provider wraps a factory so that the first get() creates the instance and later
    // calls, from any thread, return that same object for the life of this component. This is how
    // app-wide singletons are made throughout this method.
    this.provideComponentStateManagerProvider = DoubleCheck.provider(AppModule_ProvideComponentStateManagerFactory.create(builder.appModule));
    // Created before discussionSessionManagerProvider below, because that manager's factory takes
    // this provider.
    this.sessionComponentBuilderProvider = new Provider<DiscussionSessionComponent.Builder>() {
      @Override
      public DiscussionSessionComponent.Builder get() {
        return new DiscussionSessionComponentBuilder();
      }
    };
    this.provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
    // Uses the context provider assigned just above. Swapping these two lines would hand the
    // preferences factory a null field.
    this.provideWikiPreferencesProvider = DoubleCheck.provider(AppModule_ProvideWikiPreferencesFactory.create(builder.appModule, provideApplicationContextProvider));
    this.provideWikiDataProvider = AppModule_ProvideWikiDataFactory.create(builder.appModule, provideWikiPreferencesProvider);
    this.provideSiteIdProvider = AppModule_ProvideSiteIdFactory.create(builder.appModule, provideWikiDataProvider);
    // The manager receives the session builder provider and the unscoped site id provider, not
    // built values. Whatever sessions it creates are assembled on its own schedule.
    this.discussionSessionManagerProvider = DoubleCheck.provider(DiscussionSessionManager_Factory.create(sessionComponentBuilderProvider, provideSiteIdProvider));
    this.wikiSessionComponentBuilderProvider = new Provider<WikiSessionComponent.Builder>() {
      @Override
      public WikiSessionComponent.Builder get() {
        return new WikiSessionComponentBuilder();
      }
    };
    // WikiSessionManager is made by AppModule from the builder provider. It must precede the
    // article-viewed callback provider further down, which takes it.
    this.wikiSessionManagerProvider = DoubleCheck.provider(AppModule_WikiSessionManagerFactory.create(builder.appModule, wikiSessionComponentBuilderProvider));
    this.provideWikiAccountManagerProvider = DoubleCheck.provider(AppModule_ProvideWikiAccountManagerFactory.create(builder.appModule, provideApplicationContextProvider));
    this.userSessionComponentBuilderProvider = new Provider<UserSessionComponent.Builder>() {
      @Override
      public UserSessionComponent.Builder get() {
        return new UserSessionComponentBuilder();
      }
    };
    // Only the builder provider is passed. The counter and marker inside each user session reach
    // the notifications request provider and site id through the outer fields instead.
    this.userSessionManagerProvider = DoubleCheck.provider(UserSessionManager_Factory.create(userSessionComponentBuilderProvider));
    this.provideCacheProvider = DoubleCheck.provider(OkHttpModule_ProvideCacheFactory.create(builder.okHttpModule));
    // The general client is built from the shared cache. The services client further down reuses
    // the same cache provider, so both clients write to one Cache.
    this.provideOkHttpProvider = DoubleCheck.provider(OkHttpModule_ProvideOkHttpFactory.create(builder.okHttpModule, provideCacheProvider));
    this.profileStorageProvider = DoubleCheck.provider(ProfileStorage_Factory.create());
    this.profileServiceProvider = DoubleCheck.provider(ProfileService_Factory.create());
    this.avatarImageResizerProvider = DoubleCheck.provider(AvatarImageResizer_Factory.create(provideApplicationContextProvider));
    // The updater is built from the profile service and avatar resizer set just above.
    // ProfileManager then combines it with the account manager, profile storage and schedulers.
    this.profileUpdaterProvider = DoubleCheck.provider(ProfileUpdater_Factory.create(profileServiceProvider, avatarImageResizerProvider));
    this.provideAndroidSchedulersProvider = DoubleCheck.provider(AppModule_ProvideAndroidSchedulersFactory.create(builder.appModule));
    this.profileManagerProvider = DoubleCheck.provider(ProfileManager_Factory.create(provideWikiAccountManagerProvider, profileStorageProvider, profileUpdaterProvider, provideAndroidSchedulersProvider));
    this.provideTrackingDataPreferencesProvider = DoubleCheck.provider(GdprModule_ProvideTrackingDataPreferencesFactory.create(builder.gdprModule, provideApplicationContextProvider));
    // The tracker initializer needs context, account manager and tracking preferences, so all
    // three are assigned first. The GDPR action handler later takes this initializer.
    this.singleWikiaTrackerInitializerProvider = DoubleCheck.provider(SingleWikiaTrackerInitializer_Factory.create(provideApplicationContextProvider, provideWikiAccountManagerProvider, provideTrackingDataPreferencesProvider));
    this.countryPreferencesProvider = DoubleCheck.provider(GdprModule_CountryPreferencesFactory.create(builder.gdprModule, provideApplicationContextProvider));
    // Continent code is derived from the country preferences created on the previous line.
    this.provideContinentCodeProvider = DoubleCheck.provider(GdprModule_ProvideContinentCodeProviderFactory.create(builder.gdprModule, countryPreferencesProvider));
    this.provideCategoryStorageProvider = DoubleCheck.provider(AppModule_ProvideCategoryStorageFactory.create(builder.appModule, provideApplicationContextProvider));
    this.categoryListRequestProvider = DoubleCheck.provider(CategoryListRequestProvider_Factory.create());
    // The default category-list observable factory wraps the request provider; CategoryManager
    // below combines it with category storage and schedulers.
    this.defaultCategoryListObservableFactoryProvider = DoubleCheck.provider(DefaultCategoryListObservableFactory_Factory.create(categoryListRequestProvider));
    this.provideCategoryManagerProvider = DoubleCheck.provider(AppModule_ProvideCategoryManagerFactory.create(builder.appModule, provideCategoryStorageProvider, provideAndroidSchedulersProvider, defaultCategoryListObservableFactoryProvider));
    this.inviteFriendsModalManagerProvider = DoubleCheck.provider(InviteFriendsModalManager_Factory.create(provideApplicationContextProvider));
    // Built by AppModule from the single InviteFriendsModalManager, which HomeWikiActivity and
    // ProfileActivity also receive directly.
    this.provideInviteFriendsIntentProvider = DoubleCheck.provider(AppModule_ProvideInviteFriendsIntentProviderFactory.create(builder.appModule, inviteFriendsModalManagerProvider));
    this.provideImageCacheProvider = DoubleCheck.provider(OkHttpModule_ProvideImageCacheFactory.create(builder.okHttpModule));
    // Glide's client gets the context and its own image cache, separate from the API cache.
    this.provideGlideOkHttpProvider = DoubleCheck.provider(OkHttpModule_ProvideGlideOkHttpFactory.create(builder.okHttpModule, provideApplicationContextProvider, provideImageCacheProvider));
    this.configHelperProvider = DoubleCheck.provider(ConfigHelper_Factory.create(provideApplicationContextProvider));
    // HomeModuleDataProvider is derived only from ConfigHelper. The splash activity, home bottom
    // bar and social feed provider share this one instance.
    this.homeModuleDataProvider = DoubleCheck.provider(HomeModuleDataProvider_Factory.create(configHelperProvider));
    // Stored here because getOnboardingGdprManager, getGdprInfoProvider and beaconIdManager() read
    // the field rather than the builder.
    this.gdprModule = builder.gdprModule;
    this.provideBeaconIdManagerProvider = GdprModule_ProvideBeaconIdManagerFactory.create(builder.gdprModule, provideApplicationContextProvider, provideTrackingDataPreferencesProvider);
    this.provideGdprCookieManagerProvider = GdprModule_ProvideGdprCookieManagerFactory.create(builder.gdprModule);
    // The action handler takes the tracker initializer, the beacon and cookie factories and
    // context, all assigned earlier. The GDPR manager and dialog provider that follow take the
    // handler, so it must come first.
    this.provideGdprActionHandlerProvider = DoubleCheck.provider(GdprModule_ProvideGdprActionHandlerFactory.create(builder.gdprModule, provideApplicationContextProvider, singleWikiaTrackerInitializerProvider, provideBeaconIdManagerProvider, provideGdprCookieManagerProvider));
    // GdprManager combines tracking preferences, continent code and the action handler. One
    // instance serves gdprManager(), HomeWikiActivity and the info and onboarding helpers.
    this.provideGdprManagerProvider = DoubleCheck.provider(GdprModule_ProvideGdprManagerFactory.create(builder.gdprModule, provideTrackingDataPreferencesProvider, provideContinentCodeProvider, provideGdprActionHandlerProvider));
    this.postStateChangedNotifierProvider = DoubleCheck.provider(AppModule_PostStateChangedNotifierFactory.create(builder.appModule));
    this.provideModerationRequestCallableFactoryProvider = DoubleCheck.provider(AppModule_ProvideModerationRequestCallableFactoryFactory.create(builder.appModule));
    // These three singletons are read later by DiscussionSessionComponentImpl, so every discussion
    // session shares the same notifier, moderation callable factory and UI executor.
    this.provideUiExecutorProvider = DoubleCheck.provider(AppModule_ProvideUiExecutorFactory.create(builder.appModule));
    this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));
    this.provideNetworkStateProvider = DoubleCheck.provider(AppModule_ProvideNetworkStateFactory.create(builder.appModule, provideApplicationContextProvider));
    // Depends on network state, assigned on the line before.
    this.notificationsRequestProvider = DoubleCheck.provider(NotificationsRequestProvider_Factory.create(provideNetworkStateProvider));
    this.launchCounterProvider = DoubleCheck.provider(LaunchCounter_Factory.create(provideApplicationContextProvider));
    this.provideImageStorageProvider = DoubleCheck.provider(AppModule_ProvideImageStorageFactory.create(builder.appModule, provideApplicationContextProvider));
    this.wikiDetailsProvider = DoubleCheck.provider(WikiDetailsProvider_Factory.create(provideOkHttpProvider));
    // The image provider combines the unscoped site id provider, image storage, schedulers and
    // wiki details provider. It is scoped, so every later get() returns the first instance built.
    this.provideImageProvider = DoubleCheck.provider(AppModule_ProvideImageProviderFactory.create(builder.appModule, provideSiteIdProvider, provideImageStorageProvider, provideAndroidSchedulersProvider, wikiDetailsProvider));
    this.threadsSortTypeStorageProvider = DoubleCheck.provider(ThreadsSortTypeStorage_Factory.create(provideApplicationContextProvider));
    this.threadListTypeStorageProvider = DoubleCheck.provider(ThreadListTypeStorage_Factory.create());
    // Assigned only here, late in the sequence. This works because nothing in initialize calls the
    // helper methods that read appModule.
    this.appModule = builder.appModule;
    this.provideLinkClickHandlerProvider = DoubleCheck.provider(GdprModule_ProvideLinkClickHandlerFactory.create(builder.gdprModule, provideApplicationContextProvider));
    this.provideGdprTrackerProvider = GdprModule_ProvideGdprTrackerFactory.create(builder.gdprModule);
    // The dialog provider takes the action handler, link click handler, tracking preferences and
    // the unscoped tracker factory, all created above it.
    this.provideGdprDialogProvider = DoubleCheck.provider(GdprModule_ProvideGdprDialogProviderFactory.create(builder.gdprModule, provideGdprActionHandlerProvider, provideLinkClickHandlerProvider, provideTrackingDataPreferencesProvider, provideGdprTrackerProvider));
    this.provideSearchIntentProvider = DoubleCheck.provider(AppModule_ProvideSearchIntentProviderFactory.create(builder.appModule, provideApplicationContextProvider));
    // Depends on the wiki session manager, so that manager's provider has to be set earlier in
    // this method.
    this.provideArticleViewedCallbackProvider = DoubleCheck.provider(AppModule_ProvideArticleViewedCallbackFactory.create(builder.appModule, wikiSessionManagerProvider));
    this.provideDiscussionActionHandlerProvider = DoubleCheck.provider(AppModule_ProvideDiscussionActionHandlerFactory.create(builder.appModule));
    this.provideGoogleClientIdProvider = DoubleCheck.provider(AppModule_ProvideGoogleClientIdFactory.create(builder.appModule));
    this.provideInviteFriendsLinkGeneratorProvider = DoubleCheck.provider(AppModule_ProvideInviteFriendsLinkGeneratorFactory.create(builder.appModule, provideApplicationContextProvider));
    this.provideAuthInterceptorProvider = OkHttpModule_ProvideAuthInterceptorFactory.create(builder.okHttpModule);
    // The services client takes the shared cache and the unscoped auth interceptor factory.
    // Because the client itself is scoped, the interceptor is requested when the client is first
    // built.
    this.provideWikiaServicesOkHttpProvider = DoubleCheck.provider(OkHttpModule_ProvideWikiaServicesOkHttpFactory.create(builder.okHttpModule, provideCacheProvider, provideAuthInterceptorProvider));
    this.providesServicesUrlProvider = DoubleCheck.provider(OkHttpModule_ProvidesServicesUrlProviderFactory.create(builder.okHttpModule));
    // Retrofit is built on the services client, the services URL provider and the shared Gson.
    // HomeSocialFeedComponentImpl builds its feed service from this provider.
    this.provideRetrofitProvider = DoubleCheck.provider(OkHttpModule_ProvideRetrofitFactory.create(builder.okHttpModule, provideWikiaServicesOkHttpProvider, providesServicesUrlProvider, provideGsonProvider));
    this.provideDomainHelperProvider = AppModule_ProvideDomainHelperFactory.create(builder.appModule, provideApplicationContextProvider, WikiDomainConverter_Factory.create());
    // Each of these two factories gets its own WikiDomainConverter factory. The share URL factory
    // takes the unscoped domain helper factory as input.
    this.provideShareUrlGeneratorProvider = AppModule_ProvideShareUrlGeneratorFactory.create(builder.appModule, provideDomainHelperProvider, WikiDomainConverter_Factory.create());
    this.followingTooltipPreferencesProvider = DoubleCheck.provider(FollowingTooltipPreferences_Factory.create(provideApplicationContextProvider));
    this.provideThreadCacheProvider = DoubleCheck.provider(AppModule_ProvideThreadCacheFactory.create(builder.appModule));
    // Thread and post caches are app-wide singletons, shared by all thread-list and post-list
    // fragment injections.
    this.providePostCacheProvider = DoubleCheck.provider(AppModule_ProvidePostCacheFactory.create(builder.appModule));
  }

  // Injecting the application delegates to injectSingleWikiaApplication, which fills the builder
  // maps and the app-wide managers.
  @Override
  public void inject(SingleWikiaApplication app) {
    injectSingleWikiaApplication(app);
  }

  // Returns the shared CategoryManager, created on the first call to any of its users.
  @Override
  public CategoryManager categoryManager() {
    return provideCategoryManagerProvider.get();
  }

  @Override
  public DiscussionSessionManager sessionManager() {
    return discussionSessionManagerProvider.get();
  }

  @Override
  public InviteFriendsBridge inviteFriendsBridge() {
    return provideInviteFriendsIntentProvider.get();
  }

  @Override
  public OkHttpClient provideGlideOkHttp() {
    return provideGlideOkHttpProvider.get();
  }

  // These three accessors construct a builder directly instead of going through the builder
  // provider fields. The result is still a new builder on every call.
  @Override
  public DiscussionSessionComponent.Builder sessionComponentBuilder() {
    return new DiscussionSessionComponentBuilder();
  }

  @Override
  public WikiSessionComponent.Builder wikiSessionComponentBuilder() {
    return new WikiSessionComponentBuilder();
  }

  @Override
  public UserSessionComponent.Builder userSessionComponentBuilder() {
    return new UserSessionComponentBuilder();
  }

  // Returns the single ProfileManager. The first call creates its whole profile chain if injection
  // has not done so already.
  @Override
  public ProfileManager profileManager() {
    return profileManagerProvider.get();
  }

  @Override
  public HomeModuleDataProvider homeModuleDataProvider() {
    return homeModuleDataProvider.get();
  }

  // Unlike the other accessors, this one calls the module method directly with the shared context
  // and tracking preferences. Nothing is cached at this level.
  @Override
  public BeaconIdManager beaconIdManager() {
    return GdprModule_ProvideBeaconIdManagerFactory.proxyProvideBeaconIdManager(gdprModule, provideApplicationContextProvider.get(), provideTrackingDataPreferencesProvider.get());
  }

  @Override
  public GdprManager gdprManager() {
    return provideGdprManagerProvider.get();
  }

  // Each .get() here forces creation of a singleton and, in turn, its dependencies. For example,
  // the OkHttp client pulls in the shared Cache, and ProfileManager pulls in profile storage,
  // service, updater and avatar resizer. The two maps are built fresh for this call and passed as
  // values.
  private SingleWikiaApplication injectSingleWikiaApplication(SingleWikiaApplication instance) {
    SingleWikiaApplication_MembersInjector.injectActivityComponentBuilders(instance, getMapOfClassOfAndProviderOfActivityComponentBuilder());
    SingleWikiaApplication_MembersInjector.injectFragmentComponentBuilders(instance, getMapOfClassOfAndProviderOfFragmentComponentBuilder());
    SingleWikiaApplication_MembersInjector.injectComponentStateManager(instance, provideComponentStateManagerProvider.get());
    SingleWikiaApplication_MembersInjector.injectDiscussionSessionManager(instance, discussionSessionManagerProvider.get());
    SingleWikiaApplication_MembersInjector.injectWikiSessionManager(instance, wikiSessionManagerProvider.get());
    SingleWikiaApplication_MembersInjector.injectWikiaAccountManager(instance, provideWikiAccountManagerProvider.get());
    SingleWikiaApplication_MembersInjector.injectUserSessionManager(instance, userSessionManagerProvider.get());
    SingleWikiaApplication_MembersInjector.injectWikiPreferences(instance, provideWikiPreferencesProvider.get());
    SingleWikiaApplication_MembersInjector.injectOkHttpClient(instance, provideOkHttpProvider.get());
    SingleWikiaApplication_MembersInjector.injectProfileManager(instance, profileManagerProvider.get());
    SingleWikiaApplication_MembersInjector.injectTrackerInitializer(instance, singleWikiaTrackerInitializerProvider.get());
    SingleWikiaApplication_MembersInjector.injectGeoContinentCodeProvider(instance, provideContinentCodeProvider.get());
    return instance;
  }

  // Holds the three modules until build(). Each setter rejects null through
  // Preconditions.checkNotNull and returns the builder for chaining.
  public static final class Builder {
    private AppModule appModule;

    private OkHttpModule okHttpModule;

    private GdprModule gdprModule;

    private Builder() {
    }

    public AppComponent build() {
      // AppModule and OkHttpModule have no default. Leaving either unset makes build() throw
      // IllegalStateException naming the missing module's class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (okHttpModule == null) {
        throw new IllegalStateException(OkHttpModule.class.getCanonicalName() + " must be set");
      }
      // GdprModule has a no-argument constructor, so a missing one is replaced by a default
      // instance rather than treated as an error.
      if (gdprModule == null) {
        this.gdprModule = new GdprModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder okHttpModule(OkHttpModule okHttpModule) {
      this.okHttpModule = Preconditions.checkNotNull(okHttpModule);
      return this;
    }

    public Builder gdprModule(GdprModule gdprModule) {
      this.gdprModule = Preconditions.checkNotNull(gdprModule);
      return this;
    }
  }

  // A plain builder: it stores no module and builds a component with no state of its own.
  private final class SplashActivityComponentBuilder implements SplashActivityComponent.Builder {
    @Override
    public SplashActivityComponent build() {
      return new SplashActivityComponentImpl(this);
    }

    @Override
    public SplashActivityComponentBuilder module(SplashActivityComponent.SplashActivityModule module) {
      return this;
    }
  }

  private final class SplashActivityComponentImpl implements SplashActivityComponent {
    private SplashActivityComponentImpl(SplashActivityComponentBuilder builder) {
    }

    @Override
    public void injectMembers(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    /**
     * The splash activity receives five app-wide singletons: launch counter, image provider, home
     * module data, config helper and tracking preferences. Every splash injection shares them.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectLaunchCounter(instance, launchCounterProvider.get());
      SplashActivity_MembersInjector.injectImageProvider(instance, provideImageProvider.get());
      SplashActivity_MembersInjector.injectHomeModuleDataProvider(instance, homeModuleDataProvider.get());
      SplashActivity_MembersInjector.injectConfigHelper(instance, configHelperProvider.get());
      SplashActivity_MembersInjector.injectTrackingDataPreferences(instance, provideTrackingDataPreferencesProvider.get());
      return instance;
    }
  }

  // Builds the component used for HomeWikiActivity, per the map key.
  private final class HomeActivityComponentBuilder implements HomeActivityComponent.Builder {
    @Override
    public HomeActivityComponent build() {
      return new HomeActivityComponentImpl(this);
    }

    @Override
    public HomeActivityComponentBuilder module(HomeActivityComponent.HomeActivityModule module) {
      return this;
    }
  }

  private final class HomeActivityComponentImpl implements HomeActivityComponent {
    private HomeActivityComponentImpl(HomeActivityComponentBuilder builder) {
    }

    /**
     * A new FabActionTracker is built from the application context on each injection.
     */
    private FabActionTracker getFabActionTracker() {
      return new FabActionTracker(provideApplicationContextProvider.get());
    }

    private HomeBottomBarProvider getHomeBottomBarProvider() {
      return new HomeBottomBarProvider(homeModuleDataProvider.get());
    }

    /**
     * Assembled per injection from a new HomeBottomBarProvider, which wraps the shared home module
     * data, and the shared ConfigHelper.
     */
    private BottomBarManager getBottomBarManager() {
      return new BottomBarManager(getHomeBottomBarProvider(), configHelperProvider.get());
    }

    @Override
    public void injectMembers(HomeWikiActivity activity) {
      injectHomeWikiActivity(activity);
    }

    /**
     * Most values are shared singletons. The FAB tracker, FAB manager and bottom bar manager are
     * new for each activity instance.
     */
    private HomeWikiActivity injectHomeWikiActivity(HomeWikiActivity instance) {
      HomeWikiActivity_MembersInjector.injectWikiPreferences(instance, provideWikiPreferencesProvider.get());
      HomeWikiActivity_MembersInjector.injectConfigHelper(instance, configHelperProvider.get());
      HomeWikiActivity_MembersInjector.injectThreadsSortTypeStorage(instance, threadsSortTypeStorageProvider.get());
      HomeWikiActivity_MembersInjector.injectThreadListTypeStorage(instance, threadListTypeStorageProvider.get());
      HomeWikiActivity_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      HomeWikiActivity_MembersInjector.injectInviteFriendsModalManager(instance, inviteFriendsModalManagerProvider.get());
      HomeWikiActivity_MembersInjector.injectLaunchCounter(instance, launchCounterProvider.get());
      HomeWikiActivity_MembersInjector.injectInviteFriendsBridge(instance, provideInviteFriendsIntentProvider.get());
      HomeWikiActivity_MembersInjector.injectSchedulerProvider(instance, provideAndroidSchedulersProvider.get());
      HomeWikiActivity_MembersInjector.injectUserSessionManager(instance, userSessionManagerProvider.get());
      HomeWikiActivity_MembersInjector.injectFabActionTracker(instance, getFabActionTracker());
      HomeWikiActivity_MembersInjector.injectFabManager(instance, getFabManager());
      HomeWikiActivity_MembersInjector.injectAccountManager(instance, provideWikiAccountManagerProvider.get());
      HomeWikiActivity_MembersInjector.injectBottomBarManager(instance, getBottomBarManager());
      HomeWikiActivity_MembersInjector.injectGdprManager(instance, provideGdprManagerProvider.get());
      // The dialog provider and beacon ID entries pass Provider objects rather than instances. The
      // activity obtains those objects only when it calls get() on them.
      HomeWikiActivity_MembersInjector.injectGdprDialogProvider(instance, provideGdprDialogProvider);
      HomeWikiActivity_MembersInjector.injectBeaconIdManagerProvider(instance, provideBeaconIdManagerProvider);
      return instance;
    }
  }

  private final class OnboardingActivityComponentBuilder implements OnboardingActivityComponent.Builder {
    @Override
    public OnboardingActivityComponent build() {
      return new OnboardingActivityComponentImpl(this);
    }

    @Override
    public OnboardingActivityComponentBuilder module(OnboardingActivityComponent.OnboardingActivityModule module) {
      return this;
    }
  }

  private final class OnboardingActivityComponentImpl implements OnboardingActivityComponent {
    private OnboardingActivityComponentImpl(OnboardingActivityComponentBuilder builder) {
    }

    @Override
    public void injectMembers(OnboardingActivity activity) {
      injectOnboardingActivity(activity);
    }

    /**
     * Onboarding gets a newly assembled OnboardingGdprManager and the dialog Provider itself.
     */
    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
      OnboardingActivity_MembersInjector.injectOnboardingGdprManager(instance, getOnboardingGdprManager());
      OnboardingActivity_MembersInjector.injectGdprDialogProvider(instance, provideGdprDialogProvider);
      return instance;
    }
  }

  private final class DiscussionsActivityComponentBuilder implements DiscussionsActivityComponent.Builder {
    @Override
    public DiscussionsActivityComponent build() {
      return new DiscussionsActivityComponentImpl(this);
    }

    @Override
    public DiscussionsActivityComponentBuilder module(DiscussionsActivityComponent.DiscussionsActivityModule module) {
      return this;
    }
  }

  private final class DiscussionsActivityComponentImpl implements DiscussionsActivityComponent {
    private DiscussionsActivityComponentImpl(DiscussionsActivityComponentBuilder builder) {
    }

    /**
     * Same per-injection FabActionTracker construction as in the home component.
     */
    private FabActionTracker getFabActionTracker() {
      return new FabActionTracker(provideApplicationContextProvider.get());
    }

    @Override
    public void injectMembers(DiscussionsActivity activity) {
      injectDiscussionsActivity(activity);
    }

    /**
     * A new FAB tracker and FAB manager per activity. The bridge, schedulers, thread-list type
     * storage and account manager are the same singletons HomeWikiActivity receives.
     */
    private DiscussionsActivity injectDiscussionsActivity(DiscussionsActivity instance) {
      DiscussionsActivity_MembersInjector.injectInviteFriendsBridge(instance, provideInviteFriendsIntentProvider.get());
      DiscussionsActivity_MembersInjector.injectSchedulerProvider(instance, provideAndroidSchedulersProvider.get());
      DiscussionsActivity_MembersInjector.injectThreadListTypeStorage(instance, threadListTypeStorageProvider.get());
      DiscussionsActivity_MembersInjector.injectFabActionTracker(instance, getFabActionTracker());
      DiscussionsActivity_MembersInjector.injectFabManager(instance, getFabManager());
      DiscussionsActivity_MembersInjector.injectAccountManager(instance, provideWikiAccountManagerProvider.get());
      return instance;
    }
  }

  private final class ProfileActivityComponentBuilder implements ProfileActivityComponent.Builder {
    @Override
    public ProfileActivityComponent build() {
      return new ProfileActivityComponentImpl(this);
    }

    @Override
    public ProfileActivityComponentBuilder module(ProfileActivityComponent.ProfileActivityModule module) {
      return this;
    }
  }

  private final class ProfileActivityComponentImpl implements ProfileActivityComponent {
    private ProfileActivityComponentImpl(ProfileActivityComponentBuilder builder) {
    }

    @Override
    public void injectMembers(ProfileActivity activity) {
      injectProfileActivity(activity);
    }

    /**
     * ProfileActivity receives three shared singletons: the invite-friends modal manager, account
     * manager and schedulers.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      ProfileActivity_MembersInjector.injectInviteFriendsModalManager(instance, inviteFriendsModalManagerProvider.get());
      ProfileActivity_MembersInjector.injectWikiaAccountManager(instance, provideWikiAccountManagerProvider.get());
      ProfileActivity_MembersInjector.injectSchedulerProvider(instance, provideAndroidSchedulersProvider.get());
      return instance;
    }
  }

  private final class ArticleActivityComponentBuilder implements ArticleActivityComponent.Builder {
    @Override
    public ArticleActivityComponent build() {
      return new ArticleActivityComponentImpl(this);
    }

    @Override
    public ArticleActivityComponentBuilder module(ArticleActivityComponent.ArticleActivityModule module) {
      return this;
    }
  }

  private final class ArticleActivityComponentImpl implements ArticleActivityComponent {
    private ArticleActivityComponentImpl(ArticleActivityComponentBuilder builder) {
    }

    @Override
    public void injectMembers(ArticleActivity activity) {
      injectArticleActivity(activity);
    }

    /**
     * SearchMenuActivity's injector supplies the search intent provider before ArticleActivity's
     * own injector adds the article-viewed callback. ArticleActivity thus gets the same search
     * field SearchMenuActivityComponentImpl sets.
     */
    private ArticleActivity injectArticleActivity(ArticleActivity instance) {
      SearchMenuActivity_MembersInjector.injectSearchIntentProvider(instance, provideSearchIntentProvider.get());
      ArticleActivity_MembersInjector.injectArticleViewedCallback(instance, provideArticleViewedCallbackProvider.get());
      return instance;
    }
  }

  private final class ConnectActivityComponentBuilder implements ConnectActivityComponent.Builder {
    @Override
    public ConnectActivityComponent build() {
      return new ConnectActivityComponentImpl(this);
    }

    @Override
    public ConnectActivityComponentBuilder module(ConnectActivityComponent.ConnectActivityModule module) {
      return this;
    }
  }

  private final class ConnectActivityComponentImpl implements ConnectActivityComponent {
    private ConnectActivityComponentImpl(ConnectActivityComponentBuilder builder) {
    }

    @Override
    public void injectMembers(ConnectActivity activity) {
      injectConnectActivity(activity);
    }

    /**
     * The site id is injected as a plain String computed now. Later preference changes do not
     * reach this activity instance through injection.
     */
    private ConnectActivity injectConnectActivity(ConnectActivity instance) {
      ConnectActivity_MembersInjector.injectSiteId(instance, getSiteIdString());
      return instance;
    }
  }

  private final class SearchMenuActivityComponentBuilder implements SearchMenuActivityComponent.Builder {
    @Override
    public SearchMenuActivityComponent build() {
      return new SearchMenuActivityComponentImpl(this);
    }

    @Override
    public SearchMenuActivityComponentBuilder module(SearchMenuActivityComponent.SearchMenuActivityModule module) {
      return this;
    }
  }

  private final class SearchMenuActivityComponentImpl implements SearchMenuActivityComponent {
    private SearchMenuActivityComponentImpl(SearchMenuActivityComponentBuilder builder) {
    }

    @Override
    public void injectMembers(SearchMenuActivity activity) {
      injectSearchMenuActivity(activity);
    }

    /**
     * Only the shared search intent provider is injected.
     */
    private SearchMenuActivity injectSearchMenuActivity(SearchMenuActivity instance) {
      SearchMenuActivity_MembersInjector.injectSearchIntentProvider(instance, provideSearchIntentProvider.get());
      return instance;
    }
  }

  // Unlike the plain builders, this one keeps its module, and build() throws IllegalStateException
  // if module() was never called. The video selector, request provider, presenter and tracker are
  // all obtained from that module.
  private final class JwPlayerActivityComponentBuilder implements JwPlayerActivityComponent.Builder {
    private JwPlayerActivityComponent.JwPlayerActivityModule jwPlayerActivityModule;

    @Override
    public JwPlayerActivityComponent build() {
      if (jwPlayerActivityModule == null) {
        throw new IllegalStateException(JwPlayerActivityComponent.JwPlayerActivityModule.class.getCanonicalName() + " must be set");
      }
      return new JwPlayerActivityComponentImpl(this);
    }

    @Override
    public JwPlayerActivityComponentBuilder module(JwPlayerActivityComponent.JwPlayerActivityModule module) {
      this.jwPlayerActivityModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  private final class JwPlayerActivityComponentImpl implements JwPlayerActivityComponent {
    private JwPlayerActivityComponent.JwPlayerActivityModule jwPlayerActivityModule;

    /**
     * The constructor copies the module out of the builder, so later changes to the builder do not
     * affect this component.
     */
    private JwPlayerActivityComponentImpl(JwPlayerActivityComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Obtained from the module on each call, with the application context.
     */
    private JwPlayerVideoSelector getJwPlayerVideoSelector() {
      return JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerVideoSelectorFactory.proxyProvideJwPlayerVideoSelector(jwPlayerActivityModule, provideApplicationContextProvider.get());
    }

    /**
     * Combines a module-made request provider, a fresh video selector, shared network state and
     * schedulers. None of these are cached here, so each injection builds a new presenter.
     */
    private JwPlayerPresenter getJwPlayerPresenter() {
      return JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwPlayerPresenterFactory.proxyProvideJwPlayerPresenter(jwPlayerActivityModule, JwPlayerActivityComponent_JwPlayerActivityModule_ProvideJwRequestProviderFactory.proxyProvideJwRequestProvider(jwPlayerActivityModule), getJwPlayerVideoSelector(), provideNetworkStateProvider.get(), provideAndroidSchedulersProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final JwPlayerActivityComponentBuilder builder) {
      this.jwPlayerActivityModule = builder.jwPlayerActivityModule;
    }

    @Override
    public void injectMembers(JwPlayerActivity activity) {
      injectJwPlayerActivity(activity);
    }

    private JwPlayerActivity injectJwPlayerActivity(JwPlayerActivity instance) {
      // The video tracker is also obtained from the module on each injection.
      JwPlayerActivity_MembersInjector.injectVideoTracker(instance, JwPlayerActivityComponent_JwPlayerActivityModule_ProvideVideoTrackerFactory.proxyProvideVideoTracker(jwPlayerActivityModule));
      JwPlayerActivity_MembersInjector.injectJwPlayerPresenter(instance, getJwPlayerPresenter());
      return instance;
    }
  }

  // Requires the module for the same reason as the JwPlayer builder: all deep-link collaborators
  // come from it.
  private final class DeepLinkLoadActivityComponentBuilder implements DeepLinkLoadActivityComponent.Builder {
    private DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule deepLinkLoadActivityModule;

    @Override
    public DeepLinkLoadActivityComponent build() {
      if (deepLinkLoadActivityModule == null) {
        throw new IllegalStateException(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule.class.getCanonicalName() + " must be set");
      }
      return new DeepLinkLoadActivityComponentImpl(this);
    }

    @Override
    public DeepLinkLoadActivityComponentBuilder module(DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule module) {
      this.deepLinkLoadActivityModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  private final class DeepLinkLoadActivityComponentImpl implements DeepLinkLoadActivityComponent {
    private DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule deepLinkLoadActivityModule;

    private DeepLinkLoadActivityComponentImpl(DeepLinkLoadActivityComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * A ModulesHelper is obtained per call from the module and the application context.
     */
    private ModulesHelper getModulesHelper() {
      return DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideModulesHelperFactory.proxyProvideModulesHelper(deepLinkLoadActivityModule, provideApplicationContextProvider.get());
    }

    /**
     * The parser combines context, preferences, a module-made data provider, a new ModulesHelper
     * and a new DomainHelper.
     */
    private DeepLinkParser getDeepLinkParser() {
      return DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDeepLinkParserFactory.proxyProvideDeepLinkParser(deepLinkLoadActivityModule, provideApplicationContextProvider.get(), provideWikiPreferencesProvider.get(), DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_ProvideDataProviderFactory.proxyProvideDataProvider(deepLinkLoadActivityModule), getModulesHelper(), getDomainHelper());
    }

    /**
     * The action factory takes context, the shared invite-friends bridge and another new
     * DomainHelper.
     */
    private DeeplinkActionFactory getDeeplinkActionFactory() {
      return DeepLinkLoadActivityComponent_DeepLinkLoadActivityModule_DeeplinkActionFactoryFactory.proxyDeeplinkActionFactory(deepLinkLoadActivityModule, provideApplicationContextProvider.get(), provideInviteFriendsIntentProvider.get(), getDomainHelper());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DeepLinkLoadActivityComponentBuilder builder) {
      this.deepLinkLoadActivityModule = builder.deepLinkLoadActivityModule;
    }

    @Override
    public void injectMembers(DeepLinkLoadActivity activity) {
      injectDeepLinkLoadActivity(activity);
    }

    /**
     * The activity's own DomainHelper, the parser's and the action factory's are three separate
     * objects, because getDomainHelper() constructs one per call.
     */
    private DeepLinkLoadActivity injectDeepLinkLoadActivity(DeepLinkLoadActivity instance) {
      DeepLinkLoadActivity_MembersInjector.injectDomainHelper(instance, getDomainHelper());
      DeepLinkLoadActivity_MembersInjector.injectDeepLinkParser(instance, getDeepLinkParser());
      DeepLinkLoadActivity_MembersInjector.injectDeeplinkActionFactory(instance, getDeeplinkActionFactory());
      return instance;
    }
  }

  private final class MyContentProfileFragmentComponentBuilder implements MyContentProfileFragmentComponent.Builder {
    @Override
    public MyContentProfileFragmentComponent build() {
      return new MyContentProfileFragmentComponentImpl(this);
    }

    @Override
    public MyContentProfileFragmentComponentBuilder module(MyContentProfileFragmentComponent.MyContentProfileFragmentModule module) {
      return this;
    }
  }

  private final class MyContentProfileFragmentComponentImpl implements MyContentProfileFragmentComponent {
    private MyContentProfileFragmentComponentImpl(MyContentProfileFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(MyContentProfileFragment fragment) {
      injectMyContentProfileFragment(fragment);
    }

    /**
     * Four shared discussion singletons plus a per-injection ShareUrlGenerator.
     */
    private MyContentProfileFragment injectMyContentProfileFragment(MyContentProfileFragment instance) {
      MyContentProfileFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      MyContentProfileFragment_MembersInjector.injectWikiaAccountManager(instance, provideWikiAccountManagerProvider.get());
      MyContentProfileFragment_MembersInjector.injectDiscussionActionHandler(instance, provideDiscussionActionHandlerProvider.get());
      MyContentProfileFragment_MembersInjector.injectSessionManager(instance, discussionSessionManagerProvider.get());
      MyContentProfileFragment_MembersInjector.injectShareUrlGenerator(instance, getShareUrlGenerator());
      return instance;
    }
  }

  private final class HomeDiscussionsFragmentComponentBuilder implements HomeDiscussionsFragmentComponent.Builder {
    @Override
    public HomeDiscussionsFragmentComponent build() {
      return new HomeDiscussionsFragmentComponentImpl(this);
    }

    @Override
    public HomeDiscussionsFragmentComponentBuilder module(HomeDiscussionsFragmentComponent.HomeDiscussionsFragmentModule module) {
      return this;
    }
  }

  private final class HomeDiscussionsFragmentComponentImpl implements HomeDiscussionsFragmentComponent {
    private HomeDiscussionsFragmentComponentImpl(HomeDiscussionsFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(HomeDiscussionsFragment fragment) {
      injectHomeDiscussionsFragment(fragment);
    }

    /**
     * The same four shared discussion dependencies as the profile fragment, without a share URL
     * generator.
     */
    private HomeDiscussionsFragment injectHomeDiscussionsFragment(HomeDiscussionsFragment instance) {
      HomeDiscussionsFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      HomeDiscussionsFragment_MembersInjector.injectWikiaAccountManager(instance, provideWikiAccountManagerProvider.get());
      HomeDiscussionsFragment_MembersInjector.injectDiscussionActionHandler(instance, provideDiscussionActionHandlerProvider.get());
      HomeDiscussionsFragment_MembersInjector.injectSessionManager(instance, discussionSessionManagerProvider.get());
      return instance;
    }
  }

  // Requires the NewSearchFragmentModule because the search presenter is obtained from it.
  private final class NewSearchFragmentComponentBuilder implements NewSearchFragmentComponent.Builder {
    private NewSearchFragmentComponent.NewSearchFragmentModule newSearchFragmentModule;

    @Override
    public NewSearchFragmentComponent build() {
      if (newSearchFragmentModule == null) {
        throw new IllegalStateException(NewSearchFragmentComponent.NewSearchFragmentModule.class.getCanonicalName() + " must be set");
      }
      return new NewSearchFragmentComponentImpl(this);
    }

    @Override
    public NewSearchFragmentComponentBuilder module(NewSearchFragmentComponent.NewSearchFragmentModule module) {
      this.newSearchFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  private final class NewSearchFragmentComponentImpl implements NewSearchFragmentComponent {
    private NewSearchFragmentComponent.NewSearchFragmentModule newSearchFragmentModule;

    private NewSearchFragmentComponentImpl(NewSearchFragmentComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * A new SearchPresenter per injection, built from schedulers, the single WikiSessionManager
     * and a WikiData read from preferences at that moment.
     */
    private SearchPresenter getSearchPresenter() {
      return NewSearchFragmentComponent_NewSearchFragmentModule_ProvidePresenterFactory.proxyProvidePresenter(newSearchFragmentModule, provideAndroidSchedulersProvider.get(), wikiSessionManagerProvider.get(), getWikiData());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NewSearchFragmentComponentBuilder builder) {
      this.newSearchFragmentModule = builder.newSearchFragmentModule;
    }

    @Override
    public void injectMembers(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragment_MembersInjector.injectSearchPresenter(instance, getSearchPresenter());
      return instance;
    }
  }

  private final class ConnectFragmentComponentBuilder implements ConnectFragmentComponent.Builder {
    @Override
    public ConnectFragmentComponent build() {
      return new ConnectFragmentComponentImpl(this);
    }

    @Override
    public ConnectFragmentComponentBuilder module(ConnectFragmentComponent.ConnectFragmentModule module) {
      return this;
    }
  }

  private final class ConnectFragmentComponentImpl implements ConnectFragmentComponent {
    private ConnectFragmentComponentImpl(ConnectFragmentComponentBuilder builder) {
    }

    /**
     * A new GoogleApiClientProvider per injection, wrapping the single GoogleClientId.
     * SettingsFragmentComponentImpl builds its own in the same way.
     */
    private GoogleApiClientProvider getGoogleApiClientProvider() {
      return new GoogleApiClientProvider(provideGoogleClientIdProvider.get());
    }

    @Override
    public void injectMembers(ConnectFragment fragment) {
      injectConnectFragment(fragment);
    }

    /**
     * The connect fragment shares the image provider and schedulers with the rest of the app.
     */
    private ConnectFragment injectConnectFragment(ConnectFragment instance) {
      ConnectFragment_MembersInjector.injectImageProvider(instance, provideImageProvider.get());
      ConnectFragment_MembersInjector.injectSchedulerProvider(instance, provideAndroidSchedulersProvider.get());
      ConnectFragment_MembersInjector.injectGoogleApiClientProvider(instance, getGoogleApiClientProvider());
      return instance;
    }
  }

  private final class InviteFriendsFragmentComponentBuilder implements InviteFriendsFragmentComponent.Builder {
    @Override
    public InviteFriendsFragmentComponent build() {
      return new InviteFriendsFragmentComponentImpl(this);
    }

    @Override
    public InviteFriendsFragmentComponentBuilder module(InviteFriendsFragmentComponent.InviteFriendsFragmentModule module) {
      return this;
    }
  }

  private final class InviteFriendsFragmentComponentImpl implements InviteFriendsFragmentComponent {
    private InviteFriendsFragmentComponentImpl(InviteFriendsFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(InviteFriendsFragment fragment) {
      injectInviteFriendsFragment(fragment);
    }

    /**
     * Link generator and schedulers are both app-wide singletons.
     */
    private InviteFriendsFragment injectInviteFriendsFragment(InviteFriendsFragment instance) {
      InviteFriendsFragment_MembersInjector.injectLinksGenerator(instance, provideInviteFriendsLinkGeneratorProvider.get());
      InviteFriendsFragment_MembersInjector.injectSchedulerProvider(instance, provideAndroidSchedulersProvider.get());
      return instance;
    }
  }

  private final class NotificationsFragmentComponentBuilder implements NotificationsFragmentComponent.Builder {
    @Override
    public NotificationsFragmentComponent build() {
      return new NotificationsFragmentComponentImpl(this);
    }

    @Override
    public NotificationsFragmentComponentBuilder module(NotificationsFragmentComponent.NotificationsFragmentModule module) {
      return this;
    }
  }

  private final class NotificationsFragmentComponentImpl implements NotificationsFragmentComponent {
    private NotificationsFragmentComponentImpl(NotificationsFragmentComponentBuilder builder) {
    }

    /**
     * A new loader per call, with the shared request provider and user session manager, a site id
     * string computed now and schedulers.
     */
    private NotificationsLoader getNotificationsLoader() {
      return new NotificationsLoader(notificationsRequestProvider.get(), userSessionManagerProvider.get(), getSiteIdString(), provideAndroidSchedulersProvider.get());
    }

    /**
     * Presenter and loader are fresh for each fragment injection, while the user session manager
     * and schedulers they hold are app-wide.
     */
    private NotificationsPresenter getNotificationsPresenter() {
      return new NotificationsPresenter(getNotificationsLoader(), userSessionManagerProvider.get(), provideAndroidSchedulersProvider.get());
    }

    @Override
    public void injectMembers(NotificationsFragment fragment) {
      injectNotificationsFragment(fragment);
    }

    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
      NotificationsFragment_MembersInjector.injectPresenter(instance, getNotificationsPresenter());
      return instance;
    }
  }

  private final class SettingsFragmentComponentBuilder implements SettingsFragmentComponent.Builder {
    @Override
    public SettingsFragmentComponent build() {
      return new SettingsFragmentComponentImpl(this);
    }

    @Override
    public SettingsFragmentComponentBuilder module(SettingsFragmentComponent.SettingsFragmentModule module) {
      return this;
    }
  }

  private final class SettingsFragmentComponentImpl implements SettingsFragmentComponent {
    private SettingsFragmentComponentImpl(SettingsFragmentComponentBuilder builder) {
    }

    /**
     * Same per-injection GoogleApiClientProvider as the connect fragment component.
     */
    private GoogleApiClientProvider getGoogleApiClientProvider() {
      return new GoogleApiClientProvider(provideGoogleClientIdProvider.get());
    }

    @Override
    public void injectMembers(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    /**
     * Settings receives the GDPR parts directly (continent code, tracking preferences, action
     * handler) rather than the GdprManager that combines them.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectGoogleApiClientProvider(instance, getGoogleApiClientProvider());
      SettingsFragment_MembersInjector.injectContinentCodeProvider(instance, provideContinentCodeProvider.get());
      SettingsFragment_MembersInjector.injectTrackingDataPreferences(instance, provideTrackingDataPreferencesProvider.get());
      SettingsFragment_MembersInjector.injectGdprActionHandler(instance, provideGdprActionHandlerProvider.get());
      return instance;
    }
  }

  // The feed module is mandatory: build() throws IllegalStateException without it, and module()
  // rejects null.
  private final class HomeSocialFeedComponentBuilder implements HomeSocialFeedComponent.Builder {
    private HomeSocialFeedComponent.HomeSocialFeedModule homeSocialFeedModule;

    @Override
    public HomeSocialFeedComponent build() {
      if (homeSocialFeedModule == null) {
        throw new IllegalStateException(HomeSocialFeedComponent.HomeSocialFeedModule.class.getCanonicalName() + " must be set");
      }
      return new HomeSocialFeedComponentImpl(this);
    }

    @Override
    public HomeSocialFeedComponentBuilder module(HomeSocialFeedComponent.HomeSocialFeedModule module) {
      this.homeSocialFeedModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  // Unlike most fragment components, this one owns a provider graph. Its DoubleCheck fields live
  // as long as this component instance, not the app.
  private final class HomeSocialFeedComponentImpl implements HomeSocialFeedComponent {
    private Provider<HomeSocialFeedService> provideHomeSocialFeedServiceProvider;

    private Provider<FeedRequestProvider> feedRequestProvider;

    /**
     * Concrete factory type because it is unscoped. Each request builds a converter from a
     * PostTypeParser factory.
     */
    private FeedConverter_Factory feedConverterProvider;

    private Provider<SocialFeedProvider> provideSocialFeedProvider;

    /**
     * Unscoped loader factory over the social feed provider, network state and schedulers. The
     * presenter factory takes it as a dependency.
     */
    private SocialFeedLoader_Factory socialFeedLoaderProvider;

    private HomeSocialFeedComponent_HomeSocialFeedModule_ActionHandlerFactory actionHandlerProvider;

    private Provider<HomeSocialFeedPresenter> providePresenterProvider;

    private Provider<Adapter> provideAdapterProvider;

    private HomeSocialFeedComponent_HomeSocialFeedModule_ProvideConnectionErrorViewHolderManagerFactory provideConnectionErrorViewHolderManagerProvider;

    private HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadErrorViewHolderManagerFactory provideLoadErrorViewHolderManagerProvider;

    private HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreErrorViewHolderManagerFactory provideLoadMoreErrorViewHolderManagerProvider;

    private HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreViewHolderManagerFactory provideLoadMoreViewHolderManagerProvider;

    private HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadViewHolderManagerFactory provideLoadViewHolderManagerProvider;

    private HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePostViewHolderManagerFactory providePostViewHolderManagerProvider;

    /**
     * Set provider combining six view holder managers, which the adapter factory consumes.
     */
    private Provider<Set<ViewHolderManager>> setOfViewHolderManagerProvider;

    private HomeSocialFeedComponentImpl(HomeSocialFeedComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds the feed pipeline in dependency order. Retrofit gives the feed service; the service
     * gives the request provider; request provider and converter give the social feed provider.
     * Then come the loader, action handler, presenter, view holder managers, their set and finally
     * the adapter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final HomeSocialFeedComponentBuilder builder) {
      this.provideHomeSocialFeedServiceProvider = DoubleCheck.provider(HomeSocialFeedComponent_HomeSocialFeedModule_ProvideHomeSocialFeedServiceFactory.create(builder.homeSocialFeedModule, provideRetrofitProvider));
      this.feedRequestProvider = DoubleCheck.provider(HomeSocialFeedComponent_HomeSocialFeedModule_FeedRequestProviderFactory.create(builder.homeSocialFeedModule, provideHomeSocialFeedServiceProvider));
      this.feedConverterProvider = FeedConverter_Factory.create(PostTypeParser_Factory.create());
      // The social feed provider also reads the app-wide HomeModuleDataProvider, alongside the
      // request provider and converter.
      this.provideSocialFeedProvider = DoubleCheck.provider(HomeSocialFeedComponent_HomeSocialFeedModule_ProvideSocialFeedProviderFactory.create(builder.homeSocialFeedModule, feedRequestProvider, feedConverterProvider, homeModuleDataProvider));
      this.socialFeedLoaderProvider = SocialFeedLoader_Factory.create(provideSocialFeedProvider, provideNetworkStateProvider, provideAndroidSchedulersProvider);
      // Uses the outer unscoped share URL provider rather than getShareUrlGenerator().
      this.actionHandlerProvider = HomeSocialFeedComponent_HomeSocialFeedModule_ActionHandlerFactory.create(builder.homeSocialFeedModule, provideShareUrlGeneratorProvider);
      // The presenter is scoped to this component. The fragment and the post, connection-error,
      // load-error and load-more-error managers that take it are built with one presenter per
      // component.
      this.providePresenterProvider = DoubleCheck.provider(HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePresenterFactory.create(builder.homeSocialFeedModule, socialFeedLoaderProvider, actionHandlerProvider, provideWikiAccountManagerProvider));
      this.providePostViewHolderManagerProvider = HomeSocialFeedComponent_HomeSocialFeedModule_ProvidePostViewHolderManagerFactory.create(builder.homeSocialFeedModule, providePresenterProvider, HomeSocialFeedTracker_Factory.create());
      this.provideConnectionErrorViewHolderManagerProvider = HomeSocialFeedComponent_HomeSocialFeedModule_ProvideConnectionErrorViewHolderManagerFactory.create(builder.homeSocialFeedModule, providePresenterProvider);
      this.provideLoadErrorViewHolderManagerProvider = HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadErrorViewHolderManagerFactory.create(builder.homeSocialFeedModule, providePresenterProvider);
      this.provideLoadMoreErrorViewHolderManagerProvider = HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreErrorViewHolderManagerFactory.create(builder.homeSocialFeedModule, providePresenterProvider);
      this.provideLoadMoreViewHolderManagerProvider = HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadMoreViewHolderManagerFactory.create(builder.homeSocialFeedModule);
      this.provideLoadViewHolderManagerProvider = HomeSocialFeedComponent_HomeSocialFeedModule_ProvideLoadViewHolderManagerFactory.create(builder.homeSocialFeedModule);
      // builder(6, 0) declares six single-element providers and no collection providers; the six
      // addProvider calls follow. The adapter below is scoped, so the set is requested when the
      // adapter is first built.
      this.setOfViewHolderManagerProvider = SetFactory.<ViewHolderManager>builder(6, 0).addProvider(providePostViewHolderManagerProvider).addProvider(provideConnectionErrorViewHolderManagerProvider).addProvider(provideLoadErrorViewHolderManagerProvider).addProvider(provideLoadMoreErrorViewHolderManagerProvider).addProvider(provideLoadMoreViewHolderManagerProvider).addProvider(provideLoadViewHolderManagerProvider).build();
      this.provideAdapterProvider = DoubleCheck.provider(HomeSocialFeedComponent_HomeSocialFeedModule_ProvideAdapterFactory.create(builder.homeSocialFeedModule, setOfViewHolderManagerProvider));
    }

    @Override
    public void injectMembers(HomeSocialFeedFragment fragment) {
      injectHomeSocialFeedFragment(fragment);
    }

    /**
     * The fragment receives the same scoped presenter and adapter as the view holder managers,
     * plus a FabManager made for this injection.
     */
    private HomeSocialFeedFragment injectHomeSocialFeedFragment(HomeSocialFeedFragment instance) {
      HomeSocialFeedFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      HomeSocialFeedFragment_MembersInjector.injectSchedulerProvider(instance, provideAndroidSchedulersProvider.get());
      HomeSocialFeedFragment_MembersInjector.injectAdapter(instance, provideAdapterProvider.get());
      HomeSocialFeedFragment_MembersInjector.injectFabManager(instance, getFabManager());
      return instance;
    }
  }

  private final class WikiModuleFragmentComponentBuilder implements WikiModuleFragmentComponent.Builder {
    @Override
    public WikiModuleFragmentComponent build() {
      return new WikiModuleFragmentComponentImpl(this);
    }

    @Override
    public WikiModuleFragmentComponentBuilder module(WikiModuleFragmentComponent.WikiModuleFragmentModule module) {
      return this;
    }
  }

  private final class WikiModuleFragmentComponentImpl implements WikiModuleFragmentComponent {
    private WikiModuleFragmentComponentImpl(WikiModuleFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(WikiModuleFragment fragment) {
      injectWikiModuleFragment(fragment);
    }

    private WikiModuleFragment injectWikiModuleFragment(WikiModuleFragment instance) {
      // Only a FabManager, made for this injection.
      WikiModuleFragment_MembersInjector.injectFabManager(instance, getFabManager());
      return instance;
    }
  }

  private final class VideoPagerFragmentComponentBuilder implements VideoPagerFragmentComponent.Builder {
    @Override
    public VideoPagerFragmentComponent build() {
      return new VideoPagerFragmentComponentImpl(this);
    }

    @Override
    public VideoPagerFragmentComponentBuilder module(VideoPagerFragmentComponent.VideoPagerFragmentModule module) {
      return this;
    }
  }

  private final class VideoPagerFragmentComponentImpl implements VideoPagerFragmentComponent {
    private VideoPagerFragmentComponentImpl(VideoPagerFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(VideoPagerFragment fragment) {
      injectVideoPagerFragment(fragment);
    }

    private VideoPagerFragment injectVideoPagerFragment(VideoPagerFragment instance) {
      // Only a FabManager, made for this injection, as for WikiModuleFragment.
      VideoPagerFragment_MembersInjector.injectFabManager(instance, getFabManager());
      return instance;
    }
  }

  private final class VideoListFragmentComponentBuilder implements VideoListFragmentComponent.Builder {
    @Override
    public VideoListFragmentComponent build() {
      return new VideoListFragmentComponentImpl(this);
    }

    @Override
    public VideoListFragmentComponentBuilder module(VideoListFragmentComponent.VideoListFragmentModule module) {
      return this;
    }
  }

  private final class VideoListFragmentComponentImpl implements VideoListFragmentComponent {
    private VideoListFragmentComponentImpl(VideoListFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(VideoListFragment fragment) {
      injectVideoListFragment(fragment);
    }

    private VideoListFragment injectVideoListFragment(VideoListFragment instance) {
      // A GdprInfoProvider made for this injection from shared GDPR parts.
      VideoListFragment_MembersInjector.injectGdprInfoProvider(instance, getGdprInfoProvider());
      return instance;
    }
  }

  private final class LoginFragmentComponentBuilder implements LoginFragmentComponent.Builder {
    @Override
    public LoginFragmentComponent build() {
      return new LoginFragmentComponentImpl(this);
    }

    @Override
    public LoginFragmentComponentBuilder module(LoginFragmentComponent.LoginFragmentModule module) {
      return this;
    }
  }

  private final class LoginFragmentComponentImpl implements LoginFragmentComponent {
    private LoginFragmentComponentImpl(LoginFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      // Same per-injection GdprInfoProvider as the video list fragment.
      LoginFragment_MembersInjector.injectGdprInfoProvider(instance, getGdprInfoProvider());
      return instance;
    }
  }

  private final class ArticleFragmentComponentBuilder implements ArticleFragmentComponent.Builder {
    @Override
    public ArticleFragmentComponent build() {
      return new ArticleFragmentComponentImpl(this);
    }

    @Override
    public ArticleFragmentComponentBuilder module(ArticleFragmentComponent.ArticleFragmentModule module) {
      return this;
    }
  }

  private final class ArticleFragmentComponentImpl implements ArticleFragmentComponent {
    private ArticleFragmentComponentImpl(ArticleFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(ArticleFragment fragment) {
      injectArticleFragment(fragment);
    }

    private ArticleFragment injectArticleFragment(ArticleFragment instance) {
      // A new ShareUrlGenerator per article fragment injection.
      ArticleFragment_MembersInjector.injectShareUrlGenerator(instance, getShareUrlGenerator());
      return instance;
    }
  }

  // Requires the SelectionFragmentModule because the category selection presenter is obtained from
  // it.
  private final class SelectionFragmentComponentBuilder implements SelectionFragmentComponent.Builder {
    private SelectionFragmentComponent.SelectionFragmentModule selectionFragmentModule;

    @Override
    public SelectionFragmentComponent build() {
      if (selectionFragmentModule == null) {
        throw new IllegalStateException(SelectionFragmentComponent.SelectionFragmentModule.class.getCanonicalName() + " must be set");
      }
      return new SelectionFragmentComponentImpl(this);
    }

    @Override
    public SelectionFragmentComponentBuilder module(SelectionFragmentComponent.SelectionFragmentModule module) {
      this.selectionFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  private final class SelectionFragmentComponentImpl implements SelectionFragmentComponent {
    private Provider<CategorySelectionPresenter> provideSelectionPresenterProvider;

    private SelectionFragmentComponentImpl(SelectionFragmentComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SelectionFragmentComponentBuilder builder) {
      // Scoped to this component: the presenter is created from the module and the app-wide
      // CategoryManager on first injection, and reused if this same component injects again.
      this.provideSelectionPresenterProvider = DoubleCheck.provider(SelectionFragmentComponent_SelectionFragmentModule_ProvideSelectionPresenterFactory.create(builder.selectionFragmentModule, provideCategoryManagerProvider));
    }

    @Override
    public void injectMembers(CategorySelectionFragment fragment) {
      injectCategorySelectionFragment(fragment);
    }

    private CategorySelectionFragment injectCategorySelectionFragment(CategorySelectionFragment instance) {
      CategorySelectionFragment_MembersInjector.injectPresenter(instance, provideSelectionPresenterProvider.get());
      return instance;
    }
  }

  private final class ReplyFragmentComponentBuilder implements ReplyFragmentComponent.Builder {
    @Override
    public ReplyFragmentComponent build() {
      return new ReplyFragmentComponentImpl(this);
    }

    @Override
    public ReplyFragmentComponentBuilder module(ReplyFragmentComponent.ReplyFragmentModule module) {
      return this;
    }
  }

  private final class ReplyFragmentComponentImpl implements ReplyFragmentComponent {
    private ReplyFragmentComponentImpl(ReplyFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(ReplyFragment fragment) {
      injectReplyFragment(fragment);
    }

    private ReplyFragment injectReplyFragment(ReplyFragment instance) {
      // Reply fragments share the app-wide CategoryManager and DiscussionSessionManager.
      ReplyFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      ReplyFragment_MembersInjector.injectSessionManager(instance, discussionSessionManagerProvider.get());
      return instance;
    }
  }

  private final class ThreadListFragmentComponentBuilder implements ThreadListFragmentComponent.Builder {
    @Override
    public ThreadListFragmentComponent build() {
      return new ThreadListFragmentComponentImpl(this);
    }

    @Override
    public ThreadListFragmentComponentBuilder module(ThreadListFragmentComponent.ThreadListFragmentModule module) {
      return this;
    }
  }

  private final class ThreadListFragmentComponentImpl implements ThreadListFragmentComponent {
    private ThreadListFragmentComponentImpl(ThreadListFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(ThreadListFragment fragment) {
      injectThreadListFragment(fragment);
    }

    /**
     * The base thread-list injector sets the shared fields first. ThreadListFragment's own
     * injector then adds the tooltip preferences and the app-wide thread cache.
     */
    private ThreadListFragment injectThreadListFragment(ThreadListFragment instance) {
      BaseThreadListFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      BaseThreadListFragment_MembersInjector.injectWikiaAccountManager(instance, provideWikiAccountManagerProvider.get());
      BaseThreadListFragment_MembersInjector.injectDiscussionActionHandler(instance, provideDiscussionActionHandlerProvider.get());
      BaseThreadListFragment_MembersInjector.injectSessionManager(instance, discussionSessionManagerProvider.get());
      BaseThreadListFragment_MembersInjector.injectShareUrlGenerator(instance, getShareUrlGenerator());
      ThreadListFragment_MembersInjector.injectTooltipPreferences(instance, followingTooltipPreferencesProvider.get());
      ThreadListFragment_MembersInjector.injectThreadCache(instance, provideThreadCacheProvider.get());
      return instance;
    }
  }

  private final class FollowingThreadListFragmentComponentBuilder implements FollowingThreadListFragmentComponent.Builder {
    @Override
    public FollowingThreadListFragmentComponent build() {
      return new FollowingThreadListFragmentComponentImpl(this);
    }

    @Override
    public FollowingThreadListFragmentComponentBuilder module(FollowingThreadListFragmentComponent.FollowingThreadListFragmentModule module) {
      return this;
    }
  }

  private final class FollowingThreadListFragmentComponentImpl implements FollowingThreadListFragmentComponent {
    private FollowingThreadListFragmentComponentImpl(FollowingThreadListFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(FollowingThreadListFragment fragment) {
      injectFollowingThreadListFragment(fragment);
    }

    /**
     * Same base fields as ThreadListFragment and the same shared thread cache, but no tooltip
     * preferences.
     */
    private FollowingThreadListFragment injectFollowingThreadListFragment(FollowingThreadListFragment instance) {
      BaseThreadListFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      BaseThreadListFragment_MembersInjector.injectWikiaAccountManager(instance, provideWikiAccountManagerProvider.get());
      BaseThreadListFragment_MembersInjector.injectDiscussionActionHandler(instance, provideDiscussionActionHandlerProvider.get());
      BaseThreadListFragment_MembersInjector.injectSessionManager(instance, discussionSessionManagerProvider.get());
      BaseThreadListFragment_MembersInjector.injectShareUrlGenerator(instance, getShareUrlGenerator());
      FollowingThreadListFragment_MembersInjector.injectThreadCache(instance, provideThreadCacheProvider.get());
      return instance;
    }
  }

  private final class ThreadTabFragmentComponentBuilder implements ThreadTabFragmentComponent.Builder {
    @Override
    public ThreadTabFragmentComponent build() {
      return new ThreadTabFragmentComponentImpl(this);
    }

    @Override
    public ThreadTabFragmentComponentBuilder module(ThreadTabFragmentComponent.ThreadTabFragmentModule module) {
      return this;
    }
  }

  private final class ThreadTabFragmentComponentImpl implements ThreadTabFragmentComponent {
    private ThreadTabFragmentComponentImpl(ThreadTabFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(ThreadTabFragment fragment) {
      injectThreadTabFragment(fragment);
    }

    private ThreadTabFragment injectThreadTabFragment(ThreadTabFragment instance) {
      // The tab fragment shares CategoryManager and both thread storages with HomeWikiActivity.
      ThreadTabFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      ThreadTabFragment_MembersInjector.injectThreadsSortTypeStorage(instance, threadsSortTypeStorageProvider.get());
      ThreadTabFragment_MembersInjector.injectThreadListTypeStorage(instance, threadListTypeStorageProvider.get());
      return instance;
    }
  }

  private final class PostListFragmentComponentBuilder implements PostListFragmentComponent.Builder {
    @Override
    public PostListFragmentComponent build() {
      return new PostListFragmentComponentImpl(this);
    }

    @Override
    public PostListFragmentComponentBuilder module(PostListFragmentComponent.PostListFragmentModule module) {
      return this;
    }
  }

  private final class PostListFragmentComponentImpl implements PostListFragmentComponent {
    private PostListFragmentComponentImpl(PostListFragmentComponentBuilder builder) {
    }

    @Override
    public void injectMembers(PostListFragment fragment) {
      injectPostListFragment(fragment);
    }

    private PostListFragment injectPostListFragment(PostListFragment instance) {
      // Shared discussion singletons, a per-injection ShareUrlGenerator and the app-wide post
      // cache.
      PostListFragment_MembersInjector.injectCategoryManager(instance, provideCategoryManagerProvider.get());
      PostListFragment_MembersInjector.injectWikiaAccountManager(instance, provideWikiAccountManagerProvider.get());
      PostListFragment_MembersInjector.injectDiscussionActionHandler(instance, provideDiscussionActionHandlerProvider.get());
      PostListFragment_MembersInjector.injectSessionManager(instance, discussionSessionManagerProvider.get());
      PostListFragment_MembersInjector.injectShareUrlGenerator(instance, getShareUrlGenerator());
      PostListFragment_MembersInjector.injectPostCache(instance, providePostCacheProvider.get());
      return instance;
    }
  }

  // Requires a DiscussionSessionModule, which supplies the follow requester. Its setter is named
  // sessionModule rather than module.
  private final class DiscussionSessionComponentBuilder implements DiscussionSessionComponent.Builder {
    private DiscussionSessionModule discussionSessionModule;

    @Override
    public DiscussionSessionComponent build() {
      if (discussionSessionModule == null) {
        throw new IllegalStateException(DiscussionSessionModule.class.getCanonicalName() + " must be set");
      }
      return new DiscussionSessionComponentImpl(this);
    }

    @Override
    public DiscussionSessionComponentBuilder sessionModule(DiscussionSessionModule discussionSessionModule) {
      this.discussionSessionModule = Preconditions.checkNotNull(discussionSessionModule);
      return this;
    }
  }

  // A per-session graph: its DoubleCheck fields make one FollowManager and one
  // ModerationStateManager per session component.
  private final class DiscussionSessionComponentImpl implements DiscussionSessionComponent {
    private Provider<FollowManager> followManagerProvider;

    private Provider<DiscussionFollowRequester> provideFollowRequesterProvider;

    private Provider<ModerationStateManager> moderationStateManagerProvider;

    private DiscussionSessionComponentImpl(DiscussionSessionComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The follow requester comes first because FollowManager takes it. FollowManager comes before
     * ModerationStateManager, which also takes it. The notifier, callable factory and UI executor
     * come from the outer component and are shared across sessions.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final DiscussionSessionComponentBuilder builder) {
      this.provideFollowRequesterProvider = DoubleCheck.provider(DiscussionSessionModule_ProvideFollowRequesterFactory.create(builder.discussionSessionModule, provideAndroidSchedulersProvider));
      this.followManagerProvider = DoubleCheck.provider(FollowManager_Factory.create(provideFollowRequesterProvider, postStateChangedNotifierProvider));
      this.moderationStateManagerProvider = DoubleCheck.provider(ModerationStateManager_Factory.create(provideModerationRequestCallableFactoryProvider, provideUiExecutorProvider, followManagerProvider));
    }

    /**
     * Returns this session's single FollowManager, created on the first call.
     */
    @Override
    public FollowManager followingManager() {
      return followManagerProvider.get();
    }

    /**
     * Returns this session's ModerationStateManager. It holds the same FollowManager that
     * followingManager() returns.
     */
    @Override
    public ModerationStateManager moderationStateManager() {
      return moderationStateManagerProvider.get();
    }
  }

  // Requires a WikiSessionModule, from which every provider in the wiki session is obtained.
  private final class WikiSessionComponentBuilder implements WikiSessionComponent.Builder {
    private WikiSessionModule wikiSessionModule;

    @Override
    public WikiSessionComponent build() {
      if (wikiSessionModule == null) {
        throw new IllegalStateException(WikiSessionModule.class.getCanonicalName() + " must be set");
      }
      return new WikiSessionComponentImpl(this);
    }

    @Override
    public WikiSessionComponentBuilder sessionModule(WikiSessionModule wikiSessionModule) {
      this.wikiSessionModule = Preconditions.checkNotNull(wikiSessionModule);
      return this;
    }
  }

  // Each WikiSessionComponentImpl builds its own instances of the providers below. A new session
  // component does not reuse a previous session's storages, loaders or suggestion cache.
  private final class WikiSessionComponentImpl implements WikiSessionComponent {
    private Provider<TopArticlesRequestProvider> provideTopArticlesRequestProvider;

    private Provider<TopArticlesSharedPreferences> provideTopArticlesPreferencesProvider;

    private Provider<TopArticlesStorage> provideTopArticlesStorageProvider;

    private Provider<TopArticlesLoader> provideTopArticlesLoaderProvider;

    private Provider<ArticleHistoryStorage> provideArticleHistoryStorageProvider;

    private Provider<SearchLandingAdapterItemProvider> provideSearchLandingAdapterItemProvider;

    private Provider<SuggestionRequestProvider> provideSuggestionRequestProvider;

    private Provider<com.google.common.cache.Cache<String, List<AdapterItem>>> provideSuggestionCacheProvider;

    private Provider<SuggestionAdapterItemProvider> provideSuggestionAdapterItemProvider;

    private Provider<WikiDataVerifier> provideWikiDataVerifierProvider;

    private WikiSessionComponentImpl(WikiSessionComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The top-articles chain comes first: request provider, preferences, storage, then loader.
     * Next is the history storage; together with the loader it feeds the search landing provider.
     * The suggestion providers follow, then the verifier.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final WikiSessionComponentBuilder builder) {
      this.provideTopArticlesRequestProvider = DoubleCheck.provider(WikiSessionModule_ProvideTopArticlesRequestProviderFactory.create(builder.wikiSessionModule));
      this.provideTopArticlesPreferencesProvider = DoubleCheck.provider(WikiSessionModule_ProvideTopArticlesPreferencesFactory.create(builder.wikiSessionModule, provideApplicationContextProvider));
      // The storage needs the preferences set on the previous line, plus the shared Gson and
      // schedulers.
      this.provideTopArticlesStorageProvider = DoubleCheck.provider(WikiSessionModule_ProvideTopArticlesStorageFactory.create(builder.wikiSessionModule, provideTopArticlesPreferencesProvider, provideGsonProvider, provideAndroidSchedulersProvider));
      this.provideTopArticlesLoaderProvider = DoubleCheck.provider(WikiSessionModule_ProvideTopArticlesLoaderFactory.create(builder.wikiSessionModule, provideTopArticlesRequestProvider, provideTopArticlesStorageProvider));
      this.provideArticleHistoryStorageProvider = DoubleCheck.provider(WikiSessionModule_ProvideArticleHistoryStorageFactory.create(builder.wikiSessionModule, provideApplicationContextProvider, provideAndroidSchedulersProvider, provideGsonProvider));
      this.provideSearchLandingAdapterItemProvider = DoubleCheck.provider(WikiSessionModule_ProvideSearchLandingAdapterItemProviderFactory.create(builder.wikiSessionModule, provideArticleHistoryStorageProvider, provideTopArticlesLoaderProvider));
      // WikiData reaches this factory through the outer unscoped provider rather than as a cached
      // value.
      this.provideSuggestionRequestProvider = DoubleCheck.provider(WikiSessionModule_ProvideSuggestionRequestProviderFactory.create(builder.wikiSessionModule, provideWikiDataProvider));
      // A Guava Cache keyed by String and holding lists of AdapterItem, one per session. The
      // suggestion item provider below takes it.
      this.provideSuggestionCacheProvider = DoubleCheck.provider(WikiSessionModule_ProvideSuggestionCacheFactory.create(builder.wikiSessionModule));
      this.provideSuggestionAdapterItemProvider = DoubleCheck.provider(WikiSessionModule_ProvideSuggestionAdapterItemProviderFactory.create(builder.wikiSessionModule, provideAndroidSchedulersProvider, provideSuggestionRequestProvider, provideSuggestionCacheProvider));
      this.provideWikiDataVerifierProvider = DoubleCheck.provider(WikiSessionModule_ProvideWikiDataVerifierFactory.create(builder.wikiSessionModule));
    }

    /**
     * The session accessors return the scoped instances, creating each on its first call.
     */
    @Override
    public TopArticlesLoader topArticlesLoader() {
      return provideTopArticlesLoaderProvider.get();
    }

    @Override
    public ArticleHistoryStorage articleHistoryStorage() {
      return provideArticleHistoryStorageProvider.get();
    }

    @Override
    public SearchLandingAdapterItemProvider searchLandingItemProvider() {
      return provideSearchLandingAdapterItemProvider.get();
    }

    @Override
    public SuggestionAdapterItemProvider suggestionItemProvider() {
      return provideSuggestionAdapterItemProvider.get();
    }

    @Override
    public WikiDataVerifier wikiDataVerifier() {
      return provideWikiDataVerifierProvider.get();
    }
  }

  // Requires a UserSessionModule, which supplies the unread notification counter.
  private final class UserSessionComponentBuilder implements UserSessionComponent.Builder {
    private UserSessionModule userSessionModule;

    @Override
    public UserSessionComponent build() {
      if (userSessionModule == null) {
        throw new IllegalStateException(UserSessionModule.class.getCanonicalName() + " must be set");
      }
      return new UserSessionComponentImpl(this);
    }

    @Override
    public UserSessionComponentBuilder sessionModule(UserSessionModule userSessionModule) {
      this.userSessionModule = Preconditions.checkNotNull(userSessionModule);
      return this;
    }
  }

  private final class UserSessionComponentImpl implements UserSessionComponent {
    private Provider<NotificationCounter> provideUnreadNotificationManagerProvider;

    private Provider<NotificationsMarker> notificationsMarkerProvider;

    private UserSessionComponentImpl(UserSessionComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The counter and marker are scoped per user session, yet both reuse the app-wide
     * notifications request provider and schedulers. Both receive the unscoped site id provider,
     * and the marker also gets a NotificationsUrlHelper factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final UserSessionComponentBuilder builder) {
      this.provideUnreadNotificationManagerProvider = DoubleCheck.provider(UserSessionModule_ProvideUnreadNotificationManagerFactory.create(builder.userSessionModule, notificationsRequestProvider, provideAndroidSchedulersProvider, provideSiteIdProvider));
      this.notificationsMarkerProvider = DoubleCheck.provider(NotificationsMarker_Factory.create(notificationsRequestProvider, provideAndroidSchedulersProvider, provideSiteIdProvider, NotificationsUrlHelper_Factory.create()));
    }

    @Override
    public NotificationCounter unreadNotificationsCounter() {
      // Returns this user session's single NotificationCounter.
      return provideUnreadNotificationManagerProvider.get();
    }

    @Override
    public NotificationsMarker notificationsMarker() {
      // Returns this user session's single NotificationsMarker.
      return notificationsMarkerProvider.get();
    }
  }
}
