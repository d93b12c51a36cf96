/*
 * Lists followed threads using BaseThreadListAdapter's behaviour. It turns off the sorting row and
 * the community-guidelines row and supplies its own empty-state holder. Everything else, including
 * click handling, login state, categories and moderation, passes unchanged to the base
 * constructor.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;

public class FollowingListAdapter extends BaseThreadListAdapter {

    public FollowingListAdapter(Context context,
                                @Nullable ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
                                ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
                                ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener,
                                String originSource, boolean isLoggedIn, CategoryManager categoryManager,
                                ModerationStateProvider moderationStateProvider) {
        super(context, onThreadClickedListener, onThreadOptionClickedListener, onNewThreadClickListener,
                originSource, isLoggedIn, categoryManager, moderationStateProvider);
    }

    @Override
    protected boolean hasSortingItem() {
        // Returning false leaves the sorting row out of this list.
        return false;
    }

    @Override
    protected boolean hasShowCommunityGuidelinesItem() {
        // Returning false leaves the community-guidelines row out of this list.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyListViewHolder(ViewGroup parent) {
        // The view is inflated with attachToRoot false, because RecyclerView adds the holder's
        // view itself.
        View view  = inflater.inflate(R.layout.empty_following, parent, false);
        return new FollowingListEmptyViewHolder(view);
    }
}
