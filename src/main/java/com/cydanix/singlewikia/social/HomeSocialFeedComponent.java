/*
 * Declares the dependency graph for the home social feed screen of one fragment, built from a
 * module holding that fragment, a social id and a domain. Retrofit yields the feed service, a
 * FeedRequestProvider wraps it, and a converter plus the configured feed id complete the
 * SocialFeedProvider. One presenter per scope gives its observers to the view holder managers,
 * which each add themselves to a set that the adapter is built from. The action handler receives
 * the fragment's activity, the same id and domain, and a share URL generator.
 */
package com.cydanix.singlewikia.social;

import android.support.v4.app.Fragment;

import com.cydanix.api.service.HomeSocialFeedService;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.commons.di.scope.PresenterScope;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.social.action.ActionHandler;
import com.cydanix.singlewikia.social.adapter.ConnectionErrorViewHolderManager;
import com.cydanix.singlewikia.social.adapter.LoadErrorViewHolderManager;
import com.cydanix.singlewikia.social.adapter.LoadMoreErrorViewHolderManager;
import com.cydanix.singlewikia.social.adapter.LoadMoreViewHolderManager;
import com.cydanix.singlewikia.social.adapter.LoadViewHolderManager;
import com.cydanix.singlewikia.social.adapter.PostViewHolderManager;
import com.cydanix.singlewikia.social.api.FeedConverter;
import com.cydanix.singlewikia.social.api.FeedRequestProvider;
import com.cydanix.singlewikia.social.api.SocialFeedProvider;

import dagger.Provides;
import dagger.Subcomponent;
import dagger.multibindings.IntoSet;

import java.util.ArrayList;
import java.util.Set;

import retrofit2.Retrofit;

@PresenterScope
@Subcomponent(modules = {HomeSocialFeedComponent.HomeSocialFeedModule.class})
public interface HomeSocialFeedComponent extends FragmentComponent<HomeSocialFeedFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<HomeSocialFeedModule, HomeSocialFeedComponent> {
    }

    @dagger.Module
    class HomeSocialFeedModule extends FragmentModule<HomeSocialFeedFragment> {

        /**
         * Kept so actionHandler can reach the hosting activity. getActivity runs when the handler
         * is provided, not in this constructor, so it returns null if the fragment is detached at
         * that time.
         */
        private final Fragment fragment;
        /**
         * socialId and domain go unchanged into both the post view holder manager and the action
         * handler.
         */
        private final String socialId;
        private final String domain;

        public HomeSocialFeedModule(HomeSocialFeedFragment fragment, String socialId, String domain) {
            super(fragment);
            this.fragment = fragment;
            this.socialId = socialId;
            this.domain = domain;
        }

        @Provides
        @PresenterScope
        HomeSocialFeedService provideHomeSocialFeedService(Retrofit retrofit) {
            return retrofit.create(HomeSocialFeedService.class);
        }

        @Provides
        @PresenterScope
        FeedRequestProvider feedRequestProvider(HomeSocialFeedService feedService) {
            return new FeedRequestProvider(feedService);
        }

        @Provides
        @PresenterScope
        SocialFeedProvider provideSocialFeedProvider(FeedRequestProvider feedRequestProvider,
                                                     FeedConverter feedConverter,
                                                     HomeModuleDataProvider homeModuleDataProvider) {
            // The feed id is read from configuration once, when this scoped provider is first
            // built. It may be null when no home social feed is configured, and later
            // configuration changes do not reach this instance.
            return new SocialFeedProvider(feedRequestProvider, feedConverter, homeModuleDataProvider.getSocialFeedId());
        }

        @Provides
        @PresenterScope
        HomeSocialFeedPresenter providePresenter(SocialFeedLoader socialFeedLoader,
                                                 ActionHandler actionHandler,
                                                 WikiaAccountManager wikiaAccountManager) {
            return new HomeSocialFeedPresenter(socialFeedLoader, actionHandler, wikiaAccountManager);
        }

        @Provides
        @PresenterScope
        Adapter provideAdapter(Set<ViewHolderManager> managers) {
            // The manager set is copied into a new ArrayList for the adapter. Managers appear in
            // the set's iteration order, which this module does not fix.
            return new Adapter(new ArrayList<>(managers));
        }

        @Provides
        @IntoSet
        ViewHolderManager providePostViewHolderManager(@PresenterScope HomeSocialFeedPresenter presenter,
                                                       HomeSocialFeedTracker tracker) {
            // UpVoteManager and ThreadsStateManager come from their static get accessors rather
            // than injection. The presenter supplies the upvote observer, the local upvote state
            // observable and the action observer used by the post rows.
            return new PostViewHolderManager(socialId,
                    domain,
                    UpVoteManager.get(),
                    ThreadsStateManager.get(),
                    presenter.upvoteObserver(),
                    presenter.postUpvoteLocalStateObservable(),
                    presenter.actionObserver(),
                    tracker);
        }

        /**
         * Connection errors and load errors both send retries to the same retryLoadObserver. The
         * load-more error row below uses a separate loadMoreRetryObserver.
         */
        @Provides
        @IntoSet
        ViewHolderManager provideConnectionErrorViewHolderManager(@PresenterScope HomeSocialFeedPresenter presenter) {
            return new ConnectionErrorViewHolderManager(presenter.retryLoadObserver());
        }

        @Provides
        @IntoSet
        ViewHolderManager provideLoadErrorViewHolderManager(@PresenterScope HomeSocialFeedPresenter presenter) {
            return new LoadErrorViewHolderManager(presenter.retryLoadObserver());
        }

        @Provides
        @IntoSet
        ViewHolderManager provideLoadMoreErrorViewHolderManager(@PresenterScope HomeSocialFeedPresenter presenter) {
            return new LoadMoreErrorViewHolderManager(presenter.loadMoreRetryObserver());
        }

        /**
         * The plain loading rows need neither the presenter nor any other argument.
         */
        @Provides
        @IntoSet
        ViewHolderManager provideLoadMoreViewHolderManager() {
            return new LoadMoreViewHolderManager();
        }

        @Provides
        @IntoSet
        ViewHolderManager provideLoadViewHolderManager() {
            return new LoadViewHolderManager();
        }

        /**
         * Unscoped, so each request builds a new handler with the fragment's activity as it is at
         * that moment.
         */
        @Provides
        ActionHandler actionHandler(ShareUrlGenerator shareUrlGenerator) {
            return new ActionHandler(fragment.getActivity(), socialId, domain, shareUrlGenerator);
        }
    }
}
