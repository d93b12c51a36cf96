/*
 * Declares the Dagger subcomponent for a LoginFragment. Its module only passes the fragment
 * instance to the shared FragmentModule base, and its builder interface adds nothing of its own to
 * FragmentComponentBuilder, which takes the module and builds the component.
 */
package com.cydanix.library.ui.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.library.ui.LoginFragment;

import dagger.Subcomponent;

/**
 * Component handling injection of a LoginFragment
 */
@Subcomponent(modules = LoginFragmentComponent.LoginFragmentModule.class)
public interface LoginFragmentComponent extends FragmentComponent<LoginFragment> {

	@dagger.Module
	class LoginFragmentModule extends FragmentModule<LoginFragment> {

		public LoginFragmentModule(final LoginFragment fragment) {
			super(fragment);
		}
	}

	/**
	 * All builder methods, module setting and build, come from FragmentComponentBuilder.
	 */
	@Subcomponent.Builder
	interface Builder extends
			FragmentComponentBuilder<LoginFragmentModule, LoginFragmentComponent> {

	}
}
