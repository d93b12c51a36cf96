/*
 * Declares the Dagger subcomponent for InviteFriendsFragment. In onCreateComponent the fragment
 * casts the application's builder to this Builder, passes in a module that wraps itself, builds
 * the component, and calls injectMembers to fill its fields.
 */
package com.cydanix.library.ui.invitefriends;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Component handling injection of a InviteFriendsFragment
 */
@Subcomponent(
		modules = InviteFriendsFragmentComponent.InviteFriendsFragmentModule.class)
public interface InviteFriendsFragmentComponent extends FragmentComponent<InviteFriendsFragment> {

	@dagger.Module
	class InviteFriendsFragmentModule extends FragmentModule<InviteFriendsFragment> {

		public InviteFriendsFragmentModule(final InviteFriendsFragment fragment) {
			super(fragment);
		}
	}

	/**
	 * Declares no methods of its own; setting the module and building are inherited from
	 * FragmentComponentBuilder.
	 */
	@Subcomponent.Builder
	interface Builder extends
			FragmentComponentBuilder<InviteFriendsFragmentModule, InviteFriendsFragmentComponent> {

	}
}
