/*
 * Resets the random-article feature's stored state in the background. The cache-time preference is
 * set to zero, then the article cache file and the history file are each overwritten with an empty
 * JSON array, "[]". Instances are only created through removeCacheInBackground, which hands one to
 * the Bolts background executor.
 */
package com.cydanix.library.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bolts.Task;

import com.cydanix.commons.utils.FileUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONArray;

public class RemoveRandomCaches implements Callable<Void> {

    private static final long EXPIRED = 0;

    private final Context context;

    private RemoveRandomCaches(Context context) {
        this.context = context;
    }

    public static void removeCacheInBackground(Context context) {
        Task.call(new RemoveRandomCaches(context), Task.BACKGROUND_EXECUTOR);
    }

    @Override
    public Void call() throws IOException {
        // The steps run in this order, so an IOException while writing the cache file leaves the
        // history file untouched after the timestamp has already been reset.
        setCacheExpired();
        eraseCache();
        eraseHistory();
        return null;
    }

    private void setCacheExpired() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences
                .edit()
                .putLong("random_articles_cache_time", EXPIRED)
                .apply();
    }

    private void eraseHistory() throws IOException {
        FileUtils.saveInternalFile(context, "RandomHistory.json", new JSONArray().toString());
    }

    private void eraseCache() throws IOException {
        FileUtils.saveInternalFile(context, "RandomArticleCache.json", new JSONArray().toString());
    }
}
