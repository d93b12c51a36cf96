/*
 * Adapts a list of discussion threads for a RecyclerView with load-more support. Synthetic items
 * are mixed into the same list: a community-guidelines card, an empty-list placeholder and an
 * optional sorting entry. getItemViewType classifies each element by its runtime class. The
 * classification drives holder creation, binding and stable ids. addAllItems is the only place the
 * synthetic items are inserted, and only on the first load into an empty list. Subclasses decide,
 * through the abstract hooks, whether the guidelines and sorting items appear and what the empty
 * holder looks like.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.recycler.loadmore.BaseLoadMoreRecyclerAdapter;
import com.cydanix.commons.recycler.universal.Recyclable;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.utils.DiscussionsUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseThreadListAdapter extends BaseLoadMoreRecyclerAdapter<Thread> implements CommunityGuidelinesViewHolder.CommunityGuidelinesListener {

	private static final int VIEW_TYPE_THREAD = 0;

	private static final int VIEW_TYPE_COMMUNITY_GUIDELINES = 1;

	private static final int VIEW_TYPE_EMPTY = 2;

	private final CategoryManager categoryManager;

	protected final Context context;

	protected final LayoutInflater inflater;

	private final ThreadViewHolder.OnThreadClickedListener onThreadClickedListener;

	private final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener;

	protected final ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener;
	private final ModerationStateProvider moderationStateProvider;
	private final String discussionDomain;

	/**
	 * Mutable, unlike the other fields; changing it through setLoggedIn forces a full rebind.
	 */
	private boolean isLoggedIn;

	public BaseThreadListAdapter(Context context,
			@Nullable final ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
			final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
			final ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener,
			final String discussionDomain,
			final boolean isLoggedIn,
			CategoryManager categoryManager,
			ModerationStateProvider moderationStateProvider) {
		// The true flag is passed to the base load-more adapter's constructor.
		super(context, true);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.onThreadClickedListener = onThreadClickedListener;
		this.onThreadOptionClickedListener = onThreadOptionClickedListener;
		this.onNewThreadClickListener = onNewThreadClickListener;
		this.discussionDomain = discussionDomain;
		this.isLoggedIn = isLoggedIn;
		this.categoryManager = categoryManager;
		this.moderationStateProvider = moderationStateProvider;
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
		if (viewType == VIEW_TYPE_COMMUNITY_GUIDELINES) {
			View view = inflater.inflate(R.layout.community_guidelines_item_layout, parent, false);
			return new CommunityGuidelinesViewHolder(view, BaseThreadListAdapter.this);
		} else if (viewType == VIEW_TYPE_THREAD) {
			View view = inflater.inflate(R.layout.thread_item_layout, parent, false);
			return new ThreadViewHolder(view,
					context,
					onThreadClickedListener,
					onThreadOptionClickedListener,
					"post list",
					categoryManager);
		} else if (viewType == VIEW_TYPE_EMPTY) {
			return getEmptyListViewHolder(parent);
		} else {
			// Any type other than these three reaching here is a programming error.
			throw new IllegalStateException("Unknown item type: " + viewType);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The base class reserves its own view types. Only Integer.MAX_VALUE means "an ordinary
		// item", so any other value is returned untouched.
		int viewType = super.getItemViewType(position);
		if (viewType != Integer.MAX_VALUE) return viewType;

		Thread thread = getItem(position);
		if (thread instanceof CommunityGuidelineThread) {
			return VIEW_TYPE_COMMUNITY_GUIDELINES;
		} else if (thread instanceof EmptyThread) {
			return VIEW_TYPE_EMPTY;
		} else {
			return VIEW_TYPE_THREAD;
		}
	}

	@Override
	protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, int viewType, int position) {
		if (viewType == VIEW_TYPE_THREAD) {
			Thread thread = getItem(position);
			((ThreadViewHolder) holder).bindThread(thread, moderationStateProvider, position, isLoggedIn, true, true);
		} else if (viewType == VIEW_TYPE_COMMUNITY_GUIDELINES) {
			CommunityGuidelineThread guidelineThread = (CommunityGuidelineThread) getItem(position);
			((CommunityGuidelinesViewHolder) holder).bind(guidelineThread);
		}
	}

	/**
	 * Lets holders that implement Recyclable release their resources when scrolled out.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		if (holder instanceof Recyclable) {
			((Recyclable) holder).recycle();
		}
	}

	/**
	 * Single synthetic items get a fixed id from a constant string's hashCode, while real threads
	 * use their thread id's hashCode. The id stays stable when positions shift.
	 */
	@Override
	public long getItemStableId(final int position) {
		final int viewType = getItemViewType(position);
		if (viewType == VIEW_TYPE_COMMUNITY_GUIDELINES) {
			return "VIEW_TYPE_COMMUNITY_GUIDELINES".hashCode();
		} else if (viewType == VIEW_TYPE_EMPTY) {
			return "VIEW_TYPE_EMPTY".hashCode();
		} else if (viewType == VIEW_TYPE_THREAD) {
			Thread thread = getItem(position);
			return thread.getThreadId().hashCode();
		} else {
			throw new IllegalStateException("Unknown item type: " + viewType);
		}
	}

	/**
	 * The dismissal is stored first through DiscussionsUtils. Only the first guidelines item is
	 * removed, and the loop stops at once, so the indices used are never stale.
	 */
	@Override
	public void onCommunityGuidelinesCloseClicked() {
		DiscussionsUtils.disableCommunityGuidelines(context);

		for (int i = 0; i < getItemCount(); i++) {
			if (getItemViewType(i) == VIEW_TYPE_COMMUNITY_GUIDELINES) {
				removeItem(i);
				return;
			}
		}
	}

	/**
	 * Scans in list order and returns the first strictly positive response timestamp, or 0 when
	 * the list is empty or no item has one.
	 */
	public long getThreadResponseTime() {
		for(Thread thread : getItems()){
			long responseTimestamp = thread.getResponseTimestamp();
			if(responseTimestamp > 0){
				return responseTimestamp;
			}
		}
		return 0;
	}

	@Override
	public void addAllItems(final List<Thread> newItems) {
		int position = this.mItems.size();
		final boolean hadItems = !this.mItems.isEmpty();
		// A snapshot of the incoming list, taken before mItems is modified. The later addAll
		// appends after any synthetic items inserted above.
		final List<com.cydanix.api.model.discussion.Thread> tempCopy = new ArrayList<>(newItems);
		if (position == 0) {
			if (hasShowCommunityGuidelinesItem()) {
				this.mItems.add(0, new CommunityGuidelineThread(discussionDomain));
			}
			// The empty placeholder and the sorting entry exclude each other: an empty first load
			// gets the placeholder, and a non-empty one may get sorting.
			if (newItems.isEmpty()) {
				this.mItems.add(new EmptyThread());
			}
			if (hasSortingItem() && !newItems.isEmpty()) {
				this.mItems.add(0, new SortingItemThread());
			}
		}
		this.mItems.addAll(tempCopy);

		position += hadItems ? 1 : 0;
		notifyItemRangeInserted(position, hadItems ? tempCopy.size() : this.mItems.size());
	}

	/**
	 * Only the last element is checked. A list of [guidelines, empty] still returns true, and an
	 * empty list returns false.
	 */
	public boolean hasOnlyEmptyThreadItem() {
		final int itemPosition = mItems.size() - 1;
		return itemPosition >= 0
				&& this.mItems.get(itemPosition) instanceof EmptyThread;
	}

	/**
	 * Linear scan over real threads only, so synthetic items never match; returns -1 when absent.
	 */
	public int getThreadPositionInAdapterByPostId(@NonNull final String postId) {
		for (int i = 0; i < mItems.size(); i++) {
			if (getItemViewType(i) == VIEW_TYPE_THREAD) {
				if (postId.equals(mItems.get(i).getPostId())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Adapter and view positions are treated as identical, so this returns the adapter index.
	 */
	public int getThreadPositionInViewByPostId(@NonNull String postId) {
		return getThreadPositionInAdapterByPostId(postId);
	}

	public int getThreadPositionInAdapterByThreadId(@NonNull String threadId) {
		for (int i = 0; i < mItems.size(); i++) {
			if (getItemViewType(i) == VIEW_TYPE_THREAD) {
				if (threadId.equals(mItems.get(i).getThreadId())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Rebinding happens only on an actual change, because the flag is passed to every thread
	 * holder in bindItemViewHolder.
	 */
	public void setLoggedIn(boolean isLoggedIn) {
		if (this.isLoggedIn != isLoggedIn) {
			this.isLoggedIn = isLoggedIn;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Checked only when addAllItems loads into an empty list; true puts the guidelines card first.
	 */
	protected abstract boolean hasShowCommunityGuidelinesItem();

	protected abstract boolean hasSortingItem();

	/**
	 * Called from createItemViewHolder for VIEW_TYPE_EMPTY; the holder is never bound afterwards.
	 */
	protected abstract RecyclerView.ViewHolder getEmptyListViewHolder(ViewGroup parent);
}
