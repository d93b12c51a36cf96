package com.cydanix.commons.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydanix.commons.model.WikiData;

/**
 * A fragment about one wiki, given in the "wikiData" argument.
 */
public abstract class BaseWikiDataFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any view is created.
        onCreateComponent();
    }

    /**
     * Injection hook, called in onCreate.
     */
    protected void onCreateComponent() {
    }

    public WikiData getWikiData() {
        // Same key as BaseActivity.KEY_WIKI_DATA. Gives null without that argument, and throws
        // when the fragment has no arguments at all.
        return (WikiData) getArguments().getSerializable("wikiData");
    }
}
