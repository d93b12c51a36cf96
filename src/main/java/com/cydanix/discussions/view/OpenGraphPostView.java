/*
 * Shows a link preview card for an OpenGraph record in one of two layouts. The vertical layout has
 * a full-width image or no image, and the horizontal layout has a small image beside the text.
 * bindOpenGraphData compares the image width with two integer resources, binds the chosen layout
 * and returns the matching OpenGraphViewType so callers can adjust around it. A missing title
 * falls back to the file name from the URL, and a missing site name to its host. Images load
 * through Glide at the size the ImageOptimizer gives.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import javax.annotation.Nullable;

public class OpenGraphPostView extends FrameLayout {

    private final ViewGroup horizontalViewWrapper;
    private final ViewGroup verticalViewWrapper;
    private final ImageView openGraphImageHorizontal;
    private final TextView openGraphTitleHorizontal;
    private final TextView openGraphSiteNameHorizontal;
    private final ImageView openGraphImageVertical;
    private final TextView openGraphTitleVertical;
    private final TextView openGraphSiteNameVertical;

    /**
     * Result of a bind: the layout that was used, or NONE when there was no data and the view was
     * hidden.
     */
    public enum OpenGraphViewType {
        LARGE_IMAGE,
        SMALL_IMAGE,
        TEXT_ONLY,
        NONE
    }

    public OpenGraphPostView(final Context context) {
        this(context, null);
    }

    public OpenGraphPostView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenGraphPostView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.post_open_graph_layout, this);

        // Set in code so every instance gets the card background and ripple touch feedback.
        setBackgroundResource(R.drawable.og_box_background);
        setForeground(ContextCompat.getDrawable(context, R.drawable.ripple_selector));

        horizontalViewWrapper = (ViewGroup) findViewById(R.id.horizontal_view_wrapper);
        verticalViewWrapper = (ViewGroup) findViewById(R.id.vertical_view_wrapper);
        openGraphImageHorizontal = (ImageView) findViewById(R.id.open_graph_image_horizontal);
        openGraphTitleHorizontal = (TextView) findViewById(R.id.open_graph_title_horizontal);
        openGraphSiteNameHorizontal = (TextView) findViewById(R.id.open_graph_site_name_horizontal);
        openGraphImageVertical = (ImageView) findViewById(R.id.open_graph_image_vertical);
        openGraphTitleVertical = (TextView) findViewById(R.id.open_graph_title_vertical);
        openGraphSiteNameVertical = (TextView) findViewById(R.id.open_graph_site_name_vertical);
    }

    /**
     * Binds one record and reports the layout used. Null data hides the view with GONE and returns
     * NONE; otherwise the view is made visible before binding.
     */
    @Nullable
    public OpenGraphViewType bindOpenGraphData(
            @Nullable final OpenGraph openGraph,
            final boolean clickable,
            final String trackingContext,
            final String trackingType,
            final ImageOptimizer imageOptimizer
    ) {
        if (openGraph == null) {
            setVisibility(GONE);
            return OpenGraphViewType.NONE;
        }

        setVisibility(VISIBLE);

        if (clickable) {
            // A tap opens the record's URL and then records the tap with the given tracking
            // context and type.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startUrlActivity(getContext(), openGraph.getUrl(), true);
                    DiscussionsTrackerUtil.openGraphTapped(trackingContext, trackingType);
                }
            });
        }

        final int largeImageMinimumWidth = getResources().getInteger(R.integer.large_image_minimum_width);
        final int smallImageMinimumWidth = getResources().getInteger(R.integer.small_image_minimum_width);

        // The thresholds are checked from the largest down. With a large minimum of 600 and a
        // small minimum of 200, a width of 800 gives LARGE_IMAGE, 300 gives SMALL_IMAGE and 100
        // gives TEXT_ONLY.
        if (openGraph.getImageWidth() >= largeImageMinimumWidth) {
            bindVerticalView(openGraph, true, imageOptimizer);
            return OpenGraphViewType.LARGE_IMAGE;
        } else if (openGraph.getImageWidth() >= smallImageMinimumWidth) {
            bindHorizontalView(openGraph, imageOptimizer);
            return OpenGraphViewType.SMALL_IMAGE;
        } else {
            bindVerticalView(openGraph, false, imageOptimizer);
            return OpenGraphViewType.TEXT_ONLY;
        }
    }

    /**
     * Used for both the large-image and the text-only case; the horizontal wrapper is hidden so
     * only one layout shows.
     */
    private void bindVerticalView(
            final OpenGraph openGraph,
            final boolean showImage,
            final ImageOptimizer imageOptimizer
    ) {
        horizontalViewWrapper.setVisibility(GONE);
        verticalViewWrapper.setVisibility(VISIBLE);

        if (showImage) {
            // The image is sized to the full screen width from its original width and height
            // before loading.
            OptimizedImage optimizedImage = imageOptimizer.optimizeToScreenWidth(openGraph.getImageUrl(), openGraph.getImageWidth(), openGraph.getImageHeight());
            loadImage(openGraphImageVertical, optimizedImage);
            openGraphImageVertical.setVisibility(VISIBLE);
        } else {
            openGraphImageVertical.setVisibility(GONE);
        }

        String title = getTitle(openGraph);
        openGraphTitleVertical.setText(title);

        String siteName = getSiteName(openGraph);
        openGraphSiteNameVertical.setText(siteName);
    }

    private void bindHorizontalView(OpenGraph openGraph, final ImageOptimizer imageOptimizer) {
        verticalViewWrapper.setVisibility(GONE);
        horizontalViewWrapper.setVisibility(VISIBLE);

        // The side image is sized to one third of the screen width.
        OptimizedImage optimizedImage = imageOptimizer.optimizeToOneThirdScreenWidth(openGraph.getImageUrl(), openGraph.getImageWidth(), openGraph.getImageHeight());
        loadImage(openGraphImageHorizontal, optimizedImage);

        String title = getTitle(openGraph);
        openGraphTitleHorizontal.setText(title);

        String siteName = getSiteName(openGraph);
        openGraphSiteNameHorizontal.setText(siteName);
    }

    /**
     * override makes Glide size the image to the optimized width and height, and the placeholder
     * color shows until the image arrives.
     */
    private void loadImage(final ImageView imageView, final OptimizedImage image) {
        Glide.with(getContext())
                .load(image.getUriString())
                .placeholder(R.color.wikia_color_2)
                .override(image.getWidth(), image.getHeight())
                .into(imageView);
    }

    @Nullable
    private String getTitle(@NonNull OpenGraph openGraph) {
        String title = openGraph.getTitle();

        // A non-empty title is trimmed and its newlines become spaces, so " Big\nNews " becomes
        // "Big News". An empty or null title falls back to the file name taken from the URL.
        return !Strings.isNullOrEmpty(title) ? title.trim().replace("\n", " ") : UrlUtil.getFilenameFromUrl(openGraph.getUrl());
    }

    private String getSiteName(@NonNull OpenGraph openGraph) {
        String siteName = openGraph.getSiteName();

        // An empty or null site name falls back to the host taken from the URL.
        return !Strings.isNullOrEmpty(siteName) ? siteName : UrlUtil.getHostFromUrl(openGraph.getUrl());
    }
}
