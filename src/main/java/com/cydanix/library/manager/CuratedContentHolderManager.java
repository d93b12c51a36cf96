/*
 * Renders curated content entries in the same article cell layout: matches accepts
 * CuratedContentItem objects, and the nested holder fills the label, type badge and thumbnail on
 * bind. Thumbnails load through Glide with a placeholder. Vignette URLs are first rewritten to a
 * square of itemSize, so the image arrives cropped to the cell's size.
 */
package com.cydanix.library.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.R;
import com.cydanix.library.util.CuratedContentTypeUtils;

public class CuratedContentHolderManager implements ViewHolderManager {

    private final int itemSize;

    public CuratedContentHolderManager(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public boolean matches(Object viewModel) {
        return viewModel instanceof CuratedContentItem;
    }

    @Override
    public BaseViewHolder createViewHolder(final ViewGroup parent,
                                           final LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_article, parent, false);
        return new CuratedItemViewHolder(view, itemSize);
    }

    private static class CuratedItemViewHolder extends
            BaseViewHolder<ItemWrapper<CuratedContentItem>> {
        private final int itemSize;

        private final ImageView imageView;
        private final TextView title;
        private final ImageView type;

        @SuppressWarnings("CheckReturnValue")
        public CuratedItemViewHolder(View itemView, int itemSize) {
            super(itemView);
            this.itemSize = itemSize;

            // The row itself is made clickable and focusable, in touch mode as well, so it can
            // take clicks and focus.
            itemView.setClickable(true);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            imageView = (ImageView) itemView.findViewById(R.id.article_image);
            title = (TextView) itemView.findViewById(R.id.title);
            type = (ImageView) itemView.findViewById(R.id.category_type);
        }

        @Override
        public void bind(ItemWrapper<CuratedContentItem> itemWrapper) {
            final CuratedContentItem item = itemWrapper.getItem();
            title.setText(item.getLabel());

            // The badge depends on the item's type, and visibility is set on every bind so a
            // recycled view always shows it.
            int drawableId = CuratedContentTypeUtils.getDrawableId(item.getType());
            type.setVisibility(View.VISIBLE);
            type.setImageResource(drawableId);

            String url = getImageUrl(item.getImageUrl());

            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(R.drawable.image_placeholder)
                    .into(imageView);
        }

        /**
         * Returns a Vignette URL rewritten for an itemSize square with zoom-crop-down, e.g. size
         * 150 asks for 150 by 150; other URLs pass through unchanged.
         */
        protected String getImageUrl(final String url) {
            String imageUrl = url;

            if (Vignette.isVignette(url)) {
                imageUrl = new Vignette(url)
                        .size(itemSize, itemSize)
                        .mode(Vignette.VignetteMode.ZOOM_CROP_DOWN)
                        .getUrl();
            }
            return imageUrl;
        }
    }
}
