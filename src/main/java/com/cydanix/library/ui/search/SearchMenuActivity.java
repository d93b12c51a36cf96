/*
 * Gives toolbar activities a search button that records a tracking event and then starts whatever
 * Intent the injected SearchIntentProvider builds from the activity's wiki data. onCreate injects
 * that provider through a subcomponent builder looked up on the application context. The field is
 * therefore set only after super.onCreate and injection have both run, and menu handling relies on
 * it from then on. The static inflation helper is public so other screens can show the same styled
 * button.
 */
package com.cydanix.library.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;

import javax.inject.Inject;

public abstract class SearchMenuActivity extends BaseToolbarActivity {

    @Inject
    SearchIntentProvider searchIntentProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any menu item can be tapped, so searchIntentProvider is non-null
        // by the time actionSearchClicked needs it.
        onCreateComponent();
    }

    /**
     * Assumes the application context implements SubcomponentBuilders and returns a
     * SearchMenuActivityComponent.Builder for this class; otherwise a cast throws
     * ClassCastException.
     */
    private void onCreateComponent() {
        ((SearchMenuActivityComponent.Builder) ((SubcomponentBuilders) getBaseContext().getApplicationContext())
                .getActivityComponentBuilder(SearchMenuActivity.class))
                .module(new SearchMenuActivityComponent.SearchMenuActivityModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchActionMenu(this, getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            actionSearchClicked(this, getWikiData());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void actionSearchClicked(BaseActivity context, WikiData wikiData) {
        // The tracking event is sent before the activity starts, so it is recorded even if
        // startActivity throws.
        TrackerUtil.articleSearchViewed(wikiData.getDomain(), context.getTrackingName());

        context.startActivity(searchIntentProvider.getSearchIntent(wikiData, context.getTrackingName()));
    }

    public static void inflateSearchActionMenu(Context context, MenuInflater menuInflater, Menu menu) {
        menuInflater.inflate(R.menu.menu_search_button, menu);
        // Tints the icon after inflation; the inflated menu must contain action_search or getIcon
        // is called on null.
        StyleUtils.setActionButtonDrawableMask(context, menu.findItem(R.id.action_search).getIcon());
    }
}
