/*
 * Declares the Dagger subcomponent that injects DeepLinkLoadActivity and the module that supplies
 * its deep-link objects. The Builder takes a DeepLinkLoadActivityModule instance, so each module
 * is built around one activity and hands it to its ActivityModule base. The module creates a new
 * DataProvider and ModulesHelper on every request and passes them, with the preferences and
 * DomainHelper from the wider graph, into a new DeepLinkParser. DeeplinkActionFactory is built
 * from the application context, the invite-friends bridge and a DomainHelper. None of the provide
 * methods carries a scope annotation, so each injection gets fresh objects.
 */
package com.cydanix.singlewikia.ui.di;

import android.content.Context;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.factory.DeeplinkActionFactory;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.deeplink.DataProvider;
import com.cydanix.singlewikia.deeplink.DeepLinkParser;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.DeepLinkLoadActivity;

import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule.class)
public interface DeepLinkLoadActivityComponent extends ActivityComponent<DeepLinkLoadActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<DeepLinkLoadActivityModule, DeepLinkLoadActivityComponent> {
    }

    @dagger.Module
    class DeepLinkLoadActivityModule extends ActivityModule<DeepLinkLoadActivity> {
        public DeepLinkLoadActivityModule(DeepLinkLoadActivity activity) {
            super(activity);
        }

        @Provides
        public DataProvider provideDataProvider() {
            return new DataProvider();
        }

        @Provides
        public ModulesHelper provideModulesHelper(@ForApplication Context context) {
            return new ModulesHelper(context);
        }

        /**
         * WikiPreferences, DomainHelper and the application Context are not provided here. The
         * base module or a parent component must bind them, or the graph will not resolve.
         */
        @Provides
        public DeepLinkParser provideDeepLinkParser(
            @ForApplication Context context,
            WikiPreferences preferences,
            DataProvider dataProvider,
            ModulesHelper modulesHelper,
            DomainHelper domainHelper
        ) {
            return new DeepLinkParser(
                context,
                preferences,
                dataProvider,
                modulesHelper,
                domainHelper
            );
        }

        @Provides
        public DeeplinkActionFactory deeplinkActionFactory(
            @ForApplication Context context,
            InviteFriendsBridge inviteFriendsBridge,
            DomainHelper domainHelper
        ) {
            return new DeeplinkActionFactory(context, inviteFriendsBridge, domainHelper);
        }
    }
}
