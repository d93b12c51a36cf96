package com.cydanix.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.cydanix.tracker.dispatcher.EventDispatcher;
import com.cydanix.tracker.event.AbsWikiaEvent;
import com.cydanix.tracker.event.WikiaEvent;
import com.cydanix.tracker.event.WikiaScreenEvent;
import com.cydanix.tracker.json.JsonBuilder;
import com.cydanix.tracker.logger.ErrorLogger;
import com.cydanix.tracker.logger.TrackerLogger;
import com.cydanix.tracker.provider.AppInfoProvider;
import com.cydanix.tracker.provider.DeviceInfoProvider;
import com.cydanix.tracker.queue.AbsQueueFile;
import com.cydanix.tracker.queue.QueueFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WikiaTracker is used for tracking events.<br><br>
 * To properly initialize Tracker, call static {@link #init(Context, AppInfoProvider, DeviceInfoProvider)}
 * method and provide a context.<br>
 * If init is called multiple times WikiaTracker instance will be returned as singleton.<br>
 * If context or any provider is null, IllegalArgumentException will be thrown.
 * <br><br>
 * {@link #init(Context, AppInfoProvider, DeviceInfoProvider)} does two things.
 * First, it creates instance of WikiaTracker setting it as internal<br>
 * variable and returns instance as result of calling the method.
 * Second, it registers WikiaTracker as ActivityLifecycleCallback which cause<br>
 * it to receive all events from Application class.
 * <br><br>
 * To send analytics event call static method {@link #onEvent(String, java.util.Map)},<br>
 * which expect event name and event params.<br>
 * Init should be called before calling {@link #onEvent(String, java.util.Map)}.<br>
 * Also internally there is validation of init method call to make sure it was properly called;
 * otherwise IllegalStateException is thrown.
 * <br><br>
 * Events are persisted in local storage as file.<br>
 * File is called <i>tracking-analytics</i> and is stored in application folder inside <i>tracking</i>
 * folder.<br>
 * File is managed by QueueFile class which implements queue of events.
 * <br><br>
 * Every event is passed to EventManager, which may decide what to do with events based on
 * number of them or time by adding delayed Runnable to Handler.<br>
 * Based on data from preferences or its defaults, Events will be send eventually when conditions are met.
 * <br><br>
 * While posting new events, EventManager passes them to EventDispatcher.
 * <br><br>
 * Dispatcher also posts events left in the queue file.<br>
 * Right now it happens on init and every time an activity is started.
 * <br>
 */
public class WikiaTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "WikiaTracker";
    private static final String TRACKER_FOLDER = "tracking";
    private static final String TRACKER_FILE = "tracking-analytics";
    private static boolean sDryMode = false;
    private static boolean sVerboseMode = false;
    private static WikiaTracker sTracker;
    private static String userId;
    private static String beaconId;
    private EventDispatcher mDispatcher;
    private TrackerLogger trackerLogger;
    private EventManager mEventsManager;

    private WikiaTracker(Context context, AppInfoProvider appProvider,
                         DeviceInfoProvider deviceProvider) {
        // The application context must be an Application, or this cast throws ClassCastException.
        Application application = (Application) context.getApplicationContext();

        WikiaTrackerPreferences preferences = new WikiaTrackerPreferences(context);
        // A Handler created this way binds to the calling thread's Looper. Construction must run
        // on a looper thread, and delayed flushes then run on that thread.
        Handler handler = new Handler();

        JsonBuilder jsonBuilder = new JsonBuilder(deviceProvider, appProvider);

        trackerLogger = new TrackerLogger(jsonBuilder);

        File queueFolder = context.getDir(TRACKER_FOLDER, Context.MODE_PRIVATE);

        // If the queue file cannot be opened, mDispatcher and mEventsManager stay null and
        // lifecycle callbacks are never registered. isInit then reports false, and every static
        // event call throws IllegalStateException.
        try {
            AbsQueueFile queueFile = createQueueFile(queueFolder);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            mDispatcher = new EventDispatcher(jsonBuilder, preferences, trackerLogger, executor, queueFile);

            // Registered only after mDispatcher exists, so onActivityStarted never sees it null.
            // Events persisted by an earlier run are sent right away.
            application.registerActivityLifecycleCallbacks(this);
            mDispatcher.dispatchEventsFromQueue();

            mEventsManager = new EventManager(mDispatcher, preferences, handler);

        } catch (IOException e) {
            ErrorLogger.get().log(TAG, "Could not create file queue", e);
        }
    }

    /**
     * If opening fails, the file is taken as corrupted, then deleted and recreated empty, and its
     * stored events are lost. If delete returns false, for example when there is no file, the
     * first exception is thrown.
     */
    private AbsQueueFile createQueueFile(File queueFolder) throws IOException {
        File file = new File(queueFolder, TRACKER_FILE);

        try {
            return new QueueFile(file);
        } catch (IOException e) {
            if (!file.delete()) {
                throw e;
            }
            ErrorLogger.get().log(TAG, "Old file was corrupted, create queue from scratch", e);
            return new QueueFile(file);
        }
    }

    /**
     * Call this method at your Main Activity in onCreate. <br>
     * Calling it multiple times will not do anything
     *
     *
     * @param context - ApplicationContext from where component will be retrieved
     */
    public static synchronized WikiaTracker init(Context context, AppInfoProvider appInfoProvider,
                                                 DeviceInfoProvider deviceInfoProvider) {
        // Arguments are checked before the singleton, so null arguments throw even after a
        // successful init.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (appInfoProvider == null) {
            throw new IllegalArgumentException("AppInfoProvider cannot be null");
        }

        if (deviceInfoProvider == null) {
            throw new IllegalArgumentException("DeviceInfoProvider cannot be null");
        }

        // Later calls return the first instance, and their context and providers are ignored.
        if (sTracker == null) {
            sTracker = new WikiaTracker(context, appInfoProvider, deviceInfoProvider);
        }

        return sTracker;
    }

    public static boolean isDryMode() {
        return sDryMode;
    }

    /**
     * In dry mode, WikiaTrackerPreferences ignores stored values and uses its defaults of 30
     * events and 40000 ms.
     */
    public static void setDryMode(boolean dryMode) {
        sDryMode = dryMode;
    }

    public static boolean isVerboseMode() {
        return sVerboseMode;
    }

    /**
     * Verbose mode makes DebugDispatchTask log each dispatched batch.
     */
    public static void setVerboseMode(boolean verboseMode) {
        sVerboseMode = verboseMode;
    }

    public static void onScreenEvent(String screenName) {
        checkForTracker();
        // userId and beaconId are read when the event is created. Changing them later does not
        // change buffered events.
        sTracker.addEvent(new WikiaScreenEvent(userId, beaconId, screenName));
    }

    /**
     * An empty map gives one event named by action. Otherwise each entry becomes an event named
     * action-key carrying its value. Action "play" with id=7 and pos=2 gives "play-id"=7 and
     * "play-pos"=2, all buffered as one batch. A null map throws NullPointerException.
     */
    public static void onEvent(String action, Map<String, String> parameters) {
        checkForTracker();
        if (parameters.isEmpty()) {
            sTracker.addEvent(new WikiaEvent(userId, beaconId, action));
            return;
        }
        List<AbsWikiaEvent> events = new ArrayList<>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String eventActionParam = action + "-" + entry.getKey();
            events.add(new WikiaEvent(userId, beaconId, eventActionParam, entry.getValue()));
        }

        sTracker.addEvents(events);
    }

    public static void onEvent(AbsWikiaEvent event) {
        checkForTracker();
        sTracker.addEvent(event);
    }

    /*
     * Check if previous method init was called to prevent NullPointerException
     */
    private static void checkForTracker() {
        // Tells apart init never being called from init running but failing to open the queue
        // file.
        if (sTracker == null) {
            throw new IllegalStateException("You should initialize first WikiaTracker.init(context);");
        }
        if (!sTracker.isInit()) {
            IllegalStateException exception = new IllegalStateException("Tracker is not initialized");
            ErrorLogger.get().log(TAG, "Tracker is not init properly. Could not send events.", exception);
            throw exception;
        }
    }

    private boolean isInit() {
        return mDispatcher != null;
    }

    /**
     * The flush check runs after the event is buffered, so the event that reaches the threshold is
     * dispatched at once. With the default of 30, the 30th event flushes all 30.
     */
    public void addEvent(AbsWikiaEvent event) {
        if (trackerLogger.isLogEnabled()) {
            trackerLogger.logJsonEvent(event);
        }

        mEventsManager.addEvent(event);

        if (mEventsManager.shouldPostEvents()) {
            mEventsManager.postEvents();
        }
    }

    /**
     * The whole list is added before the flush check, so a batch that crosses the threshold is
     * dispatched together.
     */
    private void addEvents(List<AbsWikiaEvent> events) {
        if (trackerLogger.isLogEnabled()) {
            for (AbsWikiaEvent event : events) {
                trackerLogger.logJsonEvent(event);
            }
        }

        mEventsManager.addEvents(events);

        if (mEventsManager.shouldPostEvents()) {
            mEventsManager.postEvents();
        }
    }

    /**
     * Process-wide value, attached to every event created after this call.
     */
    public static void setUserId(String userId) {
        WikiaTracker.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setBeaconId(String beaconId) {
        WikiaTracker.beaconId = beaconId;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each activity start retries the events still held in the queue file.
        mDispatcher.dispatchEventsFromQueue();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
