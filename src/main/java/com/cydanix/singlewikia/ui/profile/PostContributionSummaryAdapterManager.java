/*
 * Renders the post-count summary row of a profile's contribution list: matches decides which list
 * items this manager handles, and createViewHolder inflates item_posts_summary into a
 * PostSummaryViewHolder. On bind, the holder fills in a localized, pluralized post count. It shows
 * a red-tinted delete-all button only when the item allows moderation, and relays taps on that
 * button to the DeleteAllClickedListener given to the constructor.
 */
package com.cydanix.singlewikia.ui.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.ui.profile.PostContributionSummaryItem;
import com.cydanix.singlewikia.R;

import java.text.NumberFormat;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class PostContributionSummaryAdapterManager implements ViewHolderManager {

    /**
     * Receives every delete-all tap from every holder this manager creates; it is non-null because
     * the constructor checks it.
     */
    private final DeleteAllClickedListener listener;

    public PostContributionSummaryAdapterManager(@Nonnull DeleteAllClickedListener listener) {
        this.listener = Preconditions.checkNotNull(listener);
    }

    @Override
    public boolean matches(Object item) {
        // Only PostContributionSummaryItem instances are routed to this manager; any other item
        // type is left to other managers.
        return item instanceof PostContributionSummaryItem;
    }

    @Override
    @Nonnull
    public BaseViewHolder createViewHolder(
            @Nonnull ViewGroup parent,
            @Nonnull LayoutInflater inflater
    ) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, leaving attachment to the RecyclerView.
        return new PostSummaryViewHolder(inflater.inflate(R.layout.item_posts_summary, parent, false));
    }

    private class PostSummaryViewHolder extends BaseViewHolder<ItemWrapper<PostContributionSummaryItem>> {

        private final TextView postCount;
        private final Button deleteAllButton;
        /**
         * Formats the count with the default locale's grouping, so 1234 becomes "1,234" in a US
         * locale.
         */
        private final NumberFormat numberFormat;

        public PostSummaryViewHolder(@Nonnull View itemView) {
            super(itemView);
            numberFormat = NumberFormat.getNumberInstance();
            postCount = (TextView) itemView.findViewById(R.id.posts_count);
            deleteAllButton = (Button) itemView.findViewById(R.id.delete_all);
        }

        @Override
        public void bind(ItemWrapper<PostContributionSummaryItem> wrapper) {
            Context context = deleteAllButton.getContext();
            PostContributionSummaryItem item = wrapper.getItem();
            String formattedPostCount = numberFormat.format(item.getPostsCount());
            // The plural form is picked from the raw count while the displayed number is the
            // formatted string, so 1234 selects the "other" form and shows "1,234".
            String summaryText = context.getResources().getQuantityString(R.plurals.post_contribution_summary, item.getPostsCount(), formattedPostCount);
            postCount.setText(summaryText);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the row height
            // stays the same whether or not the user can moderate.
            deleteAllButton.setVisibility(item.canModerate() ? View.VISIBLE : View.INVISIBLE);
            if (item.canModerate()) {
                showDeleteButton(context);
            }
        }

        private void showDeleteButton(Context context) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_delete);
            // A drawable has zero bounds by default, and setCompoundDrawables draws nothing
            // without bounds, so they are set to the intrinsic minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            StyleUtils.setColorMask(context, drawable, R.color.wikia_alert_delete);
            deleteAllButton.setCompoundDrawables(drawable, null, null, null);
            // Each click emitted for the button calls the shared listener; the click carries no
            // item data, so the listener acts on the whole summary.
            RxUiUtil.clicks(deleteAllButton).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    listener.onDeleteClicked();
                }
            });
        }
    }

    public interface DeleteAllClickedListener {
        void onDeleteClicked();
    }
}
