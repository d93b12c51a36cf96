/*
 * Shows up to LIMIT videos, followed by a view-all tile when the incoming list reaches that size.
 * replaceItems trims the list and appends a null entry. getItemViewType turns any null entry into
 * the view-all tile, so binding skips it.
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
import com.cydanix.api.model.Video;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.library.R;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<Video, VideoAdapter.ViewHolder> {

    public static final int LIMIT = 10;
    public static final int VIEW_TYPE_VIDEO = 0;
    public static final int VIEW_TYPE_MORE = 1;

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_VIDEO) {
            view = mInflater.inflate(R.layout.item_trending_video, parent, false);
        } else {
            view = mInflater.inflate(R.layout.item_view_all, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // This is null for the view-all entry; it is dereferenced only inside the video branch.
        Video video = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            viewHolder.title.setText(video.getTitle());
            viewHolder.duration.setText(video.getDuration());
            final String imageUrl = video.getImageUrl();
            // A null or empty URL sets the placeholder directly; otherwise the image is scaled to
            // fit inside the view.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(viewHolder.image.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.hero_placeholder)
                        .error(R.drawable.hero_placeholder)
                        .fitCenter()
                        .into(viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.drawable.hero_placeholder);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null marker added by replaceItems becomes VIEW_TYPE_MORE.
        return getItem(position) != null ? VIEW_TYPE_VIDEO : VIEW_TYPE_MORE;
    }

    @Override
    public void replaceItems(List<Video> newItems) {
        // With 15 videos, the first 10 plus a null are kept, giving 11 rows. Exactly 10 also gets
        // the null tile. With 9, all are shown and there is no tile.
        if (newItems.size() >= LIMIT) {
            super.replaceItems(newItems.subList(0, LIMIT));
            // The null marker is added after the replacement, so the view-all entry follows the
            // videos.
            addItem(null);
        } else {
            super.replaceItems(newItems);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView duration;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            duration = (TextView) itemView.findViewById(R.id.duration);
            image = (ImageView) itemView.findViewById(R.id.video_image);
        }
    }
}
