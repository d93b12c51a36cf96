/*
 * Declares the Dagger subcomponent that injects a PostListFragment. Its Builder takes a
 * PostListFragmentModule, which passes that fragment to FragmentModule so the subcomponent's
 * bindings can use that fragment instance.
 */
package com.cydanix.discussions.ui.postlist;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = PostListFragmentComponent.PostListFragmentModule.class)
public interface PostListFragmentComponent extends FragmentComponent<PostListFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<PostListFragmentModule, PostListFragmentComponent> {
    }

    @Module
    class PostListFragmentModule extends FragmentModule<PostListFragment> {

        PostListFragmentModule(final PostListFragment fragment) {
            super(fragment);
        }
    }
}
