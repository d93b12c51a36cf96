/*
 * Binds one hub's community apps into a grid in which position 0 is a full-width header and every
 * later position is an app card. Each card shows the app name, a shortened install count and an
 * open or install label. The label is chosen by querying the package manager on every bind. An
 * icon is fetched through Glide from a Vignette thumbnail URL sized to about half a column.
 * CommunityHubFragment supplies the items with the header placeholder already at index 0, and
 * rebinds them on resume so the labels follow install changes.
 */
package com.cydanix.singlewikia.community;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.CommunityItem;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.utils.CommunityIconTransformation;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.singlewikia.R;

public class CommunityHubAdapter extends BaseRecyclerAdapter<CommunityItem, RecyclerView.ViewHolder> {

    /**
     * The header sits here; view type, binding, click enabling, the fragment's span lookup and
     * CommunityItemDecoration all key off this position.
     */
    public static final int COMMUNITY_TITLE_POSITION = 0;

    private static final int VIEW_TYPE_COMMUNITY_ITEM = 0;
    private static final int VIEW_TYPE_COMMUNITY_TITLE = 1;

    private final Context context;
    private final int approximateIconSize;

    public CommunityHubAdapter(Context context, int spanCount) {
        super(context);

        // Stable ids let RecyclerView keep views tied to apps across data changes; getItemId
        // derives them from package names.
        setHasStableIds(true);

        this.context = context;
        // Half of one column's share of the screen width, in pixels. For example, 1080 px across 3
        // spans gives 1080 / 3 / 2 = 180 px, used as both thumbnail width and height.
        approximateIconSize = context.getResources().getDisplayMetrics().widthPixels / spanCount / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_COMMUNITY_TITLE) {
            View view = mInflater.inflate(R.layout.item_community_title, parent, false);
            return new CommunityTitleViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_community, parent, false);
            return new CommunityItemViewHolder(view);
        }

    }

    @Override
    public boolean isItemEnabled(int position) {
        // Keeps the header row disabled in addition to whatever the base class disables.
        return position != COMMUNITY_TITLE_POSITION && super.isItemEnabled(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == COMMUNITY_TITLE_POSITION) {
            CommunityTitleViewHolder headerHolder = (CommunityTitleViewHolder) holder;
            headerHolder.title.setText(R.string.community_title);
            headerHolder.subtitle.setText(R.string.community_subtitle);

        } else {
            CommunityItem item = getItem(position);
            CommunityItemViewHolder itemHolder = (CommunityItemViewHolder) holder;
            itemHolder.title.setText(item.getName());

            // Queried at bind time rather than read from the item's installed flag, so a rebind
            // after visiting the store shows the current state.
            boolean isAppInstalled = PackageManagerUtils.isInstalled(item.getPackageName(), context.getPackageManager());

            final int openButtonTextRes;
            final int openButtonTextColorRes;
            if (isAppInstalled) {
                openButtonTextRes = R.string.community_open_app;
                openButtonTextColorRes = R.color.wikia_color_5;
            } else {
                openButtonTextRes = R.string.community_install_app;
                openButtonTextColorRes = R.color.active_element;
            }
            int openButtonTextColor = ContextCompat.getColor(context, openButtonTextColorRes);

            itemHolder.open.setText(openButtonTextRes);
            itemHolder.open.setTextColor(openButtonTextColor);

            // Truncating format, so 1,500 installs show as "1k".
            String formattedInstallCount = CommunityNumberFormatter.formatInstallCount(item.getInstalls());
            itemHolder.installCount.setText(formattedInstallCount);

            // URLs that Vignette does not recognise get no image request at all.
            if (!Vignette.isVignette(item.getImageUrl())) {
                return;
            }

            loadImage(item, itemHolder);
        }
    }

    private void loadImage(CommunityItem item, CommunityItemViewHolder holder) {
        ImageView target = holder.icon;
        Vignette vignette = new Vignette(item.getImageUrl());
        // Asks Vignette for a downscaled square thumbnail of the size computed in the constructor,
        // so the download is close to display size.
        vignette.mode(Vignette.VignetteMode.THUMBNAIL_DOWN);
        vignette.size(approximateIconSize, approximateIconSize);

        // The placeholder colour shows until the bitmap arrives; the bitmap then passes through
        // CommunityIconTransformation and fades in.
        Glide.with(context)
                .load(vignette.getUrl())
                .asBitmap()
                .placeholder(R.color.wikia_color_1)
                .transform(new CommunityIconTransformation(context))
                .animate(R.anim.medium_fade_in)
                .into(target);
    }

    @Override
    public long getItemId(int position) {
        // The id is the package name's String hash, so it stays the same for an app across rebinds
        // and list replacements.
        return getItem(position).getPackageName().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep header and card layouts from being recycled into each other.
        return position == COMMUNITY_TITLE_POSITION ? VIEW_TYPE_COMMUNITY_TITLE : VIEW_TYPE_COMMUNITY_ITEM;
    }

    private static class CommunityTitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView subtitle;

        public CommunityTitleViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.community_item_title);
            this.subtitle = (TextView) itemView.findViewById(R.id.community_item_subtitle);
        }
    }

    private static class CommunityItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView open;
        private final ImageView icon;
        private final TextView installCount;

        public CommunityItemViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.open = (TextView) itemView.findViewById(R.id.open_button);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.installCount = (TextView) itemView.findViewById(R.id.download_count);
        }
    }
}
