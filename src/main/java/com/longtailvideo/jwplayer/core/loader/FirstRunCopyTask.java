/*
 * Copies the bundled raw resources into the core directory on first run, when the core folder is
 * missing, or when the stored version differs from the SDK version. Files are written to a
 * timestamped temp directory and swapped into place only if every copy succeeds, so a failure
 * leaves the previous core in place. The task runs as an AsyncTask and returns a TaskResult: -1
 * means success, 3 means the directories could not be made, 5 a resource could not be copied, and
 * 4 the swap failed. onPostExecute sends the result to the CopyCallback.
 */
package com.longtailvideo.jwplayer.core.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.longtailvideo.jwplayer.BuildConfig;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class FirstRunCopyTask extends AsyncTask {

    /**
     * Bit 1 is set when a copy was performed. The value goes unchanged to onCopyFinished, so it
     * stays 0 when no copy was needed.
     */
    byte flags = 0;

    private Context context;

    private String dir;

    private String version;

    private CopyCallback callback;

    private SharedPreferences prefs;

    @Override
    protected final void onPostExecute(Object _result) {
        TaskResult result = (TaskResult) _result;
        // A cancelled task reports nothing to the callback.
        if (!isCancelled()) {
            //-1 means success
            if (result.code == -1) {
                callback.onCopyFinished(flags);
            } else {
                callback.onCopyFailed(result);
            }
        }
    }

    public FirstRunCopyTask(Context context, String dir, SharedPreferences prefs, String version, CopyCallback callback) {
        this.context = context;
        this.dir= dir;
        this.prefs = prefs;
        this.version = version;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
		/* Cleanup dangling _tmp dirs */
        String _dir = this.dir;
        // Temp directories left by interrupted runs are deleted first; they share the "jw_tmp_"
        // prefix used below.
        File top = new File(_dir);
        if (top.exists()) {
            File[] files = top.listFiles();
            for (File f : files) {
                if (f.isDirectory() && f.getName().startsWith("jw_tmp_")) {
                    FileUtil.deleteRecursive(f);
                }
            }
        }

		/* JW core JS directory */
        String fullPath = dir + "/jw_core";
        // The stored version is written only by ManifestUpdateTask after a successful fetch, so a
        // version mismatch makes this copy run again until an update succeeds.
        String currentVersion = prefs.getString("version", null);
        File previousRun = new File(fullPath);

        if (BuildConfig.FORCE_CORE_COPY || !previousRun.exists() || currentVersion == null || !version.equals(currentVersion)) {
            //Copy file to a different directory first. We then *apply* the new version
            //and see if this works!
            //Flag: core files copied
            flags |= 1;

            String outputParent = dir;
            // A timestamped name keeps each run's temp directory separate, and the "jw_tmp_"
            // prefix lets the cleanup above find it.
            String tempDir = outputParent + "/jw_tmp_" + System.currentTimeMillis();
            File tempDirFile = new File(tempDir);
            File tempCss = new File(tempDir + "/skins");
            // Both mkdirs calls must return true; the skins folder must exist before CSS files are
            // copied into it.
            if (!tempDirFile.mkdirs() || !tempCss.mkdirs()) {
                return new TaskResult(3, context.getString(R.string.first_run_file_copy_error));
            }
            // Maps each raw resource ID to its path relative to the core folder, with stylesheets
            // under skins/. HashMap order is unspecified, which does not matter because any single
            // failure aborts the copy.
            Map<Integer, String> assets = new HashMap<Integer, String>(){{
                put(R.raw.manifest, "manifest");
                put(R.raw.jwplayer_container, "jwplayer_container.html");
                put(R.raw.mobile_workarounds, "mobile_workarounds.js");
                put(R.raw.jwplayer, "jwplayer.js");
                put(R.raw.jwplayer_controls, "jwplayer.controls.js");
                put(R.raw.html5_provider_mobile, "html5_provider_mobile.js");
                put(R.raw.jw_pings, "jw_pings.js");
                put(R.raw.polyfills_intersection_observer, "polyfills.intersection-observer.js");
                put(R.raw.polyfills_promise, "polyfills.promise.js");
                put(R.raw.polyfills_vttrenderer, "polyfills.vttrenderer.js");
                put(R.raw.vttparser, "vttparser.js");
                put(R.raw.vast, "vast.js");
                put(R.raw.related, "related.js");
                put(R.raw.controlbar, "controlbar.js");
                put(R.raw.jw_icons, "jw-icons.ttf");
                put(R.raw.beelden, "skins/beelden.css");
                put(R.raw.bekle, "skins/bekle.css");
                put(R.raw.controls, "skins/controls.css");
                put(R.raw.five, "skins/five.css");
                put(R.raw.glow, "skins/glow.css");
                put(R.raw.roundster, "skins/roundster.css");
                put(R.raw.seven, "skins/seven.css");
                put(R.raw.six, "skins/six.css");
                put(R.raw.stormtrooper, "skins/stormtrooper.css");
                put(R.raw.vapor, "skins/vapor.css");
            }};
            for(int resID : assets.keySet()) {
                String outPath = tempDir + "/" + assets.get(resID);
                boolean success = FileUtil.copyRawResource(context, resID, outPath);

                if (!success) {
                    // The partial temp copy is removed so that only a complete set of files is
                    // ever swapped in.
                    FileUtil.deleteRecursive(tempDirFile);
                    return new TaskResult(5, context.getString(R.string.first_run_file_copy_error));
                }
            }
            //All went well, swap in our files (we are not on the UI thread, so blocking is fine)
            boolean swapSucces = FileUtil.replaceDirectory(tempDir, fullPath);
            if (!swapSucces) {
                FileUtil.deleteRecursive(tempDirFile);
                return new TaskResult(4, context.getString(R.string.first_run_file_copy_error));
            }
        }
        // Success is reported both after a copy and when no copy was needed.
        return new TaskResult(-1, "");
    }

    //Callback interface
    public interface CopyCallback {
        void onCopyFinished(byte flags);
        void onCopyFailed(TaskResult errorData);
    }
}
