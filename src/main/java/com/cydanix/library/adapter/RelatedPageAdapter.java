/*
 * Shows each RelatedPage in the platform's one-line list layout, with its title passed through
 * StringUtils.replaceUnderscores.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydanix.api.model.RelatedPage;
import com.cydanix.commons.utils.StringUtils;

import java.util.List;

/**
 * The pages related to an article, by title.
 */
public class RelatedPageAdapter extends ArrayAdapter<RelatedPage> {

    public RelatedPageAdapter(Context context, List<RelatedPage> relatedPages) {
        super(context, android.R.layout.simple_list_item_1, relatedPages);
    }

    /**
     * The base adapter inflates or reuses the row. The cast holds because simple_list_item_1 has a
     * TextView as its root. The text is then replaced with the converted title.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(StringUtils.replaceUnderscores(getItem(position).getTitle()));
        return view;
    }
}
