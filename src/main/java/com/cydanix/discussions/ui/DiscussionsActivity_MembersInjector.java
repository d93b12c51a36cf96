/*
 * Sets each injected field of DiscussionsActivity from its Provider, in the form of Dagger's
 * MembersInjector. The six providers are supplied once, through the constructor or create. Each
 * injectMembers call then asks every provider for a value and assigns it to the matching field.
 * The static inject methods each write a single field and can be called on their own. The
 * activity's fields are package-private, so this class must live in the same package to assign
 * them.
 */
package com.cydanix.discussions.ui;

import com.cydanix.commons.fab.FabActionTracker;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscussionsActivity_MembersInjector implements MembersInjector<DiscussionsActivity> {
    /**
     * Each field holds a provider rather than a value; get is called only during injection, never
     * at construction.
     */
    private final Provider<InviteFriendsBridge> inviteFriendsBridgeProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<ThreadListTypeStorage> threadListTypeStorageProvider;

    private final Provider<FabActionTracker> fabActionTrackerProvider;

    private final Provider<FabManager> fabManagerProvider;

    private final Provider<WikiaAccountManager> accountManagerProvider;

    public DiscussionsActivity_MembersInjector(
        Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<ThreadListTypeStorage> threadListTypeStorageProvider,
        Provider<FabActionTracker> fabActionTrackerProvider,
        Provider<FabManager> fabManagerProvider,
        Provider<WikiaAccountManager> accountManagerProvider) {
        this.inviteFriendsBridgeProvider = inviteFriendsBridgeProvider;
        this.schedulerProvider = schedulerProvider;
        this.threadListTypeStorageProvider = threadListTypeStorageProvider;
        this.fabActionTrackerProvider = fabActionTrackerProvider;
        this.fabManagerProvider = fabManagerProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    /**
     * Static factory that matches the constructor argument for argument, but returns the
     * MembersInjector interface type.
     */
    public static MembersInjector<DiscussionsActivity> create(
        Provider<InviteFriendsBridge> inviteFriendsBridgeProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<ThreadListTypeStorage> threadListTypeStorageProvider,
        Provider<FabActionTracker> fabActionTrackerProvider,
        Provider<FabManager> fabManagerProvider,
        Provider<WikiaAccountManager> accountManagerProvider) {
        return new DiscussionsActivity_MembersInjector(inviteFriendsBridgeProvider, schedulerProvider,
            threadListTypeStorageProvider, fabActionTrackerProvider, fabManagerProvider,
            accountManagerProvider);
    }

    /**
     * Calls get on every provider for each instance, in field order; whether a value is a new
     * object depends on how that provider is scoped.
     */
    @Override
    public void injectMembers(DiscussionsActivity instance) {
        injectInviteFriendsBridge(instance, inviteFriendsBridgeProvider.get());
        injectSchedulerProvider(instance, schedulerProvider.get());
        injectThreadListTypeStorage(instance, threadListTypeStorageProvider.get());
        injectFabActionTracker(instance, fabActionTrackerProvider.get());
        injectFabManager(instance, fabManagerProvider.get());
        injectAccountManager(instance, accountManagerProvider.get());
    }

    /**
     * Writes the field directly with no checks, so a null argument leaves the field null.
     */
    public static void injectInviteFriendsBridge(DiscussionsActivity instance,
        InviteFriendsBridge inviteFriendsBridge) {
        instance.inviteFriendsBridge = inviteFriendsBridge;
    }

    public static void injectSchedulerProvider(DiscussionsActivity instance,
        SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    public static void injectThreadListTypeStorage(DiscussionsActivity instance,
        ThreadListTypeStorage threadListTypeStorage) {
        instance.threadListTypeStorage = threadListTypeStorage;
    }

    public static void injectFabActionTracker(DiscussionsActivity instance,
        FabActionTracker fabActionTracker) {
        instance.fabActionTracker = fabActionTracker;
    }

    public static void injectFabManager(DiscussionsActivity instance, FabManager fabManager) {
        instance.fabManager = fabManager;
    }

    public static void injectAccountManager(DiscussionsActivity instance,
        WikiaAccountManager accountManager) {
        instance.accountManager = accountManager;
    }
}
