/*
 * Shows one wiki article. newInstance stores the wiki, the title, an optional section and a label
 * as arguments. onViewCreated either reuses a page restored from saved state or calls loadArticle,
 * which fetches the page in the background and moves viewAnimator between progress, error and
 * article. When the page has a valid image, showArticle loads the hero image with Glide and blurs
 * it; the dimmer callbacks then fade, hide and shift it as the article scrolls over it. Ponto
 * callbacks are posted through runOnUiThread, which drops them once the view is destroyed.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cydanix.api.model.Section;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.FileProviderUtils;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.library.R;
import com.cydanix.library.dialog.RelatedPagesDialog;
import com.cydanix.library.model.ArticlePage;
import com.cydanix.library.ponto.PontoCallback;
import com.cydanix.library.resources.ResourcesIntentService;
import com.cydanix.library.task.ArticleTask;
import com.cydanix.library.task.BlurHeroImageTask;
import com.cydanix.library.task.LiteArticleTask;
import com.cydanix.library.task.StoreSharableBitmapTask;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.HeroHtmlAdapter;
import com.cydanix.library.util.IntentActions;
import com.cydanix.library.util.Utils;
import com.cydanix.library.view.DimmerSwitchWebView;
import com.cydanix.library.view.HeroImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * The article screen: the page's HTML in a Ponto web view, under the blurred hero image when the article has one,
 * with its sections, display options, related pages, sharing and opening in the browser.
 */
public class ArticleFragment extends Fragment implements OnBackPressedCallback, PontoCallback,
        DimmerSwitchWebView.OnDimmerChangeListener {

    /**
     * Argument keys for newInstance and onCreate. KEY_ARTICLE_PAGE is used only for saved state,
     * so a loaded page survives recreation without another download.
     */
    private static final String KEY_WIKI_DATA = "wikiData";
    private static final String KEY_ARTICLE_TITLE = "articleTitle";
    private static final String KEY_SECTION_ID = "sectionId";
    private static final String KEY_ARTICLE_LABEL = "articleLabel";
    private static final String KEY_ARTICLE_PAGE = "articlePage";

    /**
     * Child indexes for setDisplayedChild. Each must equal the position of the matching child in
     * the fragment_article layout, or the wrong view is shown.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_ERROR = 1;
    private static final int VIEW_ARTICLE = 2;

    /**
     * Implicit actions for discussion screens. getDiscussionIntent restricts them to this app's
     * own package.
     */
    private static final String ACTION_THREADS_LIST = "com.cydanix.discussions.ui.VIEW_THREADS";
    private static final String ACTION_INDIVIDUAL_THREAD = "com.cydanix.discussions.ui.VIEW_INDIVIDUAL_THREAD";
    /**
     * File name under which StoreSharableBitmapTask writes the hero image snapshot for an image
     * share.
     */
    private static final String SHARED_IMAGE_FILENAME = "article.png";

    /**
     * Injected in onCreate. It turns the wiki domain into the URL used for both sharing and
     * opening in the browser.
     */
    @Inject
    ShareUrlGenerator shareUrlGenerator;

    private WikiData wikiData;
    private String articleTitle;
    /**
     * Section to jump to once the sections arrive. It is null when none was asked for, and onData
     * clears it after the first jump.
     */
    private String sectionId;
    private String articleLabel;
    /**
     * Stays null until a load succeeds or saved state restores it. The options menu reads it to
     * decide which items to show.
     */
    private ArticlePage articlePage;
    /**
     * Starts empty, so the sections menu item stays hidden until onData delivers the article's
     * sections.
     */
    private List<Section> sections = Collections.emptyList();

    /**
     * These views are nulled in onDestroyView. The background and UI-thread callbacks test them
     * for null to tell that the view is gone.
     */
    private ViewAnimator viewAnimator;
    private DimmerSwitchWebView webView;
    private HeroImageView heroImageView;

    /**
     * sectionId may be null, in which case onData selects no section.
     */
    public static ArticleFragment newInstance(WikiData wikiData, String articleTitle, String sectionId,
                                              String articleLabel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_WIKI_DATA, wikiData);
        arguments.putString(KEY_ARTICLE_TITLE, articleTitle);
        arguments.putString(KEY_SECTION_ID, sectionId);
        arguments.putString(KEY_ARTICLE_LABEL, articleLabel);

        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs first so that shareUrlGenerator is set before any menu action. The
        // application object must implement SubcomponentBuilders, otherwise the cast throws
        // ClassCastException.
        super.onCreate(savedInstanceState);
        ((ArticleFragmentComponent.Builder) ((SubcomponentBuilders) getContext().getApplicationContext())
                .getFragmentComponentBuilder(ArticleFragment.class))
                .module(new ArticleFragmentComponent.ArticleFragmentModule(this))
                .build()
                .injectMembers(this);

        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        wikiData = (WikiData) arguments.getSerializable(KEY_WIKI_DATA);
        articleTitle = arguments.getString(KEY_ARTICLE_TITLE);
        sectionId = arguments.getString(KEY_SECTION_ID);
        articleLabel = arguments.getString(KEY_ARTICLE_LABEL);
        // Only a recreated fragment gets a saved page. The arguments are read again every time.
        if (savedInstanceState != null) {
            articlePage = (ArticlePage) savedInstanceState.getSerializable(KEY_ARTICLE_PAGE);
        }

        // the article's CSS and JS files
        getContext().startService(new Intent(getContext(), ResourcesIntentService.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.article_view_animator);
        heroImageView = (HeroImageView) view.findViewById(R.id.article_hero_image);
        webView = (DimmerSwitchWebView) view.findViewById(R.id.article_web_view);

        if (!wikiData.getCategoryNamespaces().isEmpty()) {
            webView.setCategoryNamespaces(wikiData.getCategoryNamespaces());
        }
        // A transparent background lets whatever lies beneath the web view show through the parts
        // the page leaves unpainted.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addPontoCallback(this);
        webView.setWebViewClient(new ArticleWebViewClient());
        // The retry button on the error view simply runs the whole load again.
        view.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticle();
            }
        });
        getActivity().setTitle(articleLabel);

        // A restored page is shown only if it has HTML. Otherwise, on first creation or after a
        // failed load, the article is fetched again.
        if (articlePage != null && articlePage.hasHtml()) {
            showArticle(articlePage);
        } else {
            loadArticle();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ARTICLE_PAGE, articlePage);
    }

    /**
     * Frees the hero image and the web view. Nulling the fields is what the pending callbacks
     * check, so it must stay.
     */
    @Override
    public void onDestroyView() {
        heroImageView.recycle();
        webView.destroy();
        viewAnimator = null;
        heroImageView = null;
        webView = null;
        super.onDestroyView();
    }

    @Override
    public boolean handleOnBackPressed() {
        // Back first steps through the web view's history. Returning false lets the host handle
        // back when there is no history or no view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void loadArticle() {
        viewAnimator.setDisplayedChild(VIEW_PROGRESS);
        // without RenderScript there is no blurred hero image, so the article details aren't needed
        Callable<ArticlePage> task = Utils.isRenderScriptSupported()
                ? new ArticleTask(new ArticlePage(), articleTitle, wikiData.getDomain())
                : new LiteArticleTask(new ArticlePage(), articleTitle, wikiData.getDomain());

        // The task runs on a background thread and its continuation on the UI thread, which is
        // where the views may be touched.
        Task.call(task, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ArticlePage, Void>() {
            @Override
            public Void then(Task<ArticlePage> task) {
                // If the view was destroyed while loading, the result is dropped and articlePage
                // is left unchanged.
                if (webView == null) {
                    return null;
                }
                // The page is kept only when BoltsUtils.isFinished accepts the task and the page
                // has HTML. Any other outcome shows the error view.
                if (BoltsUtils.isFinished(task) && task.getResult().hasHtml()) {
                    articlePage = task.getResult();
                    showArticle(articlePage);
                } else {
                    viewAnimator.setDisplayedChild(VIEW_ERROR);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void showArticle(ArticlePage page) {
        // hasHeroImage decides how the HTML is processed and whether the dimmer and hero image are
        // set up below.
        boolean hasHeroImage = page.hasValidImage();
        HeroHtmlAdapter htmlAdapter = new HeroHtmlAdapter(getResources());
        if (!hasHeroImage) {
            htmlAdapter.ignoreHtmlSpacer();
        }
        String resourcesDir = getContext().getFilesDir().getAbsolutePath();
        String html = htmlAdapter.processHtml(page.getHtml(), page.getImageFileName(), hasHeroImage, resourcesDir);
        webView.loadDataWithBaseURL("file://" + resourcesDir + "/", html, "text/html", "utf-8", null);
        viewAnimator.setDisplayedChild(VIEW_ARTICLE);

        // The dimmer callbacks all act on heroImageView, so they are registered only when there is
        // a hero image.
        if (hasHeroImage) {
            webView.setDimmerListener(this, getResources().getDimension(R.dimen.article_top_spacer));
            loadHeroImage(page.getImageBaseUrl());
        }
        // Rebuilds the menu so onPrepareOptionsMenu sees the newly loaded page and reveals its
        // items.
        getActivity().supportInvalidateOptionsMenu();
    }

    private void loadHeroImage(String imageUrl) {
        // The image is requested as wide as the screen in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        Glide.with(this)
                .load(new Vignette(imageUrl).size(width, 0).getUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Glide can deliver after the view is destroyed. In that case the bitmap
                        // is ignored.
                        if (heroImageView == null) {
                            return;
                        }
                        // The sharp image shows at once, and the blurred copy is added when the
                        // background blur finishes.
                        heroImageView.setNormalImage(bitmap);
                        blurHeroImage(bitmap);
                    }
                });
    }

    private void blurHeroImage(Bitmap bitmap) {
        Task.call(new BlurHeroImageTask(getContext(), bitmap), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<Bitmap, Void>() {
                    @Override
                    public Void then(Task<Bitmap> task) {
                        // The blurred image starts at alpha 0, so it is invisible until
                        // onNewPercentageCovered raises it as the article scrolls.
                        if (heroImageView != null && BoltsUtils.isFinished(task)) {
                            heroImageView.setBlurredImage(task.getResult());
                            heroImageView.setBlurImageAlpha(0f);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_article, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Article items need a page with HTML. The browser item is not touched here, so it shows
        // whatever the menu resource sets.
        boolean loaded = articlePage != null && articlePage.hasHtml();
        menu.findItem(R.id.action_article_sections).setVisible(loaded && !sections.isEmpty());
        // The && stops before hasRelatedPages when loaded is false, so articlePage is never null
        // at that call.
        menu.findItem(R.id.action_article_related).setVisible(loaded && articlePage.hasRelatedPages());
        menu.findItem(R.id.action_article_display).setVisible(loaded);
        menu.findItem(R.id.action_article_share).setVisible(loaded);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_article_sections) {
            // Passes the sections from the most recent onData.
            webView.displaySectionsDialog(sections);
        } else if (id == R.id.action_article_related) {
            new RelatedPagesDialog(getContext(), wikiData, articlePage.getRelatedPages()).show();
        } else if (id == R.id.action_article_display) {
            webView.displayOptionsDialog(getActivity().getWindow(), articleTitle);
        } else if (id == R.id.action_article_share) {
            shareArticle();
        } else if (id == R.id.action_article_browser) {
            TrackerUtil.openArticleInBrowser(articleTitle);
            startActivity(IntentActions.getArticleBrowserIntent(getWikiUrl(), articleTitle));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The same generated URL serves both the browser intent and the share text.
     */
    private String getWikiUrl() {
        return shareUrlGenerator.generate(wikiData.getDomain());
    }

    private void shareArticle() {
        final Intent textShareIntent = IntentActions.getArticleShareIntent(getWikiUrl(), articleTitle);
        // Without a hero image, only the text link is shared and no file is written.
        if (!heroImageView.hasHeroImage()) {
            TrackerUtil.articleShare(articleTitle);
            startActivity(Intent.createChooser(textShareIntent, getString(R.string.share)));
            return;
        }

        TrackerUtil.articleImageShare(articleTitle);
        // The application context is used so the file task and the URI lookup do not depend on the
        // activity, which may be gone when the task ends.
        final Context context = getContext().getApplicationContext();
        // The snapshot is taken on the UI thread, before the background work, so it captures the
        // hero view as it is drawn now.
        final Bitmap bitmap = Utils.getBitmapFromView(heroImageView);
        Task.call(new StoreSharableBitmapTask(context, bitmap, SHARED_IMAGE_FILENAME), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<File, Void>() {
                    @Override
                    public Void then(Task<File> task) {
                        // If the fragment is no longer attached, no chooser is shown.
                        if (!isAdded()) {
                            return null;
                        }
                        // If storing the image fails, the text-only share intent is used instead.
                        Intent shareIntent = textShareIntent;
                        if (BoltsUtils.isFinished(task)) {
                            Uri uri = FileProviderUtils.getUri(context, task.getResult());
                            shareIntent = IntentActions.getShareImageIntent(uri,
                                    textShareIntent.getStringExtra(Intent.EXTRA_TEXT))
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            FileProviderUtils.grantPermissions(context, shareIntent, uri);
                        }
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    // DimmerSwitchWebView.OnDimmerChangeListener: the hero image blurs as the article covers it

    @Override
    public void onNewPercentageCovered(float percentage) {
        // The covered percentage becomes the blurred layer's alpha, so the blur fades in as the
        // article slides over the image.
        heroImageView.setBlurImageAlpha(percentage);
    }

    @Override
    public void onThresholdCrossed(boolean isAfterThreshold) {
        // Past the threshold the hero image is hidden entirely instead of being drawn under the
        // article.
        heroImageView.setVisibility(isAfterThreshold ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onNewNumberOfPixelsCovered(int pixel) {
        // The image moves up at half the scroll speed. For example, 200 px covered gives a
        // translation of -100 px.
        heroImageView.setTranslationY(-pixel / 2f);
    }

    // PontoCallback: called by the article's JavaScript, off the UI thread

    @Override
    public void openCategory(final String categoryTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops the namespace prefix: "Category:Weapons" becomes "Weapons". With no colon,
                // indexOf returns -1 and the whole title is kept.
                String category = categoryTitle.substring(categoryTitle.indexOf(':') + 1);
                startActivity(IntentActions.getCategoryIntent(getContext(), wikiData, category));
            }
        });
    }

    @Override
    public void onData(final List<Section> sections) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps a private copy, so later changes to the caller's list do not alter what
                // the sections dialog shows.
                ArticleFragment.this.sections = new ArrayList<>(sections);
                // The requested section is applied once and then cleared, so later section updates
                // do not jump back to it.
                if (sectionId != null) {
                    webView.setSection(sectionId);
                    sectionId = null;
                }
            }
        });
    }

    @Override
    public void onMenuRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads the display settings and rebuilds the menu after the page reports a menu
                // change.
                webView.refreshSavedSettings();
                getActivity().supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void openPostList(final String forumId, final ThreadListRequest.SortType discussionSortType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // putStringArrayListExtra needs an ArrayList, so the single forum id is wrapped in
                // one.
                ArrayList<String> forumIds = new ArrayList<>(Collections.singletonList(forumId));
                startActivity(getDiscussionIntent(ACTION_THREADS_LIST)
                        .putExtra("sortType", discussionSortType)
                        .putStringArrayListExtra("selectedCategories", forumIds));
            }
        });
    }

    @Override
    public void openIndividualPost(final String postId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(getDiscussionIntent(ACTION_INDIVIDUAL_THREAD).putExtra("threadId", postId));
            }
        });
    }

    private Intent getDiscussionIntent(String action) {
        // setPackage keeps the implicit action inside this app. The site id is sent as a string.
        return new Intent(action)
                .setPackage(getContext().getPackageName())
                .putExtra("discussionDomain", wikiData.getDomain())
                .putExtra("siteId", String.valueOf(wikiData.getId()));
    }

    @Override
    public void openArticle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tracker records the visit as coming from a link before the new article
                // opens.
                TrackerUtil.articleViewed(wikiData.getDomain(), title, "ArticleActivity", "link");
                startActivity(IntentActions.getArticleIntent(getContext(), wikiData, title));
            }
        });
    }

    @Override
    public void onScrollIgnore(final boolean ignore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.ignoreScroll(ignore);
            }
        });
    }

    /**
     * Runs the callback on the UI thread only while an activity is attached, and skips it if the
     * view was destroyed before it ran. This keeps webView non-null inside every callback.
     */
    private void runOnUiThread(final Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        runnable.run();
                    }
                }
            });
        }
    }

    private class ArticleWebViewClient extends WebViewClient {

        /**
         * Every link is sent to IntentUtils.startUrlActivity. Returning true stops the web view
         * from loading the URL itself.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            IntentUtils.startUrlActivity(view.getContext(), url, false);
            return true;
        }
    }
}
