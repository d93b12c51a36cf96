/*
 * Registers, for each of ten activity classes, the Dagger subcomponent builder that injects that
 * activity. The module declares the subcomponents so the parent component can supply their
 * builders. Each @Binds @IntoMap method adds one entry to a map from activity class to
 * ActivityComponentBuilder, with the key set by @ActivityKey, so a builder can be fetched by
 * activity class.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityKey;
import com.cydanix.commons.jwplayer.JwPlayerActivity;
import com.cydanix.commons.jwplayer.JwPlayerActivityComponent;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.ui.threadlist.DiscussionsActivityComponent;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticleActivityComponent;
import com.cydanix.library.ui.connect.ConnectActivity;
import com.cydanix.library.ui.connect.ConnectActivityComponent;
import com.cydanix.library.ui.search.SearchMenuActivity;
import com.cydanix.library.ui.search.SearchMenuActivityComponent;
import com.cydanix.singlewikia.di.home.HomeActivityComponent;
import com.cydanix.singlewikia.di.profile.ProfileActivityComponent;
import com.cydanix.singlewikia.ui.DeepLinkLoadActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.OnboardingActivity;
import com.cydanix.singlewikia.ui.di.DeepLinkLoadActivityComponent;
import com.cydanix.singlewikia.ui.di.OnboardingActivityComponent;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * Listing a subcomponent here is what lets Dagger supply its Builder as the argument of the
 * matching binding method below. Adding an activity means adding both an entry here and a binding
 * method; order in either place has no effect.
 */
@Module(subcomponents = {
        SplashActivityComponent.class,
        HomeActivityComponent.class,
        DiscussionsActivityComponent.class,
        ProfileActivityComponent.class,
        ArticleActivityComponent.class,
        ConnectActivityComponent.class,
        SearchMenuActivityComponent.class,
        JwPlayerActivityComponent.class,
        OnboardingActivityComponent.class,
        DeepLinkLoadActivityComponent.class
})
public abstract class ActivityBindingModule {

    // @Binds stores the SplashActivityComponent.Builder itself, typed as ActivityComponentBuilder,
    // so no module code runs. The key is the activity class, not the component, and Dagger rejects
    // two methods that put the same key in one map.
    @ActivityKey(SplashActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder splashActivityComponentBuilder(SplashActivityComponent.Builder builder);

    @ActivityKey(HomeWikiActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder homeActivityComponentBuilder(HomeActivityComponent.Builder builder);

    @ActivityKey(DiscussionsActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder discussionsActivityComponentBuilder(DiscussionsActivityComponent.Builder builder);

    @ActivityKey(ProfileActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder profileActivityComponentBuilder(ProfileActivityComponent.Builder builder);

    @ActivityKey(ArticleActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder articleActivityComponentBuilder(ArticleActivityComponent.Builder builder);

    @ActivityKey(ConnectActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder connectActivityComponentBuilder(ConnectActivityComponent.Builder builder);

    @ActivityKey(SearchMenuActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder searchMenuActivityComponentBuilder(SearchMenuActivityComponent.Builder builder);

    // JwPlayerActivity and its component come from the commons package, yet their entry joins the
    // same map as the app's own activities.
    @ActivityKey(JwPlayerActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder jwPlayerActivityComponentBuilder(JwPlayerActivityComponent.Builder builder);

    @ActivityKey(OnboardingActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder onboardingActivityComponentBuilder(OnboardingActivityComponent.Builder builder);

    // An activity class with no entry in this module has no builder in the map, so a lookup by its
    // class finds nothing.
    @ActivityKey(DeepLinkLoadActivity.class)
    @Binds
    @IntoMap
    public abstract ActivityComponentBuilder deepLinkLoadActivityComponentBuilder(DeepLinkLoadActivityComponent.Builder builder);

}
