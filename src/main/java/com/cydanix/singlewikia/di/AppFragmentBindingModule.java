/*
 * Registers, for thirteen fragment classes, the Dagger subcomponent builder that injects each one.
 * The subcomponents are declared on the module so their builders can be injected. Every @Binds
 * @IntoMap method puts one entry in a map from fragment class to FragmentComponentBuilder, keyed
 * by @FragmentKey. The fragments come from both the app and the shared library packages, and
 * DiscussionFragmentBindingModule contributes entries of the same map type for the discussion
 * screens.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentKey;
import com.cydanix.library.ui.ArticleFragment;
import com.cydanix.library.ui.ArticleFragmentComponent;
import com.cydanix.library.ui.LoginFragment;
import com.cydanix.library.ui.VideoListFragment;
import com.cydanix.library.ui.VideoPagerFragment;
import com.cydanix.library.ui.connect.ConnectFragment;
import com.cydanix.library.ui.connect.ConnectFragmentComponent;
import com.cydanix.library.ui.di.LoginFragmentComponent;
import com.cydanix.library.ui.di.VideoListFragmentComponent;
import com.cydanix.library.ui.di.VideoPagerFragmentComponent;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragment;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragmentComponent;
import com.cydanix.singlewikia.di.home.NotificationsFragmentComponent;
import com.cydanix.singlewikia.di.settings.SettingsFragmentComponent;
import com.cydanix.singlewikia.notifications.NotificationsFragment;
import com.cydanix.singlewikia.search.SearchFragment;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent;
import com.cydanix.singlewikia.social.HomeSocialFeedComponent;
import com.cydanix.singlewikia.social.HomeSocialFeedFragment;
import com.cydanix.singlewikia.ui.SettingsFragment;
import com.cydanix.singlewikia.ui.WikiModuleFragment;
import com.cydanix.singlewikia.ui.WikiModuleFragmentComponent;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragmentComponent;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragment;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragmentComponent;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * Every subcomponent listed here has a matching binding method below. A listed subcomponent
 * without one would never be reachable through the map, and the order of this list has no effect.
 */
@Module(subcomponents = {
        MyContentProfileFragmentComponent.class,
        HomeDiscussionsFragmentComponent.class,
        NewSearchFragmentComponent.class,
        ConnectFragmentComponent.class,
        InviteFriendsFragmentComponent.class,
        NotificationsFragmentComponent.class,
        SettingsFragmentComponent.class,
        HomeSocialFeedComponent.class,
        WikiModuleFragmentComponent.class,
        VideoPagerFragmentComponent.class,
        VideoListFragmentComponent.class,
        LoginFragmentComponent.class,
        ArticleFragmentComponent.class,
})
public abstract class AppFragmentBindingModule {

    // The return type, FragmentComponentBuilder, fixes which map the entry joins, and the
    // parameter type picks which subcomponent's builder is stored. A key and its builder are
    // paired only by sitting on the same method.
    @FragmentKey(ArticleFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder articleFragmentComponentBuilder(ArticleFragmentComponent.Builder builder);

    @FragmentKey(MyContentProfileFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder myContentProfileFragmentComponentBuilder(MyContentProfileFragmentComponent.Builder builder);

    @FragmentKey(HomeDiscussionsFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder homeDiscussionsFragmentComponentBuilder(HomeDiscussionsFragmentComponent.Builder builder);

    // The key is SearchFragment while the builder belongs to NewSearchFragmentComponent. The key
    // alone decides which fragment's lookup returns this builder, whatever the component is named.
    @FragmentKey(SearchFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder newSearchFragmentComponentBuilder(NewSearchFragmentComponent.Builder builder);

    @FragmentKey(ConnectFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder connectFragmentComponentBuilder(ConnectFragmentComponent.Builder builder);

    @FragmentKey(InviteFriendsFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder inviteFriendsFragmentComponentBuilder(InviteFriendsFragmentComponent.Builder builder);

    @FragmentKey(NotificationsFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder notificationsFragmentComponentBuilder(NotificationsFragmentComponent.Builder builder);

    @FragmentKey(SettingsFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder settingsFragmentComponentBuilder(SettingsFragmentComponent.Builder builder);

    // Here too the key and builder names differ: HomeSocialFeedFragment is served by
    // HomeSocialFeedComponent's builder.
    @FragmentKey(HomeSocialFeedFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder homeSocialFeedComponentBuilder(HomeSocialFeedComponent.Builder builder);

    @FragmentKey(WikiModuleFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder wikiModuleFragmentComponentBuilder(WikiModuleFragmentComponent.Builder builder);

    @FragmentKey(VideoPagerFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder videoPagerFragmentComponentBuilder(VideoPagerFragmentComponent.Builder builder);

    @FragmentKey(VideoListFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder videoListFragmentComponentBuilder(VideoListFragmentComponent.Builder builder);

    // Only the parameter's type matters to a @Binds method, so its capitalised name Builder has no
    // effect on the binding.
    @FragmentKey(LoginFragment.class)
    @Binds
    @IntoMap
    public abstract FragmentComponentBuilder loginFragmentComponentBuilder(LoginFragmentComponent.Builder Builder);
}
