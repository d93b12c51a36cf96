/*
 * Shows wikis as language rows in a RecyclerView and puts a check mark on the row whose language
 * code equals that of the currently chosen wiki. Each row's label is looked up at bind time as a
 * string resource named after the language code. setWikiData changes the chosen wiki and redraws
 * every row.
 */
package com.cydanix.singlewikia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.singlewikia.R;

public class LanguageAdapter extends BaseRecyclerAdapter<WikiData, LanguageAdapter.ViewHolder> {

    private Resources mResources;
    private String mPackageName;
    /**
     * The chosen wiki, compared against each list item; it is separate from the items held by the
     * base adapter.
     */
    private WikiData wikiData;

    public LanguageAdapter(Context context, WikiData wikiData) {
        super(context);
        mResources = context.getResources();
        mPackageName = context.getPackageName();
        this.wikiData = wikiData;
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_language, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LanguageAdapter.ViewHolder holder, int position) {
        WikiData wikiData = getItem(position);
        String displayLanguage = getDisplayLanguage(wikiData.getLangCode());
        holder.title.setText(displayLanguage);

        // Matching is by language code only, so two items sharing a code would both be checked. A
        // null code on the item would throw here.
        boolean isChosen = wikiData.getLangCode()
                .equals(this.wikiData.getLangCode());
        // INVISIBLE rather than GONE keeps the check mark's space in the row layout.
        holder.checkmark.setVisibility(isChosen ? View.VISIBLE : View.INVISIBLE);
    }

    public void setWikiData(WikiData wikiData) {
        this.wikiData = wikiData;
        // The chosen wiki affects every row's check mark, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    private String getDisplayLanguage(String langCode) {
        // Looks for a string resource whose name equals the code, e.g. code "de" looks for
        // R.string.de. getIdentifier returns 0 when there is no such resource, and getString(0)
        // then throws Resources.NotFoundException.
        int languageId = mResources.getIdentifier(langCode, "string", mPackageName);
        return mResources.getString(languageId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView checkmark;

        public ViewHolder(View itemView) {
            super(itemView);
            checkmark = (ImageView) itemView.findViewById(R.id.checkmark);
            title = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
