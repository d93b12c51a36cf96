/*
 * Runs FirstRunCopyTask and ManifestUpdateTask against the Robolectric app's files directory and a
 * local HTTP server. Each callback is recorded as a string in results, and each requested path in
 * requests. Tasks execute inline on the test thread, then the main looper is idled so their result
 * callbacks land before the assertions. The tests check which files end up where, which leftovers
 * are removed, which downloads happen and the flags byte each callback reports.
 */
package com.longtailvideo.jwplayer.core.loader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core files: copied from the raw resources on first run, then kept up to date from the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreLoaderTest {

    /**
     * An executor that runs each task on the calling thread, so the background work finishes
     * inside executeOnExecutor.
     */
    private static final Executor NOW = Runnable::run;

    private final List<String> results = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private Context context;
    private SharedPreferences prefs;
    private String dir;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // The same preferences object is passed to every task; the first test writes the stored
        // version into it by hand.
        prefs = context.getSharedPreferences("JW_CORE", Context.MODE_PRIVATE);
        // The root the tasks work in; each test expects it to hold a single entry, jw_core, when
        // done.
        dir = context.getFilesDir() + "/jwplayer";
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // By default a path is answered with "new " plus the path, so a downloaded file's
            // content shows which URL it came from.
            byte[] body = ("new " + path).getBytes(StandardCharsets.UTF_8);
            if (path.equals("/core/manifest")) {
                // The served manifest lists two absolute URLs among a comment line and a blank
                // line that the task has to skip; base is read when a request arrives, so it is
                // set by then.
                body = ("# core\n" + base + "/jwplayer.js\n\n" + base + "/six.css\n").getBytes(StandardCharsets.UTF_8);
            }
            int code = path.equals("/missing/manifest") ? 404 : 200;
            // A 404 is sent with length -1, which HttpServer treats as no body; other answers send
            // their exact length.
            exchange.sendResponseHeaders(code, code == 404 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(code == 404 ? new byte[0] : body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private final FirstRunCopyTask.CopyCallback copyCallback = new FirstRunCopyTask.CopyCallback() {
        public void onCopyFinished(byte flags) { results.add("copied " + flags); }
        public void onCopyFailed(TaskResult error) { results.add("failed " + error.code); }
    };

    private final ManifestUpdateTask.UpdateCallback updateCallback = new ManifestUpdateTask.UpdateCallback() {
        public void onUpdated(List<String> fileNames, byte flags) { results.add(fileNames + " " + flags); }
        public void onError(TaskResult error) { results.add("error " + error.code); }
    };

    private void run(AsyncTask task) {
        task.executeOnExecutor(NOW);
        // Runs onPostExecute, which AsyncTask posts to the main looper, so the callback has
        // recorded its result when run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void firstRunCopiesTheRawFilesOncePerVersion() throws IOException {
        // A leftover temporary directory that the first copy is expected to delete.
        File stale = new File(dir, "jw_tmp_1");
        assertTrue(stale.mkdirs());

        run(new FirstRunCopyTask(context, dir, prefs, "2.8.3", copyCallback));

        assertFalse(stale.exists());
        File core = new File(dir, "jw_core");
        // Counts only regular files directly inside jw_core, so the skins folder is not among the
        // 15.
        assertEquals(15, core.list((d, name) -> new File(d, name).isFile()).length);
        assertArrayEquals(new String[]{"beelden.css", "bekle.css", "controls.css", "five.css", "glow.css",
                "roundster.css", "seven.css", "six.css", "stormtrooper.css", "vapor.css"},
                sorted(new File(core, "skins").list()));
        assertTrue(new File(core, "polyfills.intersection-observer.js").isFile());
        assertTrue(new File(core, "jw-icons.ttf").isFile());
        // Only jw_core remains at the top, so the stale directory is gone and nothing else was
        // left there.
        assertEquals(1, new File(dir).list().length);

        // With the stored version equal to the task's, the second run must not copy again: its
        // callback reports flags 0 where the first reported 1.
        prefs.edit().putString("version", "2.8.3").apply();
        run(new FirstRunCopyTask(context, dir, prefs, "2.8.3", copyCallback));
        assertEquals("[copied 1, copied 0]", results.toString());
    }

    @Test
    public void manifestUpdateReplacesTheFilesAndKeepsThemOnFailure() throws IOException {
        File core = new File(dir, "jw_core");
        assertTrue(new File(core, "skins").mkdirs());
        // A cached manifest listing jwplayer.js and vast.js, both present locally with the content
        // "cached".
        Files.write(new File(core, "manifest").toPath(), (base + "/jwplayer.js\n" + base + "/vast.js\n").getBytes());
        Files.write(new File(core, "jwplayer.js").toPath(), "cached".getBytes());
        Files.write(new File(core, "vast.js").toPath(), "cached".getBytes());

        run(new ManifestUpdateTask(context, base + "/missing/manifest", core.getPath(), prefs, "2.8.3", updateCallback, (byte) 0));
        // The 404 yields error code 1, then an update callback with the cached manifest's names
        // and flags 2, and the cached files stay in place.
        assertEquals("[error 1, [jwplayer.js, vast.js] 2]", results.toString());
        assertTrue(new File(core, "vast.js").exists());

        run(new ManifestUpdateTask(context, base + "/core/manifest", core.getPath(), prefs, "2.8.3", updateCallback, (byte) 0));
        assertEquals("[jwplayer.js, six.css] 6", results.get(2));
        // Only six.css is downloaded: jwplayer.js is listed in both manifests and already cached,
        // so it is not fetched and keeps its cached content.
        assertEquals("[/missing/manifest, /core/manifest, /six.css]", requests.toString());
        assertEquals("cached", read(new File(core, "jwplayer.js")));
        // A .css file is stored under skins/, not at the top of jw_core.
        assertEquals("new /six.css", read(new File(core, "skins/six.css")));
        // A file the new manifest no longer lists is deleted.
        assertFalse(new File(core, "vast.js").exists());
        assertEquals(1, new File(dir).list().length);

        run(new ManifestUpdateTask(context, base + "/core/manifest", core.getPath(), prefs, "2.8.3", updateCallback, (byte) 0));
        assertEquals("[jwplayer.js, six.css] 0", results.get(3));
        // The third run with the same manifest makes no request at all and reports flags 0.
        assertEquals(3, requests.size());
    }
}
