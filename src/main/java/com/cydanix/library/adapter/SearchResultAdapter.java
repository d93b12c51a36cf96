/*
 * Lists search-result articles and, while more pages remain, a trailing null entry that renders as
 * a loading row. The view type depends on whether the item at a position is null, and the same
 * test disables clicks on the loading row. addResultList removes the old loading row, appends the
 * new page, then adds a loading row back if more results are expected. Articles in the given
 * category namespaces show their label through StringUtils.removeSearchPrefix, with a visible
 * arrow.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.Article;
import com.cydanix.api.util.Preconditions;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.R;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchResultAdapter extends BaseRecyclerAdapter<Article, SearchResultAdapter.ViewHolder> {

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    private final Collection<Integer> categoryNamespaces;
    private final int mDefaultPadding;
    private final int mCapItemPadding;

    private boolean mHasMoreItemsLoading;

    public SearchResultAdapter(Context context, Collection<Integer> categoryNamespaces) {
        super(context);
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);

        // getDimension is rounded to the nearest pixel here.
        mDefaultPadding = getDimensionValue(context, R.dimen.random_padding_default);
        mCapItemPadding = getDimensionValue(context, R.dimen.random_padding_cap);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Any view type other than VIEW_ITEM gets the loading layout.
        int layout = R.layout.item_loading;
        if (i == VIEW_ITEM) {
            layout = R.layout.item_search_result;
        }

        final View holderView = mInflater.inflate(layout, parent, false);
        return new ViewHolder(holderView);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Article item = getItem(position);
        // The loading row has no article to bind.
        if (item == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            setThumbnail(viewHolder.thumbnail, item.getImageUrl());
        } else {
            // Clearing cancels any Glide request left over from a recycled row, so an old
            // thumbnail does not remain.
            Glide.clear(viewHolder.thumbnail);
        }
        if (categoryNamespaces.contains(item.getNamespace())) {
            viewHolder.title.setText(StringUtils.removeSearchPrefix(item.getLabel()));
            viewHolder.arrow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setText(item.getLabel());
            viewHolder.arrow.setVisibility(View.GONE);
        }

        // The first and last rows get mCapItemPadding on their outer edge. With three rows, row 0
        // gets a cap on top, row 2 gets a cap on the bottom, and row 1 gets the default on both
        // sides.
        viewHolder.container.setPadding(0, getTopPadding(position), 0, getBottomPadding(position));
    }

    private void setThumbnail(ImageView thumbnail, @NotNull String imageUrl) {
        // Uses the current view width, but at least 150 px; a view that has not been laid out yet
        // reports 0.
        int exactWidth = Math.max(thumbnail.getWidth(), 150);
        String thumbnailUrl = new Vignette(imageUrl).size(exactWidth, 0).mode(Vignette.VignetteMode.SCALE_TO_WIDTH).getUrl();

        Glide.with(thumbnail.getContext())
                .load(thumbnailUrl)
                .placeholder(R.drawable.image_placeholder)
                .into(thumbnail);
    }

    private int getDimensionValue(Context context, int dimensionId) {
        return Math.round(context.getResources().getDimension(dimensionId));
    }

    private int getTopPadding(int position) {
        return position == 0 ? mCapItemPadding : mDefaultPadding;
    }

    private int getBottomPadding(int position) {
        return position == getItemCount() - 1 ? mCapItemPadding : mDefaultPadding;
    }

    public void addResultList(List<Article> articles, boolean hasMoreItems) {
        hideLoadMoreProgress();

        // Set before addLoadMoreProgress, which reads it.
        mHasMoreItemsLoading = hasMoreItems;
        addAllItems(articles);
        addLoadMoreProgress();
    }

    public void clearListForResults() {
        clearItems();
    }

    private boolean isLoadingFooter(int position) {
        return getItemViewType(position) == VIEW_LOADING;
    }

    @Override
    public boolean isItemEnabled(int position) {
        return getItemViewType(position) == VIEW_ITEM;
    }

    private void hideLoadMoreProgress() {
        int position = getItemCount() - 1;
        // position > 0 requires at least two rows, so a row at index 0 is never removed here.
        if (position > 0 && isLoadingFooter(position)) {
            removeItem(position);
        }
    }

    private void addLoadMoreProgress() {
        int position = getItemCount() - 1;
        // When fewer than two rows exist after appending, no loading row is added, for example a
        // one-result page with more results pending.
        if (position > 0 && mHasMoreItemsLoading && !isLoadingFooter(position)) {
            // A null item is the loading row; getItemViewType maps it to VIEW_LOADING.
            addItem(getItemCount(), null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        //@formatter:off
        @Nullable private final ImageView thumbnail;
        @Nullable private final TextView title;
        @Nullable private final ImageView arrow;
        @Nullable private final RelativeLayout container;
        //@formatter:on

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            title = (TextView) itemView.findViewById(R.id.title);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            container = (RelativeLayout) itemView.findViewById(R.id.search_item_container);
        }
    }
}
