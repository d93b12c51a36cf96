/*
 * Checks on Robolectric that event batches written to a file-backed QueueFile are posted by
 * EventDispatcher and removed only after a 202 answer. It also checks that EventManager posts
 * gathered events either when enough have gathered or when time passes on the main looper. setUp
 * swaps TrackerClient's singleton OkHttp client for one whose interceptor records each request and
 * answers with the code held in answer. No network is used, and each test can read exactly what
 * was sent.
 */
package com.cydanix.tracker;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydanix.tracker.dispatcher.EventDispatcher;
import com.cydanix.tracker.event.WikiaEvent;
import com.cydanix.tracker.json.JsonBuilder;
import com.cydanix.tracker.logger.TrackerLogger;
import com.cydanix.tracker.provider.AppInfoProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.cydanix.tracker.queue.QueueFile;
import com.google.common.util.concurrent.MoreExecutors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Batches go to a file queue and leave it only once the clickstream service answered 202. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerQueueTest {

    /**
     * The full URL that each recorded POST is expected to carry; assertions compare against "POST
     * " + URL + " " + body.
     */
    private static final String URL = "https://services.analytics.example/clickstream/mobile_apps";

    /**
     * The interceptor fills this, possibly on another thread than the test in the EventManager
     * tests, so a thread-safe list is used while await polls it.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * The status code the fake service returns; tests change it between dispatches, and volatile
     * makes the change visible to whichever thread posts.
     */
    private volatile int answer = 202;
    private Context context;
    private File file;
    private WikiaTrackerPreferences preferences;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The backing file of every QueueFile in a test; a new QueueFile opened on it reads what
        // earlier instances wrote.
        file = new File(context.getFilesDir(), "tracking-analytics");
        preferences = new WikiaTrackerPreferences(context);
        // The service: answers each POST that TrackerClient's OkHttp client makes with the chosen code.
        OkHttpClient service = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            // Copies the request body into a buffer so the batch JSON can be recorded as text;
            // this relies on each request having a body, as a POST does.
            request.body().writeTo(body);
            posted.add(request.method() + " " + request.url() + " " + body.readUtf8());
            // Builds the reply locally without calling chain.proceed, so no request leaves the
            // test; the empty body keeps the response well formed.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(answer).message("").body(ResponseBody.create(null, "")).build();
        }).build();
        // Called first so the singleton exists before reflection reads sInstance; otherwise
        // instance.get(null) could be null and the set below would fail.
        TrackerClient.getClient();
        Field instance = TrackerClient.class.getDeclaredField("sInstance");
        Field client = TrackerClient.class.getDeclaredField("client");
        instance.setAccessible(true);
        client.setAccessible(true);
        // Replaces the singleton's private client, so every later send through TrackerClient goes
        // through the interceptor above.
        client.set(instance.get(null), service);
    }

    private EventDispatcher dispatcher(QueueFile queue) {
        JsonBuilder json = new JsonBuilder(new DefaultDeviceInfoProvider(context), new AppInfoProvider() {
            public String getAppTag() { return "subnautica"; }
            public String getAppVersion() { return "2.9.8"; }
            public String getAppHub() { return "games"; }
        });
        // A direct executor service runs dispatch work on the calling thread, which is why the
        // first test asserts right after dispatchEventsFromQueue returns, without waiting.
        return new EventDispatcher(json, preferences, new TrackerLogger(json),
                MoreExecutors.newDirectExecutorService(), queue);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times, 20 ms apart (about 5 seconds), and stops early once the condition
        // holds.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition still false after the wait fails the
        // test instead of passing silently.
        assertTrue(condition.call());
    }

    @Test
    public void batchesSurviveReopenAndLeaveOnlyAfter202() throws Exception {
        QueueFile before = new QueueFile(file);
        before.add("{\"events\":[1]}".getBytes());
        before.add("{\"events\":[2]}".getBytes());

        // A second instance opened on the same file must see both batches added through the first,
        // which shows they were written to the file.
        QueueFile queue = new QueueFile(file);
        assertEquals(2, queue.size());

        // A 200 is not accepted: the test expects the first batch to be posted and both batches
        // still queued afterwards.
        answer = 200;
        EventDispatcher dispatcher = dispatcher(queue);
        dispatcher.dispatchEventsFromQueue();
        assertEquals("POST " + URL + " {\"events\":[1]}", posted.get(0));
        assertEquals(2, new QueueFile(file).size());

        answer = 202;
        dispatcher.dispatchEventsFromQueue();
        assertTrue(new QueueFile(file).isEmpty());
        // The test expects the second batch at index 2: index 0 is the rejected attempt, and the
        // 202 round posted the first batch again and then the second, emptying the queue.
        assertEquals("POST " + URL + " {\"events\":[2]}", posted.get(2));
    }

    @Test
    public void eventsArePostedAsOneBatchOnceEnoughHaveGathered() throws Exception {
        // With these settings the test expects shouldPostEvents to turn true exactly at the third
        // event, not from time passing.
        preferences.setPreferences(3, 60000, false);
        QueueFile queue = new QueueFile(file);
        EventManager manager = new EventManager(dispatcher(queue), preferences, new Handler(Looper.getMainLooper()));

        for (String action : new String[]{"a", "b", "c"}) {
            // Checked before each add, so it must stay false at zero, one and two events.
            assertFalse(manager.shouldPostEvents());
            manager.addEvent(new WikiaEvent("7", null, action));
        }
        assertTrue(manager.shouldPostEvents());
        manager.postEvents();

        // Waited for rather than asserted at once, since postEvents is not assumed to have
        // finished the post when it returns.
        await(() -> posted.size() == 1 && queue.isEmpty());
        // Strips the recorded "POST <url> " prefix to leave the JSON body; its events array must
        // hold all three events, with the last one's ga.action equal to "c", so order is kept.
        JSONArray events = new JSONObject(posted.get(0).substring(("POST " + URL + " ").length()))
                .getJSONArray("events");
        assertEquals(3, events.length());
        assertEquals("c", events.getJSONObject(2).getJSONObject("ga").getString("action"));
    }

    @Test
    public void fewerEventsArePostedWhenTheIntervalPasses() throws Exception {
        preferences.setPreferences(30, 40000, false);
        QueueFile queue = new QueueFile(file);
        EventManager manager = new EventManager(dispatcher(queue), preferences, new Handler(Looper.getMainLooper()));

        manager.addEvent(new WikiaEvent(null, null, "a"));
        // One event leaves shouldPostEvents false, so the post the test waits for has to come from
        // advancing the main looper 40 seconds, matching the 40000 set above.
        assertFalse(manager.shouldPostEvents());
        // Advances Robolectric's main looper clock by 40 seconds and runs whatever was posted to
        // it for that span, including work on the Handler given to EventManager.
        shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.SECONDS);

        await(() -> posted.size() == 1 && queue.isEmpty());
    }
}
