/*
 * Shows an article's sections in a list. Tapping one passes that section's id to SectionsListener
 * and cancels the dialog. The cancel button closes the dialog without a selection.
 */
package com.cydanix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydanix.api.model.Section;
import com.cydanix.library.R;
import com.cydanix.library.adapter.SectionsAdapter;

import java.util.List;

public class SectionsDialog extends Dialog {

    private final Context context;
    private final List<Section> sections;
    /**
     * Called once for each tapped section, before the dialog closes.
     */
    private final SectionsListener sectionsListener;

    public SectionsDialog(Context context, List<Section> sections, SectionsListener sectionsListener) {
        super(context, R.style.Theme_Wikia_Dialog);
        this.context = context;
        this.sections = sections;
        this.sectionsListener = sectionsListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sections);

        final ListView listView = (ListView) findViewById(R.id.listview);
        initListView(listView);

        final View cancel = findViewById(R.id.cancel);
        initCancelButton(cancel);
    }

    private void initListView(ListView listView) {
        // The adapter and the click handler share the same list, so a list position always matches
        // a section.
        listView.setAdapter(new SectionsAdapter(context, sections));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sectionId = sections.get(position).getId();
                // The listener runs before cancel(), so it receives the id while the dialog is
                // still showing.
                sectionsListener.onSectionSelected(sectionId);
                cancel();
            }
        });
    }

    private void initCancelButton(View mCancelBtn) {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    /**
     * Receives the id string from Section.getId of the tapped row.
     */
    public interface SectionsListener
    {
        void onSectionSelected(String section);
    }

}
