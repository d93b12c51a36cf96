/*
 * Shows one article in an ArticleFragment. The article title comes from the launching or new
 * Intent, taken from its data URI or from its extras. onCreate first injects ArticleViewedCallback
 * through a subcomponent that it gets from the application. On a fresh start it then adds the
 * fragment, and onNewIntent calls addFragment again for each later intent. Every added fragment is
 * reported through the callback. Back presses go to the fragment first.
 */
package com.cydanix.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.google.common.base.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.library.R;
import com.cydanix.library.callback.ArticleViewedCallback;
import com.cydanix.library.ui.search.SearchMenuActivity;

import javax.inject.Inject;

public class ArticleActivity extends SearchMenuActivity {

    public static final String KEY_ARTICLE_LABEL = "article_label";

    private static final String FRAGMENT_TAG = "articleFragment";
    private static final int SINGLE_FRAGMENT_ON_STACK = 1;

    @Inject
    ArticleViewedCallback articleViewedCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        // Injection must happen before addFragmentFromIntent, which calls articleViewedCallback.
        onCreateComponent();
        // After recreation the FragmentManager restores the existing fragment, so a fragment is
        // added only on the first creation.
        if (savedInstanceState == null) {
            // Throws NullPointerException when the intent has no extras, even if the title would
            // come from its data URI.
            Bundle extras = Preconditions.checkNotNull(getIntent().getExtras());
            if (extras.getBoolean("noAnimation", false)) {
                // Zero resource ids turn off the transition animation for this launch.
                overridePendingTransition(0, 0);
            }
            addFragmentFromIntent(getIntent());
        }
    }

    private void onCreateComponent() {
        // The application context must implement SubcomponentBuilders. Its builder for
        // ArticleActivity is cast to this component's Builder and given a module that wraps this
        // activity.
        ArticleActivityComponent component = ((ArticleActivityComponent.Builder) ((SubcomponentBuilders) getBaseContext()
                .getApplicationContext()).getActivityComponentBuilder(ArticleActivity.class))
                .module(new ArticleActivityComponent.ArticleActivityModule(this))
                .build();
        component.injectMembers(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_base_article;
    }

    @Override
    public String getTrackingName() {
        return "ArticleActivity";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        addFragmentFromIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void addFragmentFromIntent(Intent intent) {
        String articleTitle = getArticleTitle(intent);
        String sectionId = getSectionId(intent);
        String articleLabel = getArticleLabel(intent);

        addFragment(ArticleFragment.newInstance(getWikiData(), articleTitle, sectionId, articleLabel),
                FRAGMENT_TAG);
        articleViewedCallback.articleViewed(getWikiData(), articleTitle);
    }

    /**
     * The data string wins over the "articleTitle" extra. An intent with both a data URI and that
     * extra yields the URI string.
     */
    private String getArticleTitle(Intent intent) {
        String intentData = intent.getDataString();
        if (intentData == null) {
            return intent.getExtras().getString("articleTitle");
        } else {
            return intentData;
        }
    }

    private String getSectionId(Intent intent) {
        return intent.getStringExtra("sectionId");
    }

    private String getArticleLabel(Intent intent) {
        return intent.getStringExtra(KEY_ARTICLE_LABEL);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // The tagged fragment must implement OnBackPressedCallback, and a true result means it
        // consumed the press.
        OnBackPressedCallback fragment = ((OnBackPressedCallback) fragmentManager.findFragmentByTag(FRAGMENT_TAG));

        if (!fragment.handleOnBackPressed()) {
            // With exactly one back-stack entry the activity finishes rather than letting the
            // default handling pop that entry.
            if (fragmentManager.getBackStackEntryCount() == SINGLE_FRAGMENT_ON_STACK) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }
}
