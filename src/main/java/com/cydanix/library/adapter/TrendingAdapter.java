/*
 * Shows trending articles as tiles and turns the last position into a view-all tile once the list
 * is long enough. getItemViewType decides this for each position. onBindViewHolder sets the title
 * and image only for article tiles; the view-all tile keeps its layout's content. Vignette image
 * URLs are requested at the configured tile size.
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
import com.cydanix.api.model.Article;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.library.R;

public class TrendingAdapter extends BaseRecyclerAdapter<Article, TrendingAdapter.ViewHolder> {

    /**
     * Tile-count threshold used in getItemViewType.
     */
    private static final int MAX_ITEMS = 10;
    public static final int VIEW_TYPE_ARTICLE = 0;
    public static final int VIEW_TYPE_MORE = 1;
    /**
     * Tile image size in pixels, used as the Vignette crop target.
     */
    private final int itemWidth;
    private final int itemHeight;

    public TrendingAdapter(Context context) {
        super(context);
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.item_image_width);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.item_image_height);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_ARTICLE) {
            view = mInflater.inflate(R.layout.item_trending, parent, false);
        } else {
            view = mInflater.inflate(R.layout.item_view_all, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // For the view-all tile the article is fetched but not used.
        Article article = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_ARTICLE) {
            viewHolder.title.setText(article.getTitle());

            String imageUrl;
            // Only Vignette URLs are resized and zoom-cropped to the tile size; other URLs load as
            // given.
            if (Vignette.isVignette(article.getImageUrl())) {
                imageUrl = new Vignette(article.getImageUrl())
                        .mode(Vignette.VignetteMode.ZOOM_CROP_DOWN)
                        .size(itemWidth, itemHeight)
                        .getUrl();
            } else {
                imageUrl = article.getImageUrl();
            }

            // A null or empty URL sets the placeholder directly without calling Glide.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(viewHolder.image.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.hero_placeholder)
                        .error(R.drawable.hero_placeholder)
                        .into(viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.drawable.hero_placeholder);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position becomes the view-all tile only if its index is 10 or more. With 11
        // items, index 10 is last and at least 10, so it is VIEW_TYPE_MORE and its article is not
        // shown. With 10 items, the last index is 9, so every tile is an article.
        boolean isLabelNextTile = position == (getItemCount() - 1);
        boolean isTileCountReached = position >= MAX_ITEMS;
        return (isLabelNextTile && isTileCountReached) ? VIEW_TYPE_MORE : VIEW_TYPE_ARTICLE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.article_image);
        }
    }
}
