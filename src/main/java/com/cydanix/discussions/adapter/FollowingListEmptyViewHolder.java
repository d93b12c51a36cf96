/*
 * Plain holder for the following list's empty-state view. It binds no data.
 */
package com.cydanix.discussions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FollowingListEmptyViewHolder extends RecyclerView.ViewHolder {

    public FollowingListEmptyViewHolder(View itemView) {
        super(itemView);
    }

}
