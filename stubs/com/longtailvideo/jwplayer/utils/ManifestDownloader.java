/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.utils;

import android.content.Context;

import com.longtailvideo.jwplayer.core.loader.TaskResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one URL (the core manifest or a file it lists) to a local file. */
public class ManifestDownloader {

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final String outPath;
    private final Context context;

    public ManifestDownloader(String url, String outPath, Context context) {
        this.url = url;
        this.outPath = outPath;
        this.context = context;
    }

    /** Code -1 on success; 1 when the download fails, 2 when the file can't be written. */
    public TaskResult download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return new TaskResult(1, "Could not download " + url + ": HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                if (!FileUtil.write(in, new File(outPath))) {
                    return new TaskResult(2, "Could not write " + outPath);
                }
            }
            return new TaskResult(-1, "");
        } catch (IOException e) {
            return new TaskResult(1, "Could not download " + url + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
