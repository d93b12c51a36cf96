/*
 * Holds the empty-list row, whose create-post button asks the supplied listener to start a new
 * text thread.
 */
package com.cydanix.discussions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.discussions.R;

import rx.functions.Action1;

public class ThreadListEmptyViewHolder extends RecyclerView.ViewHolder {

    public ThreadListEmptyViewHolder(final View itemView, final OnNewThreadClickListener listener) {
        super(itemView);

        // Each click reports FabAction.TEXT; the listener must be non-null, since it is called
        // without a check.
        RxUiUtil.clicks(itemView.findViewById(R.id.create_post_button))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        listener.onNewThreadClick(FabAction.TEXT);
                    }
                });
    }

    public interface OnNewThreadClickListener {
        void onNewThreadClick(FabAction action);
    }
}
