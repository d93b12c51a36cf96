/*
 * Shows each Section of an article in the platform's one-line list layout, labelled with the
 * section's name.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydanix.api.model.Section;

import java.util.List;

/**
 * The sections of an article, by name.
 */
public class SectionsAdapter extends ArrayAdapter<Section> {

    public SectionsAdapter(Context context, List<Section> sections) {
        super(context, android.R.layout.simple_list_item_1, sections);
    }

    /**
     * The base adapter inflates or reuses the row, and simple_list_item_1 has a TextView root. The
     * text it set is then overwritten with getName().
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
