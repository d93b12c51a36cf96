/*
 * Lists settings in a RecyclerView, using a plain title row or a title row with a switch,
 * depending on whether each BaseSetting can be toggled. The same canBeToggled answer picks the
 * view type, the layout, and the holder cast in onBindViewHolder. Toggle rows read their state
 * from the setting and report the user's changes back through onToggleClicked.
 */
package com.cydanix.singlewikia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.setting.BaseSetting;

public class SettingsAdapter extends BaseRecyclerAdapter<BaseSetting, RecyclerView.ViewHolder> {

    private static final int VIEW_SIMPLE = 0;
    private static final int VIEW_WITH_TOGGLE = 1;

    public SettingsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_SIMPLE gets the toggle layout, which must contain the
        // setting_switch view.
        if (viewType == VIEW_SIMPLE) {
            return new SimpleItemHolder(mInflater.inflate(R.layout.item_settings, parent, false));
        } else {
            return new ToggleItemHolder(mInflater.inflate(R.layout.item_toggle_settings, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.getItem(position).canBeToggled() ? VIEW_WITH_TOGGLE : VIEW_SIMPLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on canBeToggled giving the same answer now as when the holder was created
        // for this view type.
        if (getItemViewType(position) == VIEW_SIMPLE) {
            ((SimpleItemHolder) holder).bind(getItem(position));
        } else {
            ((ToggleItemHolder) holder).bind(getItem(position));
        }
    }

    /**
     * The layout must hold a TextView with id android.R.id.text1; the toggle holder reuses this
     * for its title.
     */
    public static class SimpleItemHolder extends RecyclerView.ViewHolder {
        protected TextView title;

        public SimpleItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(android.R.id.text1);
        }

        protected void bind(BaseSetting item) {
            title.setText(item.getTitle());
        }
    }

    public static class ToggleItemHolder extends SimpleItemHolder {

        private SwitchCompat settingSwitch;

        public ToggleItemHolder(View itemView) {
            super(itemView);
            settingSwitch = (SwitchCompat) itemView.findViewById(R.id.setting_switch);
        }

        @Override
        protected void bind(BaseSetting item) {
            super.bind(item);
            // The listener is cleared before setChecked so that loading the stored state into a
            // recycled switch does not fire the previous row's listener. Otherwise it would report
            // a change the user never made.
            settingSwitch.setOnCheckedChangeListener(null);
            settingSwitch.setChecked(item.isToggleEnabled(settingSwitch.getContext()));
            // A new listener is made on each bind and captures this row's item, which is
            // effectively final and so usable inside the anonymous class.
            settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Passes the new checked state to the setting, together with the switch's
                    // context.
                    item.onToggleClicked(compoundButton.getContext(), b);
                }
            });
        }
    }
}
