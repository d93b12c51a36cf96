/*
 * Lists pages related to the current article. Tapping a page tracks the view, opens that page
 * through an article intent for the same wiki, and cancels the dialog. The cancel button only
 * closes it.
 */
package com.cydanix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydanix.api.model.RelatedPage;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.R;
import com.cydanix.library.adapter.RelatedPageAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.List;

public class RelatedPagesDialog extends Dialog {

    private final Context context;
    private final WikiData wikiData;
    private final List<RelatedPage> relatedPages;

    public RelatedPagesDialog(Context context, WikiData wikiData, List<RelatedPage> relatedPages) {
        super(context, R.style.Theme_Wikia_Dialog);
        this.context = context;
        this.wikiData = wikiData;
        // The list is stored by reference and is used both by the adapter and for lookups by
        // position, so it must not change while the dialog is shown.
        this.relatedPages = relatedPages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_related_pages);

        final ListView listView = (ListView) findViewById(R.id.listview);
        initListView(listView);

        final View cancel = findViewById(R.id.cancel);
        initCancelButton(cancel);
    }

    private void initListView(ListView listView) {
        listView.setAdapter(new RelatedPageAdapter(context, relatedPages));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes relatedPages directly; this holds because no header views
                // are added to the list.
                String articleTitle = relatedPages.get(position).getTitle();
                // Records the view with ArticleActivity as the screen and "related" as the source.
                TrackerUtil.articleViewed(wikiData.getDomain(), articleTitle, "ArticleActivity", "related");
                Intent intent = IntentActions.getArticleIntent(context, wikiData, articleTitle);
                context.startActivity(intent);
                // The article screen starts before the dialog closes. cancel() also runs any
                // cancel listener the caller has set.
                cancel();
            }
        });
    }

    private void initCancelButton(View mCancelBtn) {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without opening any page.
                cancel();
            }
        });
    }

}
