/*
 * Declares the root dependency graph. Dagger builds it from the six listed modules, and because
 * the interface carries @Singleton, every @Singleton binding in those modules is created once per
 * component instance. The methods that return objects let code outside injection pull shared
 * app-wide instances. The three Builder methods hand out builders for child graphs that can use
 * these bindings, and inject fills the application object's @Inject members.
 */
package com.cydanix.singlewikia.di.app;

import com.midelin.gdpr.GdprManager;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionComponent;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.ActivityBindingModule;
import com.cydanix.singlewikia.di.AppFragmentBindingModule;
import com.cydanix.singlewikia.di.DiscussionFragmentBindingModule;
import com.cydanix.singlewikia.di.http.ForGlide;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.di.session.UserSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.gdpr.GdprModule;
import com.cydanix.singlewikia.social.HomeModuleDataProvider;
import com.cydanix.singlewikia.util.BeaconIdManager;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * AppModule takes an Application in its constructor and has instance methods, so Dagger cannot
 * create it; an AppModule instance must be handed to the component's builder before build.
 */
@Component(modules = { AppModule.class, ActivityBindingModule.class, AppFragmentBindingModule.class,
        DiscussionFragmentBindingModule.class, OkHttpModule.class, GdprModule.class })
@Singleton
public interface AppComponent {
    // Some module in the list must bind an OkHttpClient under @ForGlide, or the graph fails to
    // compile; dropping the qualifier would ask for an unqualified client instead.
    @ForGlide
    OkHttpClient provideGlideOkHttp();

    CategoryManager categoryManager();

    InviteFriendsBridge inviteFriendsBridge();

    DiscussionSessionManager sessionManager();

    ProfileManager profileManager();

    // This same builder is consumed inside the graph by AppModule.wikiSessionManager.
    WikiSessionComponent.Builder wikiSessionComponentBuilder();

    UserSessionComponent.Builder userSessionComponentBuilder();

    BeaconIdManager beaconIdManager();

    DiscussionSessionComponent.Builder sessionComponentBuilder();

    GdprManager gdprManager();

    HomeModuleDataProvider homeModuleDataProvider();

    // Sets the @Inject members of an already existing application object from this graph; it does
    // not create the object.
    void inject(SingleWikiaApplication target);
}
