/*
 * Routes an incoming deep link to the activity that should show it. Member injection runs first so
 * the helper, parser and action factory are ready before the intent is handled. On a background
 * thread the action factory is tried first; if it returns null, the parser fills a blank intent
 * and may request tracking. The result is then started on the UI thread as a new task without
 * animation, and this activity finishes.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.commons.model.WikiData;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.factory.DeeplinkActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.deeplink.DeepLinkParser;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.deeplink.TrackingData;
import com.cydanix.singlewikia.ui.di.DeepLinkLoadActivityComponent;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Handles deep links: resolves the target intent in the background, tracks it
 * and starts the resolved activity.
 */
public class DeepLinkLoadActivity extends AppCompatActivity {

    /**
     * Used as both context arguments for article tracking and as the context for category
     * tracking.
     */
    private static final String CONTEXT_NAME = "DeepLink";

    @Inject
    DomainHelper domainHelper;

    @Inject
    DeepLinkParser deepLinkParser;

    @Inject
    DeeplinkActionFactory deeplinkActionFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateComponent();
        setContentView(R.layout.activity_deeplink_load);
        if (savedInstanceState == null && getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    /**
     * Must run before handleIntent, since the background task reads the injected
     * deeplinkActionFactory and deepLinkParser.
     */
    private void onCreateComponent() {
        ((DeepLinkLoadActivityComponent) ((DeepLinkLoadActivityComponent.Builder) SingleWikiaApplication.get(this).getActivityComponentBuilder(DeepLinkLoadActivity.class))
                .module(new DeepLinkLoadActivityComponent.DeepLinkLoadActivityModule(this))
                .build()).injectMembers(this);
    }

    private void handleIntent(Intent intent) {
        // Both flags come from getIntent(), while the URL comes from the intent parameter;
        // onCreate passes the same object for both.
        boolean isInternalIntent = getIntent().getBooleanExtra("internalIntent", false);
        boolean shouldIgnoreMainPage = getIntent().getBooleanExtra("ignoreMainPage", false);
        // The web-view choice applies only when both extras are true, so an external intent with
        // ignoreMainPage alone does not trigger it.
        final boolean shouldOpenMainPageInWebView = isInternalIntent && shouldIgnoreMainPage;
        final String url = intent.getDataString();
        final Context context = getBaseContext();

        // Resolution may block, so it runs on the background executor and only the final
        // startActivity returns to the UI thread.
        Task.call(new Callable<Intent>() {
            @Override
            public Intent call() {
                // A non-null intent from the factory is returned as is, skipping parsing and
                // tracking.
                Intent deeplinkActivityIntent = deeplinkActionFactory.getDeeplinkActivityIntent(context, url);
                if (deeplinkActivityIntent != null) {
                    return deeplinkActivityIntent;
                }
                Intent deeplinkIntent = new Intent();
                TrackingData trackingData = new TrackingData();
                // Fills both deeplinkIntent and trackingData from the URL; tracking is sent from
                // this background thread before the intent is returned.
                deepLinkParser.setDeepLinkToIntent(deeplinkIntent, trackingData, url, shouldOpenMainPageInWebView);
                if (trackingData.shouldTrack()) {
                    trackIntent(trackingData);
                }
                return deeplinkIntent;
            }
        }, Task.BACKGROUND_EXECUTOR)
                .onSuccess(new Continuation<Intent, Void>() {
                    @Override
                    public Void then(Task<Intent> task) throws Exception {
                        Intent intent = task.getResult();
                        // NEW_TASK is added to every resolved intent, including those from the
                        // action factory.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("noAnimation", true);
                        startActivity(intent);
                        // Finishing before the transition override, with 0 and 0 as the
                        // animations, closes this activity without a visible animation.
                        finish();
                        overridePendingTransition(0, 0);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Classifies the page by namespace using the wiki's own namespace lists when the domain is
     * known, otherwise the fallbacks below.
     */
    private void trackIntent(TrackingData trackingData) {
        WikiData wikiData = domainHelper.getWikiDataForUrl(trackingData.getDomain());

        // Fallback namespaces: 0 for articles, 14 for categories
        Collection<Integer> articleNamespaces = wikiData != null ?
                wikiData.getArticleNamespaces() : Collections.singletonList(0);
        Collection<Integer> categoryNamespaces = wikiData != null ?
                wikiData.getCategoryNamespaces() : Collections.singletonList(14);

        int currentNamespace = trackingData.getNamespace();
        // Namespace 500 counts as an article even when absent from the wiki's list; checks run
        // article, then category, then unknown, so a namespace in both lists is tracked as an
        // article.
        if (currentNamespace == 500 || articleNamespaces.contains(currentNamespace)) {
            TrackerUtil.articleViewed(trackingData.getDomain(), trackingData.getPageTitle(), CONTEXT_NAME, CONTEXT_NAME);
        } else if (categoryNamespaces.contains(currentNamespace)) {
            TrackerUtil.categoryViewed(trackingData.getDomain(), trackingData.getPageTitle(), CONTEXT_NAME);
        } else {
            TrackerUtil.unknownDeepLinkOpened(trackingData.getDomain(), trackingData.getPageTitle(), trackingData.getNamespace());
        }
    }
}
