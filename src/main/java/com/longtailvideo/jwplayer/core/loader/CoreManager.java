/*
 * Loads the player's web core and reports how loading went. After the first-run copy succeeds, it
 * starts a manifest update. When the update delivers file names, it builds an HTML page for each
 * live player and loads it into that player's WebView. Failures from the copy, the update or the
 * WebView are passed to weakly held listener lists, and cleared references are skipped. The
 * expected order is copy task, onCopyFinished, then the update callbacks; onCopyFailed, onUpdated,
 * onError and onWebViewError each end by setting copyTask to null.
 */
package com.longtailvideo.jwplayer.core.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.bridge.ListenerRegistry;
import com.longtailvideo.jwplayer.core.web.ResourceStore;
import com.longtailvideo.jwplayer.utils.FileUtil;
import com.longtailvideo.jwplayer.license.LicenseUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class CoreManager implements ManifestUpdateTask.UpdateCallback, FirstRunCopyTask.CopyCallback, ResourceStore.ErrorListener {

    public static CoreManager instance;
    /**
     * Listeners are held weakly so that registering does not keep them alive; each dispatch loop
     * skips referents that were collected, but cleared references stay in the list.
     */
    public List<WeakReference<PageLoadListener>> pageLoadListeners;
    public Context context;

    private ManifestUpdateTask manifestTask;
    public FirstRunCopyTask copyTask;
    public String dataDir;
    public SharedPreferences prefs;
    public String sdkVersion;
    public List<WeakReference<CoreListener>> coreListeners;
    public List<WeakReference<ListenerRegistry>> eventListeners;
    public List<WeakReference<PlayerCore>> playerRefs;


    public CoreManager(Context context, String sdkVersion) {
        this.context = context;
        this.pageLoadListeners = new ArrayList<>();
        this.playerRefs = new ArrayList<>();
        this.eventListeners = new ArrayList<>();
        this.coreListeners = new ArrayList<>();
        // The core files live in the jw_core subfolder of this directory inside the app's private
        // files area.
        this.dataDir = context.getFilesDir() + "/jwplayer";
        this.sdkVersion = sdkVersion;
        // The "JW_CORE" preferences hold "version" and "lastManifestFetch", which both loader
        // tasks read and the manifest task writes.
        this.prefs = context.getSharedPreferences("JW_CORE", Context.MODE_PRIVATE);
    }

    @Override
    //Check JS updates
    public final void onCopyFinished(byte flags) {
        // The SDK version is substituted into the manifest URL template. The copy flags are passed
        // on so the update task can add its own bits: copy sets 1 and the update may add 2 and 4,
        // so onReady can receive up to 7.
        this.manifestTask = new ManifestUpdateTask(context, "https://ssl.p.jwpcdn.com/android/#SDK_VERSION#/manifest".replace("#SDK_VERSION#", sdkVersion), dataDir + "/jw_core", prefs, sdkVersion, this, flags);

        // The fetch runs off the UI thread; results come back through onUpdated and onError.
        manifestTask.execute();
    }

    @Override
    public final void onCopyFailed(TaskResult errorResult) {
        //Report the error
        for(WeakReference<ListenerRegistry> ref : eventListeners) {
            ListenerRegistry listeners = ref.get();
            if (listeners != null) {
                listeners.reportError(errorResult.message, null);
            }
        }

        // Core listeners are told after the event registries, using the same TaskResult.
        notifyCoreListeners(errorResult);

        copyTask = null;
    }

    @Override
    //Post-manifest update
    public final void onUpdated(List<String> fileNames, byte updaterFlags) {
        // A failed update still calls this with the cached file names, so players get a page built
        // from the files already on disk.
        for(WeakReference<PlayerCore> ref : playerRefs) {
            PlayerCore player = ref.get();
            if (player != null) {
				/* Build the player page from the core files */
                String baseCorePath = player.context.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";
                // The base URL is the fixed intercept host followed by the absolute core path, so
                // relative script and link references in the page resolve under that path.
                String baseUrl = "http://intercept.jw/" + baseCorePath + "/";
                String htmlFile = null;
                // The first name ending in ".html" is used as the page template, so manifest order
                // decides the choice when there are several.
                for(String file : fileNames) {
                    if (file.endsWith(".html")) {
                        htmlFile = file;
                        break;
                    }
                }

                String pageContent= FileUtil.readFile(new File(baseCorePath + "/" + htmlFile));
                for(String file : fileNames) {
                    // Only these four scripts are injected, and CSS files are linked from skins/.
                    // Each tag is inserted just before "</head>", so tags appear in manifest
                    // order. Other files, such as the polyfills, are only registered.
                    if (file.equals("html5_provider_mobile.js") || file.equals("mobile_workarounds.js") || file.equals("jwplayer.js") || file.equals("controlbar.js")) {
                        pageContent = pageContent.replace("</head>", "<script type=\"text/javascript\" src=\"" + file + "\"></script></head>");
                    } else if (file.endsWith(".css")) {
                        pageContent = pageContent.replace("</head>", "<link rel=\"stylesheet\" type=\"text/css\" href=\"skins/" + file + "\" /></head>");
                    }

                    //Register the file with the resource store
                    player.resourceStore.registerFile(baseCorePath + "/" + (file.endsWith(".css") ? "skins/" + file : file));
                }
                String licenseKey = LicenseUtil.getLicenseKey(player.context);
                // These chained replacements add three more tags before "</head>", after the
                // manifest scripts: the license-key script, the analytics JSON, and jw_pings.js,
                // in that order.
                pageContent = pageContent
                        .replace("</head>", "<script>jwplayer.key=mk.mtp(\"" + licenseKey + "\");</script></head>")
                        .replace("</head>", "<script>analyticsValues=" + player.analytics.toJson().toString() + ";</script></head>")
                        .replace("</head>", "<script type=\"text/javascript\" src=\"jw_pings.js\"></script></head>");

                // "about:blank" is the history URL; the base URL lets the page's relative
                // references resolve.
                player.webView.loadDataWithBaseURL(baseUrl, pageContent, "text/html", "UTF-8", "about:blank");
            }
        }
        // Core listeners are told the core is ready only after every live player's page has been
        // loaded. They receive the combined task flags.
        for(WeakReference<CoreListener> ref : coreListeners) {
            CoreListener listener = ref.get();
            if (listener != null) {
                listener.onReady(updaterFlags);
            }
        }
        copyTask = null;
    }

    @Override
    public final void onError(TaskResult errorResult) {
        //Notify page load listeners so pending actions can continue
        for(WeakReference<PageLoadListener> ref : pageLoadListeners) {
            PageLoadListener listener = ref.get();
            if (listener != null) {
                listener.onPageLoaded();
            }
        }
        //Report the error
        for(WeakReference<ListenerRegistry> ref : eventListeners) {
            ListenerRegistry listeners = ref.get();
            if (listeners != null) {
                listeners.reportError(errorResult.message, null);
            }
        }
        notifyCoreListeners(errorResult);
        copyTask = null;
    }

    private void notifyCoreListeners(TaskResult errorResult) {
        for(WeakReference<CoreListener> ref : coreListeners) {
            CoreListener listener = ref.get();
            if (listener != null) {
                listener.onError(errorResult);
            }
        }
    }

    @Override
    //WebView reported an error
    public final void onWebViewError(WebView view) {
        // A WebView error also releases page-load listeners, but no error is reported to the
        // registries or core listeners.
        for(WeakReference<PageLoadListener> ref : pageLoadListeners) {
            PageLoadListener listener = ref.get();
            if (listener != null) {
                listener.onPageLoaded();
            }
        }
        copyTask = null;
    }

    //Callback interface
    public interface PageLoadListener {
        void onPageLoaded();
    }

    /**
     * onReady receives the bit flags built up by the copy and update tasks; onError receives the
     * failing task's code and message.
     */
    public interface CoreListener {
        void onReady(byte updaterFlags);
        void onError(TaskResult coreError);
    }
}
