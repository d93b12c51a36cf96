/*
 * Dagger members injector for WikiModuleFragment: it writes a FabManager straight into the
 * fragment's package-private fabManager field, which is why that field cannot be private.
 */
package com.cydanix.singlewikia.ui;

import com.cydanix.commons.fab.FabManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WikiModuleFragment_MembersInjector implements MembersInjector<WikiModuleFragment> {
    private final Provider<FabManager> fabManagerProvider;

    public WikiModuleFragment_MembersInjector(Provider<FabManager> fabManagerProvider) {
        this.fabManagerProvider = fabManagerProvider;
    }

    public static MembersInjector<WikiModuleFragment> create(Provider<FabManager> fabManagerProvider) {
        return new WikiModuleFragment_MembersInjector(fabManagerProvider);
    }

    @Override
    public void injectMembers(WikiModuleFragment instance) {
        // Calls get() once per injection; whether every fragment shares one FabManager depends on
        // how the provider is bound.
        injectFabManager(instance, fabManagerProvider.get());
    }

    public static void injectFabManager(WikiModuleFragment instance, FabManager fabManager) {
        instance.fabManager = fabManager;
    }
}
