/*
 * Supplies the recycler with grid cells for Article items. matches accepts only Article view
 * models, and createViewHolder inflates the article layout into a nested holder that fills it on
 * bind. The holder shows the title and loads the thumbnail through Glide. It also picks a category
 * or article badge by checking the article's namespace against the configured category namespaces.
 * The namespaces and the item size are fixed at construction and handed to every holder.
 */
package com.cydanix.library.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Article;
import com.cydanix.api.util.Preconditions;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.R;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ArticleGridHolderManager implements ViewHolderManager {

    private final int itemSize;

    /**
     * Kept as given here, while each holder takes its own immutable copy when it is created, so
     * later edits to the caller's collection reach only holders created afterwards.
     */
    @NotNull
    private final Collection<Integer> categoryNamespaces;

    public ArticleGridHolderManager(@NotNull Collection<Integer> categoryNamespaces,
                                    int itemSize) {
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);
        this.itemSize = itemSize;
    }

    @Override
    public boolean matches(Object viewModel) {
        return viewModel instanceof Article;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false, so the parent only supplies layout params and the recycler
        // attaches the view itself.
        View view = inflater.inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view, categoryNamespaces, itemSize);
    }

    private static class ArticleViewHolder extends BaseViewHolder<ItemWrapper<Article>> {

        private final TextView title;
        private final ImageView image;
        private final int itemSize;

        private final ImageView categoryType;
        private final Collection<Integer> categoryNamespaces;

        public ArticleViewHolder(View itemView, Collection<Integer> categoryNamespaces,
                                 int itemSize) {
            super(itemView);
            this.categoryNamespaces = ImmutableList.copyOf(categoryNamespaces);
            this.itemSize = itemSize;
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.article_image);
            categoryType = (ImageView) itemView.findViewById(R.id.category_type);
        }

        @Override
        public void bind(ItemWrapper<Article> wrapper) {
            Article article = wrapper.getItem();
            title.setText(article.getTitle());

            String imageUrl = article.getImageUrl();

            // Vignette URLs are rewritten to ask for a square crop of itemSize on each side, e.g.
            // 200 requests a 200 by 200 image; any other URL is loaded unchanged.
            if (Vignette.isVignette(imageUrl)) {
                imageUrl = new Vignette(imageUrl)
                        .mode(Vignette.VignetteMode.ZOOM_CROP_DOWN)
                        .size(itemSize, itemSize)
                        .getUrl();
            }

            // Glide ties the load to the view, so a recycled holder's earlier request is replaced
            // instead of drawing a stale image.
            Glide.with(image.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .fitCenter()
                    .animate(R.anim.short_fade_in)
                    .into(image);

            // Both branches set the badge because a recycled holder keeps whatever icon the
            // previous article left behind.
            if (categoryNamespaces.contains(article.getNamespace())) {
                categoryType.setImageResource(R.drawable.ic_category_category);
            } else {
                categoryType.setImageResource(R.drawable.ic_category_article);
            }
        }

    }
}
