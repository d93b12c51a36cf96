/*
 * Supplies the view holder, layout and type test for TopPageItem rows, and turns taps on those
 * rows into SearchClickInfo values sent to the observer given to the constructor. Each holder
 * shows the item's title when bound, subscribes to clicks on its whole row view, and drops that
 * subscription in recycle. A click value carries the title, a position one below the holder's
 * adapter position and the TOP_ARTICLES search type.
 */
package com.cydanix.singlewikia.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.model.TopPageItem;
import com.cydanix.singlewikia.search.tracking.SearchClickInfo;
import com.cydanix.singlewikia.search.tracking.SearchType;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class TopPageItemManager implements ViewHolderManager {

    /**
     * One observer is shared by every holder this manager creates, so all top-page clicks arrive
     * on the same stream.
     */
    private final Observer<SearchClickInfo> itemClickObserver;

    public TopPageItemManager(Observer<SearchClickInfo> itemClickObserver) {
        this.itemClickObserver = itemClickObserver;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new TopPageItemViewHolder(view);
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof TopPageItem;
    }

    @Override
    public int getLayout() {
        return R.layout.item_search_base;
    }

    private final class TopPageItemViewHolder extends BaseViewHolder<TopPageItem> {

        private final TextView title;
        private Subscription clickSubscription;

        private TopPageItemViewHolder(View itemView) {
            super(itemView);
            title = ((TextView) itemView.findViewById(R.id.title));
        }

        @Override
        public void bind(TopPageItem item) {
            title.setText(item.getTitle());
            // Each bind replaces the stored subscription and recycle unsubscribes only that one,
            // so recycle has to run between two binds of the same holder.
            clickSubscription = RxView.clicks(itemView)
                    .map(new Func1<Void, SearchClickInfo>() {
                        @Override
                        public SearchClickInfo call(Void aVoid) {
                            // The reported position is one less than the adapter position read at
                            // tap time: a row at adapter position 3 reports 2, and a row at
                            // position 0 would report -1.
                            return new SearchClickInfo(item.getTitle(), getAdapterPosition() - 1, SearchType.TOP_ARTICLES);
                        }
                    })
                    .subscribe(itemClickObserver);
        }

        @Override
        public void recycle() {
            // The null check covers a holder recycled before it was ever bound.
            if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
                clickSubscription.unsubscribe();
            }
        }
    }
}
