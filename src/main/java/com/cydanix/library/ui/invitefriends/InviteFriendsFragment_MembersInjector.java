/*
 * Fills InviteFriendsFragment's two package-private injected fields. Each instance holds a
 * provider for the link generator and one for the scheduler provider. injectMembers takes one
 * value from each provider and assigns it through the static per-field setters. create and those
 * setters let callers inject without building the injector object themselves.
 */
package com.cydanix.library.ui.invitefriends;

import com.cydanix.commons.scheduler.SchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFriendsFragment_MembersInjector
		implements MembersInjector<InviteFriendsFragment> {
	private final Provider<InviteFriendsLinkGenerator> linksGeneratorProvider;
	private final Provider<SchedulerProvider> schedulerProvider;

	public InviteFriendsFragment_MembersInjector(
			Provider<InviteFriendsLinkGenerator> linksGeneratorProvider, Provider<SchedulerProvider> schedulerProvider) {
		this.linksGeneratorProvider = linksGeneratorProvider;
		this.schedulerProvider = schedulerProvider;
	}

	public static MembersInjector<InviteFriendsFragment> create(
			Provider<InviteFriendsLinkGenerator> linksGeneratorProvider, Provider<SchedulerProvider> schedulerProvider) {
		return new InviteFriendsFragment_MembersInjector(linksGeneratorProvider, schedulerProvider);
	}

	@Override
	public void injectMembers(InviteFriendsFragment instance) {
		// Each call asks the providers again, so each injection gets whatever the providers return
		// at that moment; the link generator is assigned before the scheduler provider.
		injectLinksGenerator(instance, linksGeneratorProvider.get());
		injectSchedulerProvider(instance, schedulerProvider.get());
	}

	public static void injectLinksGenerator(InviteFriendsFragment instance,
			InviteFriendsLinkGenerator linksGenerator) {
		instance.linksGenerator = linksGenerator;
	}

	public static void injectSchedulerProvider(InviteFriendsFragment instance,
			SchedulerProvider schedulerProvider) {
		instance.schedulerProvider = schedulerProvider;
	}
}
