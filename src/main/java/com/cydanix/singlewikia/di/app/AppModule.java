/*
 * Supplies the application-wide bindings of the root graph, most marked @Singleton so each is
 * built once and shared per component. Anything needing a Context gets the constructor's
 * Application through the @ForApplication binding. Several providers chain: WikiPreferences yields
 * WikiData, which yields the @SiteId string used by the image provider. The WikiSessionComponent
 * builder feeds WikiSessionManager, which in turn feeds the article-viewed callback. The unscoped
 * providers run again on each request, so their results track the current state of what they read.
 */
package com.cydanix.singlewikia.di.app;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import bolts.Task;

import com.google.gson.Gson;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.api.util.WikiDomainConverter;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.di.qualifier.UiThread;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.scheduler.AndroidSchedulerProvider;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.commons.utils.NetworkStateProviderImpl;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.helper.DefaultModerationRequestCallableFactory;
import com.cydanix.discussions.helper.ModerationRequestCallableFactory;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.categories.SharedPreferencesCategoryStorage;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.cache.Cache;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.categories.CategoryStorage;
import com.cydanix.discussions.java.categories.DefaultCategoryListObservableFactory;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.ui.connect.GoogleClientId;
import com.cydanix.library.ui.invitefriends.InviteFriendsLinkGenerator;
import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.ui.splash.ImageStorage;
import com.cydanix.library.ui.splash.SpecialPromoImageProvider;
import com.cydanix.library.ui.splash.WikiDetailsProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.AppArticleViewedCallback;
import com.cydanix.singlewikia.DiscussionsInviteFriendsBridge;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionManager;
import com.cydanix.singlewikia.fab.DiscussionFabManager;
import com.cydanix.singlewikia.invitefriends.BranchInviteFriendsLinkGenerator;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.search.di.AppSearchIntentProvider;
import com.cydanix.singlewikia.share.WikiShareUrlGenerator;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.singlewikia.ui.splash.InternalImageStorage;
import com.cydanix.singlewikia.util.DefaultDiscussionActionHandler;
import com.cydanix.tracker.provider.AppInfoProvider;

import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    @ForApplication
    public Context provideApplicationContext() {
        // Returns the Application itself rather than any Activity, so long-lived singletons that
        // keep this context hold only the application object.
        return application;
    }

    @Provides
    @Singleton
    public AppInfoProvider provideAppInfoProvider(@ForApplication Context context) {
        return new SingleWikiaAppInfoProvider(context);
    }

    @Provides
    @Singleton
    public NetworkStateProvider provideNetworkState(@ForApplication Context context) {
        return new NetworkStateProviderImpl(context);
    }

    @Provides
    @Singleton
    public WikiPreferences provideWikiPreferences(@ForApplication Context context) {
        return new WikiPreferences(context);
    }

    @Provides
    @Singleton
    public ComponentStateManager provideComponentStateManager() {
        return new ComponentStateManager();
    }

    @Provides
    @Singleton
    public WikiaAccountManager provideWikiAccountManager(@ForApplication Context context) {
        return WikiaAccountManager.get(context);
    }

    @Provides
    @Singleton
    public CategoryStorage provideCategoryStorage(@ForApplication Context context) {
        return new SharedPreferencesCategoryStorage(context);
    }

    /**
     * Passes 24 hours converted by TimeUnit to milliseconds, 24 × 3,600,000 = 86,400,000, plus the
     * io and main schedulers taken from the single SchedulerProvider binding supplied by
     * provideAndroidSchedulers.
     */
    @Provides
    @Singleton
    public CategoryManager provideCategoryManager(CategoryStorage categoryStorage, SchedulerProvider schedulerProvider, DefaultCategoryListObservableFactory categoryListObservableFactory) {
        return new CategoryManager(categoryStorage,
                TimeUnit.HOURS.toMillis(24L),
                categoryListObservableFactory,
                schedulerProvider.io(),
                schedulerProvider.main());
    }

    @Provides
    @Singleton
    public SchedulerProvider provideAndroidSchedulers() {
        return new AndroidSchedulerProvider();
    }

    @Provides
    public WikiData provideWikiData(WikiPreferences pref) {
        return pref.getWikiData();
    }

    /**
     * Converts the value of getId with String.valueOf, e.g. 1234 becomes "1234"; also unscoped, so
     * it follows the WikiData read at request time.
     */
    @Provides
    @SiteId
    public String provideSiteId(WikiData wikiData) {
        return String.valueOf(wikiData.getId());
    }

    @Provides
    @Singleton
    public DiscussionActionHandler provideDiscussionActionHandler() {
        return new DefaultDiscussionActionHandler();
    }

    @Provides
    @Singleton
    public PostStateChangedNotifier postStateChangedNotifier() {
        // Returns whatever PostStateChangedNotifier.get() gives; @Singleton keeps that first
        // result for the life of the component.
        return PostStateChangedNotifier.get();
    }

    @Provides
    @Singleton
    public ModerationRequestCallableFactory provideModerationRequestCallableFactory() {
        return new DefaultModerationRequestCallableFactory();
    }

    @Provides
    @Singleton
    public InviteFriendsBridge provideInviteFriendsIntentProvider(InviteFriendsModalManager manager) {
        return new DiscussionsInviteFriendsBridge(manager);
    }

    @Provides
    @Singleton
    @UiThread
    public Executor provideUiExecutor() {
        // Bolts' UI_THREAD_EXECUTOR runs submitted work on the Android main thread; consumers must
        // ask for it with the @UiThread qualifier.
        return Task.UI_THREAD_EXECUTOR;
    }

    @Provides
    @Singleton
    public ImageStorage provideImageStorage(@ForApplication Context context) {
        // Gives the storage the app's private files directory and the application context's
        // default SharedPreferences.
        return new InternalImageStorage(context.getFilesDir(), PreferenceManager.getDefaultSharedPreferences(context));
    }

    @Provides
    @Singleton
    public ImageProvider provideImageProvider(@SiteId String siteId, ImageStorage imageStorage, SchedulerProvider schedulerProvider, WikiDetailsProvider wikiDetailsProvider) {
        // Although the site id is unscoped, this provider is @Singleton, so the id is captured
        // once at first creation; a later change in WikiData does not reach the instance already
        // built.
        return new SpecialPromoImageProvider(siteId, imageStorage, wikiDetailsProvider, schedulerProvider.io());
    }

    @Provides
    @Singleton
    public ArticleViewedCallback provideArticleViewedCallback(WikiSessionManager sessionManager) {
        return new AppArticleViewedCallback(sessionManager);
    }

    @Provides
    @Singleton
    public SearchIntentProvider provideSearchIntentProvider(@ForApplication Context context) {
        return new AppSearchIntentProvider(context);
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        return GsonSingleton.get();
    }

    @Provides
    @Singleton
    public WikiSessionManager wikiSessionManager(WikiSessionComponent.Builder wikiSessionComponentBuilder) {
        // Receives the WikiSessionComponent builder that AppComponent exposes; being @Singleton,
        // the one manager built here is also the one that provideArticleViewedCallback receives.
        return new WikiSessionManager(wikiSessionComponentBuilder);
    }

    @Provides
    @Singleton
    public InviteFriendsLinkGenerator provideInviteFriendsLinkGenerator(@ForApplication Context context) {
        return new BranchInviteFriendsLinkGenerator(context);
    }

    @Provides
    @Singleton
    public GoogleClientId provideGoogleClientId() {
        return new GoogleClientId(true);
    }

    @Singleton
    @Provides
    public Cache<Post> providePostCache() {
        // The Post and Thread caches are distinct bindings because Dagger keys on the full generic
        // type; each is one shared instance per component.
        return new Cache<>();
    }

    @Singleton
    @Provides
    public Cache<com.cydanix.api.model.discussion.Thread> provideThreadCache() {
        // Thread is fully qualified so it is not resolved to java.lang.Thread, which Java imports
        // implicitly.
        return new Cache<>();
    }

    @Provides
    public FabManager provideFabVisibilityManager(ConfigHelper configHelper) {
        // Unscoped, so every request builds a new DiscussionFabManager around the ConfigHelper
        // resolved at that time.
        return new DiscussionFabManager(configHelper);
    }

    @Provides
    public DomainHelper provideDomainHelper(@ForApplication Context context, WikiDomainConverter wikiDomainConverter) {
        // Unscoped, and ConfigHandler.get(context) is called on each request;
        // provideShareUrlGenerator consumes this helper together with the same WikiDomainConverter
        // binding.
        return new DomainHelper(ConfigHandler.get(context), wikiDomainConverter);
    }

    @Provides
    public ShareUrlGenerator provideShareUrlGenerator(DomainHelper domainHelper, WikiDomainConverter wikiDomainConverter) {
        return new WikiShareUrlGenerator(domainHelper, wikiDomainConverter);
    }
}
