/*
 * Adds the discussion screens' fragments to a map of the same type as AppFragmentBindingModule's.
 * Each of its six @Binds @IntoMap methods maps a fragment class, via @FragmentKey, to the builder
 * of a subcomponent declared on this module. If a component installs both modules, Dagger merges
 * their entries into one map and reports an error when a key appears twice.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentKey;
import com.cydanix.discussions.ui.postlist.PostListFragment;
import com.cydanix.discussions.ui.postlist.PostListFragmentComponent;
import com.cydanix.discussions.ui.reply.ReplyFragment;
import com.cydanix.discussions.ui.reply.ReplyFragmentComponent;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.discussions.ui.selection.SelectionFragmentComponent;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;
import com.cydanix.discussions.ui.tab.ThreadTabFragmentComponent;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragmentComponent;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment;
import com.cydanix.discussions.ui.threadlist.ThreadListFragmentComponent;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ReplyFragmentComponent.class,
        SelectionFragmentComponent.class,
        ThreadListFragmentComponent.class,
        FollowingThreadListFragmentComponent.class,
        ThreadTabFragmentComponent.class,
        PostListFragmentComponent.class,
})
public abstract class DiscussionFragmentBindingModule {

    // Annotation order is irrelevant: @Binds, @IntoMap and @FragmentKey still make one map entry,
    // as in the other binding modules where the key is written first.
    @Binds
    @IntoMap
    @FragmentKey(ReplyFragment.class)
    public abstract FragmentComponentBuilder replyFragmentComponentBuilder(ReplyFragmentComponent.Builder builder);

    // CategorySelectionFragment is keyed to SelectionFragmentComponent's builder. The key, not the
    // component's name, decides which fragment finds this builder.
    @Binds
    @IntoMap
    @FragmentKey(CategorySelectionFragment.class)
    public abstract FragmentComponentBuilder selectionFragmentComponentBuilder(SelectionFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(ThreadListFragment.class)
    public abstract FragmentComponentBuilder threadListFragmentComponentBuilder(ThreadListFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(FollowingThreadListFragment.class)
    public abstract FragmentComponentBuilder followingThreadListFragmentComponentBuilder(FollowingThreadListFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(ThreadTabFragment.class)
    public abstract FragmentComponentBuilder threadTabFragmentComponentBuilder(ThreadTabFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(PostListFragment.class)
    public abstract FragmentComponentBuilder postListFragmentComponentBuilder(PostListFragmentComponent.Builder builder);


}
