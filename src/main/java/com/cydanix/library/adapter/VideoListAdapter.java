package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.api.model.Video;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.R;
import com.cydanix.library.util.Utils;

import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Position 0 is a hero row with a larger layout and byline. All other rows are normal.
 */
public class VideoListAdapter extends BaseRecyclerAdapter<Video, VideoListAdapter.ViewHolder> {

    private static final int TYPE_HERO = 0;
    private static final int TYPE_NORMAL = 1;

    private final int listWidth;
    private final String authorByline;

    public VideoListAdapter(Context context, int listWidth) {
        super(context);
        this.listWidth = listWidth;
        authorByline = context.getString(R.string.posted_by);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layoutRes = (viewType == TYPE_NORMAL) ? R.layout.item_video_normal : R.layout.item_video_hero;
        final View view = mInflater.inflate(layoutRes, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Video video = getItem(position);
        // This hook is overridable. The base version resizes only vignette URLs.
        final String imageUrl = getImageUrl(video.getImageUrl());

        Glide.with(viewHolder.image.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.video_placeholder)
                .into(viewHolder.image);
        viewHolder.duration.setText(video.getDuration());
        viewHolder.title.setText(video.getTitle());

        // The info line is hidden when the timestamp does not parse into a date.
        setVideoInfo(viewHolder.info, video.getTimestamp());
        setAuthorByline(viewHolder.authorByline, video.getAuthor(), position);
    }

    protected String getImageUrl(String imageUrl) {
        if (Vignette.isVignette(imageUrl)) {
            return new Vignette(imageUrl).size(listWidth, 0).mode(Vignette.VignetteMode.SCALE_TO_WIDTH).getUrl();
        }
        return imageUrl;
    }

    private void setVideoInfo(TextView infoView, String timestamp) {
        final String formattedDate = getFormattedDate(infoView.getContext(), timestamp);
        infoView.setText(formattedDate);

        // getFormattedDate returns null on an unparseable timestamp, so null or empty text hides
        // the view.
        int visibility = !Strings.isNullOrEmpty(formattedDate) ? View.VISIBLE : View.GONE;
        infoView.setVisibility(visibility);
    }

    @Nullable
    private String getFormattedDate(Context context, String timestamp) {
        // A null date makes this method return null.
        final Date date = Utils.parseDate(timestamp);
        if (date != null) {
            return StringUtils.getRelativeTimeSpanString(context, date).toString();
        }
        return null;
    }

    private void setAuthorByline(TextView authorByline, String author, int position) {
        // The byline only shows on the hero row with a non-empty author. Otherwise it is set GONE
        // explicitly.
        final boolean isNonHeroType = (getItemViewType(position) != TYPE_HERO);
        if (isNonHeroType || TextUtils.isEmpty(author)) {
            authorByline.setVisibility(View.GONE);
            return;
        }

        // The posted_by string is used as a format pattern, with the author as its argument,
        // formatted in the default locale.
        author = String.format(Locale.getDefault(), this.authorByline, author);
        authorByline.setText(author);
        authorByline.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the hero.
        return position == 0 ? TYPE_HERO : TYPE_NORMAL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        //@formatter:off
        private final ImageView image;
        private final TextView duration;
        private final TextView title;
        private final TextView authorByline;
        private final TextView info;
        private final ImageView playIcon;
        //@formatter:on

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_video_image);
            duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play_video_icon);
            title = (TextView) itemView.findViewById(R.id.tv_video_title);
            authorByline = (TextView) itemView.findViewById(R.id.tv_video_byline);
            info = (TextView) itemView.findViewById(R.id.tv_video_info);

            // Hero styling is applied once, when the holder is created. A holder's view type never
            // changes, so it is not redone on bind.
            if (viewType == TYPE_HERO) {
                playIcon.setVisibility(View.VISIBLE);
                authorByline.setVisibility(View.VISIBLE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
        }
    }
}
