/*
 * Renders every drawer module that is not a ProfileModule as a title plus an icon, and passes taps
 * on to the drawer listener. The icon comes from the module's own drawable if it has one;
 * otherwise it is loaded from a URL with Glide, and failing both a fixed fallback image is shown.
 * URLs that Vignette recognises are first rewritten to request a square image of the configured
 * icon size.
 */
package com.cydanix.singlewikia.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigModule;
import com.cydanix.singlewikia.module.ProfileModule;

public class SettingsItemManager implements ViewHolderManager<ConfigModule> {

    private final int iconSize;
    private final OnDrawerItemClickListener itemClickListener;

    public SettingsItemManager(int iconSize, OnDrawerItemClickListener itemClickListener) {
        this.iconSize = iconSize;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<ConfigModule> createViewHolder(View view) {
        return new SettingsItemViewHolder(view, iconSize);
    }

    @Override
    public boolean handles(Object item) {
        // This is the catch-all manager: it matches every item except ProfileModule, which goes to
        // the profile or sign-in manager instead.
        return !(item instanceof ProfileModule);
    }

    @Override
    public int getLayout() {
        return R.layout.item_drawer;
    }

    private class SettingsItemViewHolder extends BaseViewHolder<ConfigModule> {

        private final TextView title;
        private final ImageView imageView;
        private final int iconSize;

        public SettingsItemViewHolder(View view, int iconSize) {
            super(view);
            title = (TextView) view.findViewById(android.R.id.text1);
            imageView = (ImageView) view.findViewById(android.R.id.icon);
            this.iconSize = iconSize;
        }

        @Override
        public void bind(final ConfigModule item) {
            Context context = title.getContext();
            title.setText(item.getDisplayTitle(context));
            // Icon sources are tried in a fixed order. For example, a module with no drawable but
            // a URL icon goes to loadItemImage, and one with neither falls back to ic_about.
            if (item.hasIconDrawable(context)) {
                final Drawable drawable = item.getIconDrawable(context);
                StyleUtils.setColorMask(context, drawable, R.color.general_font);
                imageView.setImageDrawable(drawable);
            } else if (item.hasUrlIcon()) {
                loadItemImage(context, item);
            } else {
                imageView.setImageResource(R.drawable.ic_about);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDrawerItemClick(itemView, item);
                }
            });
        }

        private void loadItemImage(Context context, ConfigModule configModule) {
            String urlIcon = configModule.getUrlIcon();
            if(Vignette.isVignette(urlIcon)) {
                // The Vignette URL is rewritten to request a square image. For example, an
                // iconSize of 48 asks for 48x48, so the download matches the drawer icon
                // dimension.
                urlIcon = new Vignette(urlIcon).size(iconSize, iconSize).getUrl();
            }
            loadImage(context, urlIcon, imageView, configModule.hasUrlIconMask());
        }

        private void loadImage(Context context, String url, final ImageView imageView, final boolean hasIconMask) {
            // ic_about is shown in the view until the download completes.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.ic_about)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The loaded drawable is tinted inside the callback. Returning false
                            // then lets Glide put that same resource into the view, so the tint is
                            // visible.
                            if(hasIconMask) {
                                StyleUtils.setColorMask(imageView.getContext(), resource, R.color.general_font);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
            // The tint is applied to whatever drawable the view holds right after the request
            // starts, usually the placeholder, so the interim icon matches the final colour.
            if(hasIconMask) {
                StyleUtils.setColorMask(context, imageView.getDrawable(), R.color.general_font);
            }
        }
    }
}
