/*
 * Keeps the currently selected wiki in a private SharedPreferences file and checks it against the
 * wiki list from ConfigHandler. The constructor repairs the stored record before anything reads
 * it. If any of the seven keys is missing, it reloads the entry with the stored id from config. If
 * there is no stored id, it picks a default by device language. Later reads and writes go through
 * getWikiData and saveWikiData. checkLanguagesAvailable resets the selection to the default when
 * the stored wiki is no longer listed.
 */
package com.cydanix.singlewikia.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.task.RemoveRandomCaches;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.util.Splitter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WikiPreferences {

    private static final String SHARED_PREFS_NAME = "wiki_config";
    private static final String KEY_ID = "key_id";
    private static final String KEY_DOMAIN = "key_domain";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_DB_NAME = "key_db_name";
    private static final String KEY_MAIN_PAGE_TITLE = "key_main_page_title";
    /**
     * Namespace sets are stored as one comma-joined string under each of these two keys, not as a
     * string set.
     */
    private static final String KEY_ARTICLE_NAMESPACES = "articleNamespaces";
    private static final String KEY_CATEGORY_NAMESPACES = "categoryNamespaces";

    private final SharedPreferences preferences;
    private final ConfigHandler config;

    public WikiPreferences(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        config = ConfigHandler.get(context);

        // The repair runs whenever even one key is absent, so a partly written record is refreshed
        // as a whole rather than read with defaults.
        if (!isConfigSetAndContainAllFields()) {
            // The stored id alone is enough to recover the rest from config; updateWikiData falls
            // back to the default when the id is no longer listed.
            if (preferences.contains(KEY_ID)) {
                int wikiId = preferences.getInt(KEY_ID, 0);
                updateWikiData(wikiId);
            } else {
                setDefaultWikiData();
            }
        }
    }

    /**
     * The first config entry whose language code equals the device language wins, in config order;
     * otherwise the first entry is saved, so config must list at least one wiki.
     */
    private void setDefaultWikiData() {
        List<WikiData> availableWikiData = config.getAvailableWikiData();
        String deviceLanguage = Locale.getDefault().getLanguage();

        for (WikiData wikiData : availableWikiData) {
            if (deviceLanguage.equals(wikiData.getLangCode())) {
                saveWikiData(wikiData);
                return;
            }
        }

        saveWikiData(availableWikiData.get(0));
    }

    private boolean isConfigSetAndContainAllFields() {
        return preferences.contains(KEY_ID)
                && preferences.contains(KEY_DOMAIN)
                && preferences.contains(KEY_LANGUAGE)
                && preferences.contains(KEY_DB_NAME)
                && preferences.contains(KEY_MAIN_PAGE_TITLE)
                && preferences.contains(KEY_ARTICLE_NAMESPACES)
                && preferences.contains(KEY_CATEGORY_NAMESPACES);
    }

    public WikiData getWikiData() {
        // The default 0 fails the checkState and throws IllegalStateException, so this relies on
        // the constructor having saved a record first.
        int id = preferences.getInt(KEY_ID, 0);
        Preconditions.checkState(id > 0, "Wiki id in preferences should be higher than 0");
        // The default is an empty string rather than null, so the checkNotNull passes even for a
        // missing key.
        String domain = com.google.common.base.Preconditions.checkNotNull(preferences.getString(KEY_DOMAIN, ""));
        String language = com.google.common.base.Preconditions.checkNotNull(preferences.getString(KEY_LANGUAGE, ""));
        String dbName = com.google.common.base.Preconditions.checkNotNull(preferences.getString(KEY_DB_NAME, ""));
        String mainPageTitle = com.google.common.base.Preconditions.checkNotNull(preferences.getString(KEY_MAIN_PAGE_TITLE, ""));
        // Defaults of "0" for article namespaces and "14" for category namespaces apply only when
        // the key is absent.
        String articleNamespaces = preferences.getString(KEY_ARTICLE_NAMESPACES, Integer.toString(0));
        Set<Integer> articleNamespacesSet = Splitter.splitStringToIntSet(com.cydanix.api.util.Preconditions.checkNotEmpty(articleNamespaces));
        String categoryNamespaces = preferences.getString(KEY_CATEGORY_NAMESPACES, Integer.toString(14));
        Set<Integer> categoryNamespacesSet = Splitter.splitStringToIntSet(com.cydanix.api.util.Preconditions.checkNotEmpty(categoryNamespaces));
        return new WikiData(id, domain, mainPageTitle, language, dbName, articleNamespacesSet, categoryNamespacesSet);
    }

    public void saveWikiData(WikiData wikData) {
        // The id must be positive, matching the check in getWikiData, so a saved record can always
        // be read back.
        Preconditions.checkState(wikData.getId() > 0, "Wiki id should be higher than 0 for saving");
        // Every value is checked before apply() runs at the end of the chain, so a check that
        // throws leaves the stored record unchanged. apply() updates the in-memory preferences at
        // once and writes to disk in the background.
        preferences.edit()
                .putInt(KEY_ID, wikData.getId())
                .putString(KEY_DOMAIN, com.cydanix.api.util.Preconditions.checkNotEmpty(wikData.getDomain()))
                .putString(KEY_LANGUAGE, com.cydanix.api.util.Preconditions.checkNotEmpty(wikData.getLangCode()))
                .putString(KEY_DB_NAME, com.cydanix.api.util.Preconditions.checkNotEmpty(wikData.getDbName()))
                .putString(KEY_MAIN_PAGE_TITLE, com.cydanix.api.util.Preconditions.checkNotEmpty(wikData.getMainPageTitle()))
                .putString(KEY_ARTICLE_NAMESPACES, Joiner.on(',').join(com.cydanix.api.util.Preconditions.checkNotEmpty(wikData.getArticleNamespaces())))
                .putString(KEY_CATEGORY_NAMESPACES, Joiner.on(',').join(com.cydanix.api.util.Preconditions.checkNotEmpty(wikData.getCategoryNamespaces())))
                .apply();
    }

    public Set<String> getLanguages() {
        List<WikiData> availableWikiData = config.getAvailableWikiData();
        // LinkedHashSet drops repeated language codes while keeping their first-seen config order.
        Set<String> langCodesSet = new LinkedHashSet<>(availableWikiData.size());
        for (WikiData wikisDatum : availableWikiData) {
            langCodesSet.add(wikisDatum.getLangCode());
        }
        return langCodesSet;
    }

    /**
     * Stored ids are looked up in the current config so a still-listed wiki gets its fields
     * refreshed from config.
     */
    private void updateWikiData(int currentId) {
        WikiData updatedWikiData = null;

        List<WikiData> availableWikiData = config.getAvailableWikiData();

        for (WikiData wikiData : availableWikiData) {
            if (currentId == wikiData.getId()) {
                updatedWikiData = wikiData;
                break;
            }
        }

        if (updatedWikiData != null) {
            saveWikiData(updatedWikiData);
        } else {
            setDefaultWikiData();
        }
    }

    /**
     * Membership uses List.contains, so it follows WikiData's equals. When the current wiki is
     * missing, the selection falls back to the default, caches are cleared in the background, and
     * false is returned.
     */
    public boolean checkLanguagesAvailable(Context context) {
        WikiData currentWiki = getWikiData();
        List<WikiData> availableWikiData = config.getAvailableWikiData();
        if (!availableWikiData.contains(currentWiki)) {
            setDefaultWikiData();
            RemoveRandomCaches.removeCacheInBackground(context);
            return false;
        }
        return true;
    }
}
