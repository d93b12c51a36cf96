/*
 * Hosts the search screen: a toolbar whose back icon finishes the activity, and a container
 * holding one SearchFragment. Callers build the launch intent with getIntent, which carries the
 * wiki data and a tracking name; only the tracking name is forwarded to the fragment.
 */
package com.cydanix.singlewikia.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.singlewikia.R;

import org.jetbrains.annotations.NotNull;

public class SearchActivity extends BaseActivity {
    public static final String KEY_TRACKING_NAME = "key-tracking-name";

    /**
     * Both arguments are checked before being put in the intent, so a null fails here with
     * NullPointerException rather than later in the started activity.
     */
    public static Intent getIntent(Context context, @NotNull WikiData wikiData, @NotNull String trackingName) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("wikiData", Preconditions.checkNotNull(wikiData));
        intent.putExtra(KEY_TRACKING_NAME, Preconditions.checkNotNull(trackingName));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On recreation the FragmentManager restores the existing fragment, so adding only on
        // first creation avoids stacking a second one.
        if (savedInstanceState == null) {
            String trackingName = getIntent().getStringExtra(KEY_TRACKING_NAME);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, SearchFragment.newInstance(trackingName))
                    .commit();
        }
    }

    @Override
    public String getTrackingName() {
        // This name identifies the activity itself and is separate from the tracking name passed
        // in the intent.
        return SearchActivity.class.getSimpleName();
    }
}
