/*
 * Declares the Dagger subcomponent for a VideoPagerFragment. The nested module hands the fragment
 * instance to the shared FragmentModule base, and the builder, typed to this module and component,
 * lets a caller supply that module and then build the component.
 */
package com.cydanix.library.ui.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.library.ui.VideoPagerFragment;

import dagger.Subcomponent;

/**
 * Component handling injection of a video pager fragment
 */
@Subcomponent(
		modules = VideoPagerFragmentComponent.VideoPagerFragmentModule.class)
public interface VideoPagerFragmentComponent extends FragmentComponent<VideoPagerFragment> {

	@dagger.Module
	class VideoPagerFragmentModule extends FragmentModule<VideoPagerFragment> {

		public VideoPagerFragmentModule(final VideoPagerFragment fragment) {
			super(fragment);
		}
	}

	/**
	 * Declares no methods of its own; setting the module and building are inherited from
	 * FragmentComponentBuilder.
	 */
	@Subcomponent.Builder
	interface Builder extends
			FragmentComponentBuilder<VideoPagerFragmentModule, VideoPagerFragmentComponent> {

	}
}
