/*
 * Feeds a RecyclerView grid in which the first positions are gallery actions (one camera action)
 * and the rest are WikiGalleryItem images from the base adapter's item list. Each position-based
 * method first asks getItemViewType. It then either indexes actions directly or subtracts the
 * action count to reach the image index. Image cells are sized itemSize square, and stable ids let
 * the RecyclerView keep cells matched across data changes.
 */
package com.cydanix.commons.gallery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydanix.commons.R;
import com.cydanix.commons.gallery.action.CameraAction;
import com.cydanix.commons.gallery.action.GalleryAction;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.commons.view.SquareFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WikiGalleryAdapter extends BaseRecyclerAdapter<WikiGalleryItem, RecyclerView.ViewHolder> {

    public static final int ITEM_VIEW_TYPE_ACTION = 0;
    public static final int ITEM_VIEW_TYPE_IMAGE = 1;
    private static final String UNKNOWN_VIEW_TYPE = "Unknown view type";

    private final int itemSize;
    /**
     * Shown before all images; its size is the offset between adapter positions and image indexes.
     */
    private final List<GalleryAction> actions = new ArrayList<>();

    public WikiGalleryAdapter(Context context, int itemSize) {
        super(context);

        this.itemSize = itemSize;
        // Stable ids can only be switched on before an observer is registered, which is why this
        // happens in the constructor.
        this.setHasStableIds(true);
        actions.add(new CameraAction(context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case ITEM_VIEW_TYPE_ACTION:
                View actionView = mInflater.inflate(R.layout.item_gallery_action, parent, false);
                viewHolder = new ActionViewHolder(actionView);
                break;
            case ITEM_VIEW_TYPE_IMAGE:
                View imageView = mInflater.inflate(R.layout.item_gallery_image, parent, false);
                viewHolder = new GalleryViewHolder(imageView, itemSize);
                break;
            // Only the two constants returned by getItemViewType should reach this method; any
            // other type throws.
            default:
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_ACTION:
                GalleryAction action = actions.get(position);
                ((ActionViewHolder) holder).bind(action);
                break;
            case ITEM_VIEW_TYPE_IMAGE:
                // Shifts past the actions: with one action, position 3 maps to image index 2.
                WikiGalleryItem item = mItems.get(position - actions.size());
                ((GalleryViewHolder) holder).bind(item);
                break;
            default:
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With one action, position 0 is the camera action and positions 1 and up are images.
        return position < actions.size() ? ITEM_VIEW_TYPE_ACTION : ITEM_VIEW_TYPE_IMAGE;
    }

    @Override
    public long getItemId(int position) {
        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_ACTION:
                // Action ids are icon resource ids and image ids are path hash codes, so an image
                // with a changed path gets a new id.
                return actions.get(position).getItemIcon();
            case ITEM_VIEW_TYPE_IMAGE:
                return getItem(position - actions.size()).getImagePath().hashCode();

            default:
                throw new IllegalStateException(UNKNOWN_VIEW_TYPE);
        }
    }

    @Override
    public int getItemCount() {
        // Images counted by the base adapter plus the action cells: with 10 images and one action
        // this gives 11 positions.
        return super.getItemCount() + actions.size();
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Images are always enabled; an action is enabled only when the action itself reports so.
        return getItemViewType(position) != ITEM_VIEW_TYPE_ACTION || actions.get(position).isEnabled();
    }

    public List<GalleryAction> getActions() {
        // Returns the adapter's own list, so adding or removing actions through it shifts every
        // image position.
        return actions;
    }

    public int getActionsSize() {
        return actions.size();
    }

    /**
     * Action cell: the icon is tinted through the mask color and sits on a colored square
     * background.
     */
    private static class ActionViewHolder extends RecyclerView.ViewHolder {

        private MaskImageView image;
        private SquareFrameLayout background;

        public ActionViewHolder(View itemView) {
            super(itemView);

            image = (MaskImageView) itemView.findViewById(R.id.image);
            background = (SquareFrameLayout) itemView.findViewById(R.id.action_background);
        }

        public void bind(GalleryAction action) {
            image.setImageResource(action.getItemIcon());
            image.setMaskColor(action.getIconColor());
            background.setBackgroundColor(action.getBackgroundColor());
        }
    }

    private static class GalleryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final View itemView;

        @Nullable
        private String imagePath;

        public GalleryViewHolder(View itemView, int itemSize) {
            super(itemView);

            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.image);
            // Fixes the image at itemSize by itemSize before any layout pass.
            image.getLayoutParams().width = itemSize;
            image.getLayoutParams().height = itemSize;
        }

        public void bind(WikiGalleryItem item) {
            // imagePath starts null, so the first bind always loads. A rebind with the same path
            // skips the Glide reload, but the selected state is always updated. getImagePath must
            // not be null here.
            if (!item.getImagePath().equals(imagePath)) {
                Glide.with(itemView.getContext())
                    .load(new File(item.getImagePath()))
                    .placeholder(R.drawable.gallery_placeholder)
                    .centerCrop()
                    .into(image);
            }

            imagePath = item.getImagePath();
            itemView.setSelected(item.isSelected());
        }
    }
}
