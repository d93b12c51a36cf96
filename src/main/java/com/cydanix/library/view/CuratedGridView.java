/*
 * Grid layout that shows curated content items as square tiles and can put a discussions tile in
 * the first row. addCuratedItems caps the list at whole rows, rebuilds every child view and
 * returns whether items were left out. Each tile is inflated at a side length computed once from
 * screen width, column count and padding, and gets its margins from GridSpacingCalculator by cell
 * index. Clicks go to one optional listener read at click time, so it may be set after the tiles
 * are built.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.utils.GridSpacingCalculator;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.CuratedContentTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class CuratedGridView extends GridLayout {

    /**
     * Target item count; the grid grows one whole row at a time until it can hold at least this
     * many.
     */
    private static final int ORIGINAL_CURATED_CONTENT_ITEMS = 6;
    private static final int MAX_ROWS = 4;
    private final LayoutInflater mInflater;
    private OnCuratedItemClickListener mListener;
    private List<CuratedContentItem> mItems = new ArrayList<>();
    /**
     * Square tile side in pixels, computed once in the constructor, so later column count changes
     * do not update it.
     */
    private int itemWidth;


    public CuratedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        final Resources resources = getResources();
        // The column count must be set before getItemWidth runs, because that method divides by
        // it.
        setColumnCount(resources.getInteger(R.integer.home_curated_content_span_count));

        itemWidth = getItemWidth(resources);

    }

    public CuratedGridView(Context context) {
        this(context, null);
    }

    public CuratedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnCuratedItemListener(OnCuratedItemClickListener listener) {
        mListener = listener;
    }

    public boolean addCuratedItems(List<CuratedContentItem> items, boolean addDiscussionsTile, String ignoredSlugName) {
        int maxItemsCount = getMaxItemsCount();
        // Example: 4 columns give a cap of 8, so 10 items show 8 cells and the method returns
        // true.
        int itemsCountToShow = Math.min(items.size(), maxItemsCount);
        // With no items, mItems keeps its earlier list, but nothing is added after removeAllViews,
        // so the grid ends up empty.
        if (itemsCountToShow > 0) {
            mItems = items.subList(0, itemsCountToShow);
        }

        // number of grid cells taken by the discussions tile so far
        int itemIndexOffset = 0;
        removeAllViews();

        final int spacing = getResources().getDimensionPixelSize(R.dimen.article_grid_padding);
        // The loop runs over cells, not items: when the discussions tile takes a cell, the last
        // shown item gets no cell.
        for (int i = 0; i < itemsCountToShow; i++) {

            final Rect margins = GridSpacingCalculator.calculateSpacing(i, spacing, getColumnCount());
            if (addDiscussionsTile && shouldAddDiscussionTile(i, itemsCountToShow)) {
                addDiscussionsTile(margins);
                itemIndexOffset++;
            } else {
                // Subtracting the offset moves items after the discussions tile back one, so none
                // is skipped; with 3 columns the tile is at cell 2 and cell 3 shows item 2.
                addCuratedContentItem(mItems.get(i - itemIndexOffset), margins);
            }
        }
        // True when some items did not fit within the row cap.
        return items.size() > itemsCountToShow;
    }

    private boolean shouldAddDiscussionTile(int i, int size) {

        // True only at the last cell of the first row, or at the last cell when fewer cells than
        // columns are shown, so the tile is added at most once: with 3 columns, 2 cells put it at
        // cell 1 and 6 cells at cell 2.
        return i == (getColumnCount() - 1) || ((i < getColumnCount()) && (i == size - 1));
    }

    private void addCuratedContentItem(@NonNull final CuratedContentItem item, Rect margins) {
        View view = inflateView(R.layout.item_article);

        TextView textView = (TextView) view.findViewById(R.id.title);
        ImageView imageView = (ImageView) view.findViewById(R.id.article_image);
        ImageView categoryView = (ImageView) view.findViewById(R.id.category_type);

        textView.setText(item.getLabel());

        final int imageRes = CuratedContentTypeUtils.getDrawableId(item.getType());
        categoryView.setVisibility(View.VISIBLE);
        categoryView.setImageResource(imageRes);

        view.setTag(item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    CuratedContentItem item = (CuratedContentItem) v.getTag();
                    // The tap is tracked with the item type and a fixed screen name before the
                    // listener is told.
                    TrackerUtil.wikiTopPickTapped(item.getType().toString(), "HomeActivity");
                    mListener.onCuratedItemClick(item);
                }
            }
        });
        String backgroundImage = getImageUrl(item.getImageUrl());

        Glide.with(imageView.getContext()).load(backgroundImage)
                .placeholder(R.drawable.image_placeholder)
                .into(imageView);

        // Inflating with this grid as parent but not attached gives the view GridLayout params,
        // which the cast relies on.
        final LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);

        addView(view);
    }

    private String getImageUrl(@NonNull String baseImageUrl) {
        // Vignette URLs ask for an image scaled to the tile width, with the height argument left
        // at 0; any other URL is used as it is.
        if (Vignette.isVignette(baseImageUrl)) {
            return new Vignette(baseImageUrl)
                    .size(itemWidth, 0)
                    .mode(Vignette.VignetteMode.SCALE_TO_WIDTH)
                    .getUrl();
        }
        return baseImageUrl;
    }


    private void addDiscussionsTile(Rect margins) {


        final View view = inflateView(R.layout.item_discussion_tile);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDiscussionsTileClicked();
                }
            }
        });

        final LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);

        addView(view);
    }

    @NonNull
    private View inflateView(@LayoutRes int layoutRes) {
        // Both params are set to the same value, so every tile is a square of itemWidth pixels.
        View view = mInflater.inflate(layoutRes, this, false);
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemWidth;
        return view;
    }

    private int getItemWidth(Resources resources) {
        final int spacing = resources.getDimensionPixelSize(R.dimen.article_grid_padding);
        // Padding falls between columns and at both outer edges, so there are columns + 1 gaps: a
        // 1080 px screen, 3 columns and 16 px spacing give (1080 - 64) / 3 = 338 after integer
        // division.
        return (resources.getDisplayMetrics().widthPixels - ((getColumnCount() + 1) * spacing)) / getColumnCount();
    }

    private int getMaxItemsCount() {
        int spanCount = getResources().getInteger(R.integer.home_curated_content_span_count);
        // Example: 4 columns give 4 then 8, so 8 is returned; 2 columns give 6; 1 column never
        // reaches 6 within 4 rows and falls through to 4.
        for(int i = 1; i <= MAX_ROWS; i++) {
            int count = i * spanCount;
            if (count >= ORIGINAL_CURATED_CONTENT_ITEMS) {
                return count;
            }
        }
        return spanCount * MAX_ROWS;
    }

    public interface OnCuratedItemClickListener {

        void onCuratedItemClick(CuratedContentItem item);

        void onDiscussionsTileClicked();
    }
}
