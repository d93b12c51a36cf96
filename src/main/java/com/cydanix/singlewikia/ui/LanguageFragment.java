/*
 * Shows the wikis available from the configuration as a list, and the adapter is seeded with the
 * current wiki. Choosing an item saves it as the current wiki and clears caches in the background.
 * It then restarts the home activity as a fresh task, records the language change and refreshes
 * the application's scopes.
 */
package com.cydanix.singlewikia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.library.task.RemoveRandomCaches;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.LanguageAdapter;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHandler;

public class LanguageFragment extends VerticalRecyclerFragment<LanguageAdapter> {

    public static final String TAG = "LanguageFragment";

    private WikiPreferences wikiPreferences;

    public static Fragment newInstance() {
        return new LanguageFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Items are loaded from the configuration each time the view is created.
        mAdapter.replaceItems(ConfigHandler.get(getContext()).getAvailableWikiData());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.language);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected LanguageAdapter getAdapter() {
        // The adapter starts with the saved wiki, so the list can show the current choice.
        return new LanguageAdapter(getActivity(), getWikiPreferences().getWikiData());
    }

    @Override
    protected void onItemClick(View view, int position) {
        WikiData wikiData = mAdapter.getItem(position);
        FragmentActivity activity = getActivity();
        mAdapter.setWikiData(wikiData);
        // The choice is saved before the restart below, so the new home activity reads the newly
        // selected wiki.
        getWikiPreferences().saveWikiData(wikiData);
        RemoveRandomCaches.removeCacheInBackground(activity);
        // NEW_TASK with CLEAR_TASK discards the existing back stack, so the home screen is rebuilt
        // with the new wiki.
        startActivity(new Intent(activity, HomeWikiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        TrackerUtil.languageChanged(wikiData.getLangCode());
        SingleWikiaApplication.get(getContext()).refreshScopes();
    }

    /**
     * Created on first use and reused afterwards; getActivity must be non-null at that point.
     */
    private WikiPreferences getWikiPreferences() {
        if (wikiPreferences == null) {
            wikiPreferences = new WikiPreferences(getActivity());
        }
        return wikiPreferences;
    }
}
