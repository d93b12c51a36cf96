/*
 * Declares the Dagger subcomponent for a VideoListFragment. The nested module wraps the fragment
 * instance by passing it to the shared FragmentModule base, and the builder, typed to this module
 * and component, is what callers use to supply the module and build.
 */
package com.cydanix.library.ui.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.library.ui.VideoListFragment;

import dagger.Subcomponent;

/**
 * Component handling injection of a video list fragment
 */
@Subcomponent(
		modules = VideoListFragmentComponent.VideoListFragmentModule.class)
public interface VideoListFragmentComponent extends FragmentComponent<VideoListFragment> {

	@dagger.Module
	class VideoListFragmentModule extends FragmentModule<VideoListFragment> {

		public VideoListFragmentModule(final VideoListFragment fragment) {
			super(fragment);
		}
	}

	/**
	 * Declares no methods of its own; the module and build steps are inherited from
	 * FragmentComponentBuilder.
	 */
	@Subcomponent.Builder
	interface Builder extends
			FragmentComponentBuilder<VideoListFragmentModule, VideoListFragmentComponent> {

	}
}
