/*
 * Backs an auto-complete list of place names that has one extra last row showing the
 * powered-by-Google text. LocationFilter, obtained from getFilter, fetches names and pushes them
 * in through replace, which copies them and refreshes the list. When there is at least one
 * location, getCount adds one row, getItemViewType marks that final row as the Google type, and
 * isEnabled makes it unselectable. An empty list shows no rows at all.
 */
package com.cydanix.singlewikia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.cydanix.singlewikia.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter implements Filterable {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_GOOGLE = 1;
    private final GoogleApiClient googleApiClient;
    private final Context context;
    private final LayoutInflater layoutInflater;
    private List<String> locations = new ArrayList<>();

    public LocationAdapter(Context context, GoogleApiClient googleApiClient) {
        this.context = context;
        this.googleApiClient = googleApiClient;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call; each one writes back into this adapter and uses the
        // same API client.
        return new LocationFilter(this, googleApiClient);
    }

    /**
     * Returns a copy, so callers cannot change the adapter's list; the attribution row is not
     * included.
     */
    public ArrayList<String> getItems() {
        return new ArrayList<>(locations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen by view type, and getViewTypeCount returns 2. Because of this, a
        // recycled convertView comes from the same type and already carries its ViewHolder tag.
        View view = getItemViewType(position) == VIEW_TYPE_GOOGLE
                ? getGoogleView(convertView, parent)
                : getLocationView(convertView, parent);

        ViewHolder holder = (ViewHolder) view.getTag();
        // For the last row, getItem returns the attribution string, so that row's text view shows
        // it.
        holder.textView.setText(getItem(position));
        return view;
    }

    private View getLocationView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_location, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return view;
    }

    private View getGoogleView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_google, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public int getCount() {
        // Example: three locations give 4 rows, where positions 0 to 2 are places and position 3
        // is the attribution. Zero locations give 0 rows, so the attribution never shows alone.
        return locations.isEmpty() ? 0 : locations.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM
                ? locations.get(position)
                : context.getString(R.string.powered_by_google);
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's list.
     */
    public void replace(List<String> locations) {
        this.locations.clear();
        this.locations.addAll(locations);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        // With three locations, position 3 plus 1 equals the count of 4, so it is the Google row.
        // The empty check keeps position 0 an item type when there are no locations.
        return (position + 1 == getCount() && !locations.isEmpty())
                ? VIEW_TYPE_GOOGLE
                : VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Cached in each view's tag. Both item layouts must have a TextView with id
     * android.R.id.text1.
     */
    private static class ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            this.textView = ((TextView) view.findViewById(android.R.id.text1));
        }
    }
}
