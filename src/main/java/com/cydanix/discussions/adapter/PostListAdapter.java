/*
 * Feeds a RecyclerView that shows one thread. Position 0 holds the thread's first post (a Thread)
 * and the replies follow it. When the thread is the only item, a "no replies" placeholder row
 * appears at position 1. The adapter owns the load-more bar state and sends it to the first-post
 * holder by rebinding position 0. insertThread resets the list, insertOlderPosts adds older
 * replies right after the first post, and the setLoadMoreBar methods change the bar while a load
 * is running.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.recycler.loadmore.BaseLoadMoreRecyclerAdapter;
import com.cydanix.commons.recycler.universal.Recyclable;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;

import java.util.List;

public class PostListAdapter extends BaseLoadMoreRecyclerAdapter<Post> {

    private static final String UNKNOWN_VIEW_TYPE = "Unknown view type";
    private static final int ITEM_VIEW_TYPE_FIRST_POST = 0;
    private static final int ITEM_VIEW_TYPE_POST = 1;
    private static final int ITEM_VIEW_TYPE_NO_REPLIES = 2;
    private static final int FIRST_POST_POSITION = 0;
    /**
     * This value is both the placeholder's position and the item count that means "first post
     * only".
     */
    private static final int NO_REPLY_VIEW_POSITION = FIRST_POST_POSITION + 1;
    /**
     * Older replies are inserted at this index, directly after the first post.
     */
    private static final int OLDER_START_INDEX = 1;

    private final Context context;

    private final LoadMoreInterface loadMoreInterface;
    private final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener;

    private boolean isLoggedIn;

    private LoadMoreButtonState loadMoreButtonState;
    private ModerationStateProvider moderationStateProvider;
    private CategoryManager categoryManager;

    public PostListAdapter(Context context, LoadMoreInterface loadMoreInterface,
                           ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
                           boolean isLoggedIn, CategoryManager categoryManager, ModerationStateProvider moderationStateProvider) {

        super(context, true);
        // Stable ids let RecyclerView match rows by post. getItemStableId supplies them.
        setHasStableIds(true);
        this.context = context;
        this.loadMoreInterface = loadMoreInterface;
        this.onThreadOptionClickedListener = onThreadOptionClickedListener;
        this.isLoggedIn = isLoggedIn;
        loadMoreButtonState = LoadMoreButtonState.LOAD_MORE;
        this.categoryManager = categoryManager;
        this.moderationStateProvider = moderationStateProvider;
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Every position reports itself as disabled to the base adapter.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE_FIRST_POST:
                // The first-post holder gets loadMoreInterface so its buttons reach the caller
                // without passing through the adapter.
                return new FirstPostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.first_post_item_layout,
                        parent, false), context, loadMoreInterface, onThreadOptionClickedListener, categoryManager);
            case ITEM_VIEW_TYPE_POST:
                return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_item_content,
                        parent, false), AvatarView.AvatarSize.SMALL_30, context, null,
                        onThreadOptionClickedListener, "reply");
            case ITEM_VIEW_TYPE_NO_REPLIES:
                return new NoRepliesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_replies_item_layout,
                        parent, false));
            default:
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder itemViewHolder, int itemViewType, int position) {
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_FIRST_POST:
                // The cast relies on insertThread having placed a Thread at position 0. The whole
                // item list is passed on for the avatar row.
                Thread firstPost = (Thread) getItem(position);
                ((FirstPostViewHolder) itemViewHolder).bindFirstPost(firstPost, moderationStateProvider,
                        loadMoreButtonState, getItems(), position, isLoggedIn);
                break;
            case ITEM_VIEW_TYPE_POST:
                Post reply = getItem(position);
                ((PostViewHolder) itemViewHolder).bindPost(reply, moderationStateProvider, position,  isLoggedIn,
                        false, true, false);
                break;
            case ITEM_VIEW_TYPE_NO_REPLIES:
                // The placeholder row has nothing to bind.
                break;
            default:
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Holders that implement Recyclable get recycle() called when RecyclerView recycles them.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row when mItems holds only the first post. Example: mItems = [thread] returns
        // the base count plus 1, and the extra row at position 1 is typed as the placeholder.
        int extraSpaceForNoItems = 0;
        boolean hasOnlyOnePost = mItems.size() == NO_REPLY_VIEW_POSITION;
        if (hasOnlyOnePost) {
            extraSpaceForNoItems = 1;
        }
        return super.getItemCount() + extraSpaceForNoItems;
    }

    @Override
    public void addAllItems(List<Post> items) {
        // Removal of the placeholder is announced before the base adds the new items, while it
        // still occupies position 1.
        if (hasNoRepliesView()) {
            notifyItemRemoved(NO_REPLY_VIEW_POSITION);
        }
        super.addAllItems(items);
    }

    private boolean hasNoRepliesView() {
        // The count must be 2, and the type checks confirm that position 1 is the placeholder and
        // not a row the base class typed itself.
        if (getItemCount() == NO_REPLY_VIEW_POSITION + 1 &&
                getItemViewType(FIRST_POST_POSITION) == ITEM_VIEW_TYPE_FIRST_POST &&
                getItemViewType(NO_REPLY_VIEW_POSITION) == ITEM_VIEW_TYPE_NO_REPLIES) {
            return true;
        }
        return false;
    }

    @Override
    public long getItemStableId(int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_VIEW_TYPE_FIRST_POST:
            case ITEM_VIEW_TYPE_POST:
                // First posts and replies are identified by the hash of their post id.
                return getItem(position).getPostId().hashCode();
            case ITEM_VIEW_TYPE_NO_REPLIES:
                // The placeholder uses a fixed string's hash, so it keeps the same id on every
                // bind.
                return "ITEM_VIEW_TYPE_NO_REPLIES".hashCode();
            default:
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Integer.MAX_VALUE from the base means an ordinary item, which is typed below. Any other
        // value belongs to the base adapter.
        int defaultViewType = super.getItemViewType(position);
        if (defaultViewType != Integer.MAX_VALUE) {
            return defaultViewType;
        }

        if (position == FIRST_POST_POSITION) {
            return ITEM_VIEW_TYPE_FIRST_POST;
        } else {
            // With only the first post in mItems, any later position is the placeholder.
            if (mItems.size() == NO_REPLY_VIEW_POSITION) {
                return ITEM_VIEW_TYPE_NO_REPLIES;
            } else {
                return ITEM_VIEW_TYPE_POST;
            }
        }
    }

    public void insertOlderPosts(List<Post> posts) {
        // This must be computed before mItems changes, because after the insert hasNoRepliesView
        // would no longer be true. An empty batch keeps the placeholder.
        boolean removesNoRepliesView = hasNoRepliesView() && !posts.isEmpty();
        mItems.addAll(OLDER_START_INDEX, posts);
        if (removesNoRepliesView) {
            notifyItemRemoved(NO_REPLY_VIEW_POSITION);
        }
        // Example: [thread] plus 3 posts removes the placeholder at 1, then inserts positions 1 to
        // 3. Afterwards the bar returns to LOAD_MORE and position 0 is rebound to show it.
        notifyItemRangeInserted(OLDER_START_INDEX, posts.size());
        loadMoreButtonState = LoadMoreButtonState.LOAD_MORE;
        notifyItemChanged(FIRST_POST_POSITION);
    }

    public void insertThread(Thread firstPost) {
        // The list is cleared and the bar reset before the new thread goes in at position 0, so
        // nothing from an earlier thread remains.
        clearItems();
        loadMoreButtonState = LoadMoreButtonState.LOAD_MORE;
        addItem(FIRST_POST_POSITION, firstPost);
    }

    private void setLoadMoreButtonState(LoadMoreButtonState loadMoreButtonState) {
        this.loadMoreButtonState = loadMoreButtonState;
        // Only position 0 carries the bar, so only that row is rebound.
        notifyItemChanged(FIRST_POST_POSITION);
    }

    public void setLoadMoreBarToProgress() {
        setLoadMoreButtonState(LoadMoreButtonState.LOADING);
    }

    public void setLoadMoreBarToRetryButton() {
        setLoadMoreButtonState(LoadMoreButtonState.RETRY);
    }

    public void setLoggedIn(boolean loggedIn) {
        // A full refresh happens only when the login value actually changes.
        if (isLoggedIn != loggedIn) {
            this.isLoggedIn = loggedIn;
            notifyDataSetChanged();
        }
    }

    /**
     * hasOlderData decides whether the bar is shown at all. onLoadMoreClicked fires from both the
     * button and the retry view.
     */
    public interface LoadMoreInterface {
        void onLoadMoreClicked();

        boolean hasOlderData();
    }

    public class NoRepliesViewHolder extends RecyclerView.ViewHolder {

        public NoRepliesViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each state selects one child of the first post's load-more ViewAnimator.
     */
    enum LoadMoreButtonState {
        LOAD_MORE,
        LOADING,
        RETRY
    }

}
