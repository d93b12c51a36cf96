/*
 * Builds the Intents the library uses to open articles, the article grids and image cropping, and
 * to share or search. Every builder is static and keeps no state. The article builders reach their
 * target only through a custom action string, which the two action getters form from the caller's
 * package name. The grid and crop builders name their activity class directly. Each builder that
 * takes a display label has a shorter overload that derives the label from the name through
 * StringUtils.replaceUnderscores.
 */
package com.cydanix.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.ui.ArticlesGridActivity;
import com.cydanix.library.ui.ImageCropActivity;

public final class IntentActions {

    /**
     * These hold only suffixes. The getters below prepend the package name, so package p yields
     * p.intent.action.ACTION_VIEW_WIKIA_ARTICLE and each package gets its own action.
     */
    private static final String ACTION_VIEW_WIKIA_ARTICLE = ".intent.action.ACTION_VIEW_WIKIA_ARTICLE";
    private static final String ACTION_OPEN_LOCAL_NOTIFICATION = ".intent.action.ACTION_OPEN_LOCAL_NOTIFICATION";

    private IntentActions() {
    }

    public static String viewWikiaArticle(final Context context) {
        return context.getPackageName() + ACTION_VIEW_WIKIA_ARTICLE;
    }

    public static String openLocalNotification(final Context context) {
        return context.getPackageName() + ACTION_OPEN_LOCAL_NOTIFICATION;
    }

    /**
     * Creates Intent object for showing popup window that allow user to share given url via any installed application
     *
     * @param wikiUrl      the url of article's wiki
     * @param articleTitle the title of article to share
     * @return The given Intent object
     */
    public static Intent getArticleShareIntent(final String wikiUrl, final String articleTitle) {
        String articleUrl = wikiUrl + "/wiki/" + articleTitle;
        // replaceAll swaps every space in the whole URL, wiki base included, so title "Foo Bar"
        // becomes base/wiki/Foo_Bar; no other URL encoding is done.
        articleUrl = articleUrl.replaceAll(" ", "_");
        // The text/plain type lets any app that accepts plain text answer, and the internalShare
        // flag travels with the intent.
        return new Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, articleUrl)
                .putExtra("internalShare", true);
    }

    /**
     * Builds the URL the same way as the share intent but hands it to ACTION_VIEW, so whatever
     * handles that web address opens the page.
     */
    public static Intent getArticleBrowserIntent(String wikiUrl, String articleTitle) {
        String articleUrl = wikiUrl + "/wiki/" + articleTitle;
        articleUrl = articleUrl.replaceAll(" ", "_");
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(articleUrl));
    }

    public static Intent getArticleIntent(final Context context, final WikiData wikiData, final String articleTitle) {
        return getArticleIntent(context, wikiData, articleTitle, StringUtils.replaceUnderscores(articleTitle));
    }

    public static Intent getArticleIntent(final Context context, final WikiData wikiData, final String articleTitle, final String articleLabel) {
        // This is an implicit intent that only an activity declaring the package-prefixed action
        // receives. setFlags replaces any earlier flags with SINGLE_TOP, so that activity is
        // reused if it is already on top.
        return new Intent(viewWikiaArticle(context))
                .putExtra("wikiData", wikiData)
                .putExtra("articleTitle", articleTitle)
                .putExtra("article_label", articleLabel)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static Intent getCategoryIntent(@NonNull final Context context, @NonNull final WikiData wikiData, @NonNull final String categoryName) {
        return getCategoryIntent(context, wikiData, categoryName, StringUtils.replaceUnderscores(categoryName));
    }

    /**
     * Guava checkNotNull throws NullPointerException on a null context or wikiData. Both names go
     * through checkNotEmpty before they are stored. The category extra holds the raw name and
     * categoryName holds the display label.
     */
    public static Intent getCategoryIntent(@NonNull final Context context, @NonNull final WikiData wikiData, @NonNull final String categoryName, @NonNull final String dispalyCategoryName) {
        return new Intent(com.google.common.base.Preconditions.checkNotNull(context), ArticlesGridActivity.class)
                .putExtra("wikiData", com.google.common.base.Preconditions.checkNotNull(wikiData))
                .putExtra("category", Preconditions.checkNotEmpty(categoryName))
                .putExtra("categoryName", Preconditions.checkNotEmpty(dispalyCategoryName));
    }

    public static Intent getSectionIntent(@NonNull final Context context, @NonNull final WikiData wikiData, @NonNull final String section, @NonNull final String sectionName) {
        return new Intent(com.google.common.base.Preconditions.checkNotNull(context), ArticlesGridActivity.class)
                .putExtra("wikiData", com.google.common.base.Preconditions.checkNotNull(wikiData))
                .putExtra("section", Preconditions.checkNotEmpty(section))
                .putExtra("sectionName", Preconditions.checkNotEmpty(sectionName));
    }

    public static Intent getHotArticlesGridIntent(@NonNull final Context context, @NonNull final WikiData wikiData) {
        return new Intent(com.google.common.base.Preconditions.checkNotNull(context), ArticlesGridActivity.class)
                .putExtra("wikiData", com.google.common.base.Preconditions.checkNotNull(wikiData))
                .putExtra("hotPage", true);
    }

    /**
     * Unlike the other grid builders, this one adds only wikiData, with no category, section or
     * hotPage extra, and does no null checks.
     */
    public static Intent getCuratedContentGridIntent(final Context context, final WikiData wikiData) {
        return new Intent(context, ArticlesGridActivity.class)
                .putExtra("wikiData", wikiData);
    }

    /**
     * Intent for searching with the browser (e.g. Google) [from android.content.Intent].
     *
     * @param query          Query string [or null, or ""] to pass to the search engine
     * @param applicationId  Usually context.getPackageName() where the Intent is created
     * @return Intent
     */
    public static Intent getWebSearchIntent (final String query, final String applicationId) {
        final String ACTION_WEB_SEARCH = "android.intent.action.WEB_SEARCH";
        final String APPLICATION_ID_EXTRA = "com.android.browser.application_id";
        final String EXTRA_NEW_SEARCH = "new_search";
        final String QUERY = "query";

        android.content.Intent webSearch = new android.content.Intent(ACTION_WEB_SEARCH);
        webSearch.putExtra(EXTRA_NEW_SEARCH, true);
        webSearch.putExtra(QUERY, query);
        webSearch.putExtra(APPLICATION_ID_EXTRA, applicationId);
        return webSearch;
    }

    public static Intent getShareImageIntent(Uri uri, String title) {
        final String EXTRA_STREAM = "android.intent.extra.STREAM";
        final String EXTRA_TEXT = "android.intent.extra.TEXT";
        final String ACTION_SEND = "android.intent.action.SEND";

        // The type is always image/png whatever the uri points to, and the title travels as
        // EXTRA_TEXT.
        return new Intent(ACTION_SEND)
                .putExtra(EXTRA_STREAM, uri)
                .putExtra(EXTRA_TEXT, title)
                .setType("image/png");
    }

    public static Intent getImageCropIntent(Context context, Uri uri, String outputFileName) {
        // The uri is sent as its string form, so the receiver must parse it back; a null uri
        // throws NullPointerException here.
        return new Intent(context, ImageCropActivity.class)
                .putExtra("inputUri", uri.toString())
                .putExtra("outputFilename", outputFileName);
    }
}
