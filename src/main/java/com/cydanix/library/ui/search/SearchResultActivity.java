/*
 * Hosts a SearchResultFragment for one query. createIntent packs the wiki data and query as
 * extras, and onCreate reads them back, along with an optional tracking name, to build the
 * fragment on first creation.
 */
package com.cydanix.library.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseToolbarActivity;

import org.jetbrains.annotations.NotNull;

public class SearchResultActivity extends BaseToolbarActivity {

    public static final String KEY_QUERY = "key-query";
    public static final String TRACKING_NAME_KEY = "tracking-name-key";

    public static Intent createIntent(Context context, @NotNull String query, @NotNull WikiData wikiData) {

        Intent intent = new Intent(context, SearchResultActivity.class);
        // Both arguments are checked for null before they are stored, so a missing value fails
        // where the Intent is built rather than later in the fragment.
        intent.putExtra("wikiData", Preconditions.checkNotNull(wikiData));
        intent.putExtra(KEY_QUERY, Preconditions.checkNotNull(query));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createIntent never sets this key, so unless a caller adds it the name falls back to the
        // empty string, which still passes the fragment's non-null check.
        String trackingName = getIntent().getExtras().getString(TRACKING_NAME_KEY, "");
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(SearchResultFragment.newInstance(
                    getIntent().getStringExtra(KEY_QUERY),
                    getWikiData(),
                    trackingName),
                    SearchResultFragment.TAG);
        }
    }

    @Override
    public String getTrackingName() {
        // A fixed name for this screen, separate from the trackingName handed to the fragment.
        return "SearchActivity";
    }
}
