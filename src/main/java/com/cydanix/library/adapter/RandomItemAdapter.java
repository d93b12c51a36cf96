/*
 * Shows a header with a random-article button above a list of random items, each with a title and
 * a square thumbnail. The base class's header hooks create and bind the header and item view
 * holders. The button click goes to the listener passed at construction. update replaces all items
 * in reversed order and refreshes the whole list. Padding and thumbnail size are read from
 * dimension resources once, in the constructor.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.RandomItem;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.header.BaseHeaderRecyclerAdapter;
import com.cydanix.library.R;

import java.util.Collections;
import java.util.List;

public class RandomItemAdapter extends BaseHeaderRecyclerAdapter<RandomItem> {

    //@formatter:off
    private final int defaultPadding;
    private final int sidePadding;
    /**
     * Edge length in pixels of the square thumbnail requested from Vignette.
     */
    private final int itemSize;
    private final Context context;
    private final View.OnClickListener onRandomArticleButtonClickListener;
    //@formatter:on

    public RandomItemAdapter(Context context, View.OnClickListener onRandomArticleButtonClickListener) {
        super(context);
        // context must be set before the getDimension calls below, because that helper reads it.
        this.context = context;
        this.onRandomArticleButtonClickListener = onRandomArticleButtonClickListener;

        //@formatter:off
        this.defaultPadding = getDimension(R.dimen.random_padding_default);
        this.sidePadding = getDimension(R.dimen.random_item_side_margin);
        this.itemSize = getDimension(R.dimen.random_item_size);
        //@formatter:on
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, and every header uses the same layout.
        final View instructionView = mInflater.inflate(R.layout.fragment_random_header, viewGroup, false);
        final RandomHeaderViewHolder headerViewHolder = new RandomHeaderViewHolder(instructionView);
        headerViewHolder.randomArticleButton.setOnClickListener(onRandomArticleButtonClickListener);
        return headerViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        final View itemView = mInflater.inflate(R.layout.item_random_article, viewGroup, false);
        return new RandomItemViewHolder(itemView);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final RandomHeaderViewHolder headerViewHolder = (RandomHeaderViewHolder) viewHolder;
        // The instructions text is hidden on every header bind.
        headerViewHolder.randomInstructions.setVisibility(View.GONE);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, RandomItem randomItem, int i) {
        final String title = randomItem.getTitle();
        String imageUrl = randomItem.getThumbnailUrl();

        if (Vignette.isVignette(imageUrl)) {
            // Vignette URLs are rewritten to a zoom-cropped itemSize by itemSize square; other
            // URLs pass through unchanged.
            imageUrl = new Vignette(imageUrl).mode(Vignette.VignetteMode.ZOOM_CROP_DOWN).size(itemSize, itemSize).getUrl();
        }

        final RandomItemViewHolder itemViewHolder = (RandomItemViewHolder) viewHolder;
        itemViewHolder.title.setText(title);
        // Each row gets top padding but no bottom padding, so the gap between consecutive rows is
        // defaultPadding.
        viewHolder.itemView.setPadding(sidePadding, defaultPadding, sidePadding, 0);

        // A null or empty URL sets the placeholder directly without calling Glide; the same
        // drawable also serves as the loading and error image.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_communities_nophoto)
                    .error(R.drawable.ic_communities_nophoto)
                    .centerCrop()
                    .into(itemViewHolder.thumbnail);
        } else {
            itemViewHolder.thumbnail.setImageResource(R.drawable.ic_communities_nophoto);
        }
    }

    public void update(List<RandomItem> randomItems) {
        // mItems is the base class's list, so clearing and refilling it replaces the whole
        // content. Reversing shows the last item passed first: [a, b, c] displays as c, b, a.
        mItems.clear();
        mItems.addAll(randomItems);
        Collections.reverse(mItems);
        notifyDataSetChanged();
    }

    /**
     * getDimensionPixelSize converts the resource to a whole number of pixels.
     */
    private int getDimension(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Holds the header's instructions text and the random-article button.
     */
    private static final class RandomHeaderViewHolder extends RecyclerView.ViewHolder {

        //@formatter:off
        private final View randomInstructions;
        private final View randomArticleButton;
        //@formatter:on

        public RandomHeaderViewHolder(View itemView) {
            super(itemView);
            randomInstructions = itemView.findViewById(R.id.tv_random_instructions);
            randomArticleButton = itemView.findViewById(R.id.button_text);
        }
    }

    private static final class RandomItemViewHolder extends RecyclerView.ViewHolder {

        //@formatter:off
        private final ImageView thumbnail;
        private final TextView title;
        //@formatter:on

        public RandomItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_thumbnail);
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }
}
