/*
 * Turns lists of events into JSON batches, stores each batch in a file-backed queue, and sends the
 * batch at the head of the queue one at a time. dispatch() passes a list to a private handler
 * thread, which builds the JSON, appends it to the queue and tries to start a send. The send runs
 * on the executor through DispatchTaskWrapper, which calls back into this class. onSuccess removes
 * the head and starts the next batch, while onError leaves the head in place so it is sent again
 * on the next attempt. The mIsRunning flag keeps at most one batch in flight.
 */
package com.cydanix.tracker.dispatcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cydanix.tracker.DebugDispatchTask;
import com.cydanix.tracker.WikiaTracker;
import com.cydanix.tracker.WikiaTrackerPreferences;
import com.cydanix.tracker.event.AbsWikiaEvent;
import com.cydanix.tracker.json.JsonBuilder;
import com.cydanix.tracker.logger.ErrorLogger;
import com.cydanix.tracker.logger.TrackerLogger;
import com.cydanix.tracker.queue.AbsQueueFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher implements DispatcherCallback {
    private static final String TAG = "EventDispatcher";

    private static final String DISPATCHER_THREAD = "dispatcher-thread";
    private static final int MSG_DISPATCH = 0;

    /**
     * Runs the network send off the handler thread; a batch leaves the queue only after its send
     * reports success.
     */
    private final Executor mExecutorService;
    // True while a queued batch is being sent; only one batch is in flight at a time.
    private final AtomicBoolean mIsRunning;
    private final DispatcherHandler mHandler;

    private final JsonBuilder jsonBuilder;
    private final WikiaTrackerPreferences preferences;
    private final TrackerLogger trackerLogger;
    private final ErrorLogger errorLogger;

    private final AbsQueueFile mQueueFile;

    public EventDispatcher(JsonBuilder jsonBuilder, WikiaTrackerPreferences preferences,
                           TrackerLogger trackerLogger, ExecutorService executorService,
                           AbsQueueFile queueFile) {
        this.jsonBuilder = jsonBuilder;
        this.preferences = preferences;
        this.trackerLogger = trackerLogger;
        mExecutorService = executorService;
        mQueueFile = queueFile;
        mIsRunning = new AtomicBoolean(false);

        // Work posted to this looper runs one message at a time, so JSON building and queue
        // appends happen in the order dispatch() was called.
        HandlerThread handlerThread = new HandlerThread(DISPATCHER_THREAD);
        handlerThread.start();
        mHandler = new DispatcherHandler(handlerThread.getLooper(), this);
        errorLogger = ErrorLogger.get();
    }

    /**
     * Starts sending the head batch unless one is already in flight or the queue is empty. It is
     * synchronized so the check and the set of mIsRunning cannot interleave between the handler
     * thread and the executor thread calling back through onSuccess. peek() reads without
     * removing, so the batch stays queued until onSuccess removes it.
     */
    public synchronized void dispatchEventsFromQueue() {
        if (!mIsRunning.get() && !mQueueFile.isEmpty()) {
            mIsRunning.set(true);
            try {
                // Decodes with the platform default charset, the same one getBytes() used when the
                // batch was added in enqueueEvents.
                String events = new String(mQueueFile.peek());
                logEvents(events);
                Callable<Void> dispatcherTask = getDispatcherTask(events);
                DispatchTaskWrapper taskWrapper = new DispatchTaskWrapper(dispatcherTask, this);
                mExecutorService.execute(taskWrapper);
            } catch (IOException ex) {
                errorLogger.log(TAG, "Couldn't peek file from the queue.", ex);
                // Clearing the flag after a failed peek lets a later call try again; otherwise no
                // further batch could ever start.
                mIsRunning.set(false);
            }
        }
    }

    protected void logEvents(String events) {
        if (trackerLogger.isLogEnabled()) {
            trackerLogger.logEventsDispatch(events);
        }
    }

    /**
     * Returns at once and drops empty lists. The list itself, not a copy, goes to the handler
     * thread, so the caller should not change it afterwards.
     */
    public void dispatch(List<AbsWikiaEvent> events) {
        if (!events.isEmpty()) {
            Message msg = mHandler.obtainMessage(MSG_DISPATCH, events);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onSuccess() {
        try {
            if (trackerLogger.isLogEnabled()) {
                // This peek reads the batch that was just sent, because only onSuccess removes
                // from the queue and no other send can start while mIsRunning is true.
                trackerLogger.logDispatchSuccess(new String(mQueueFile.peek()), mQueueFile.size());
            }
            mQueueFile.remove();
            // The flag must be cleared before dispatchEventsFromQueue, or that call would see a
            // batch in flight and not start the next one; this chains sends until the queue is
            // empty.
            mIsRunning.set(false);
            dispatchEventsFromQueue();
        } catch (IOException ex) {
            errorLogger.log(TAG, "Couldn't remove file from the queue", ex);
            mIsRunning.set(false);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (trackerLogger.isLogEnabled()) {
            try {
                trackerLogger.logDispatchError(new String(mQueueFile.peek()), exception);
            } catch (IOException ex) {
                errorLogger.log(TAG, "Couldn't peek file from the queue.", ex);
            }
        }
        // The failed batch stays at the head of the queue and nothing retries here; it is re-sent
        // the next time enqueueEvents or onSuccess starts a dispatch.
        mIsRunning.set(false);
    }

    /**
     * In dry mode the choice moves to getDebugTask; otherwise the batch goes to the real endpoint.
     */
    private Callable<Void> getDispatcherTask(String events) {
        if (WikiaTracker.isDryMode()) {
            return getDebugTask(events);
        } else {
            return new DispatchTask(events);
        }
    }

    private Callable<Void> getDebugTask(String events) {
        if (!WikiaTracker.isDryMode()) {
            throw new IllegalArgumentException("getDebugTask should be called only in dryMode.");
        }
        // Dry mode still posts to the real endpoint when production is enabled in preferences;
        // otherwise a DebugDispatchTask is used.
        if (preferences.isProductionEnabled()) {
            return new DispatchTask(events);
        } else {
            return new DebugDispatchTask(events);
        }
    }

    /**
     * Runs on the handler thread. A JSON error drops the whole batch, and a failed append also
     * skips the dispatch attempt.
     */
    private void enqueueEvents(List<AbsWikiaEvent> events) {
        try {
            JSONObject eventsJson = getEventsJson(events);
            mQueueFile.add(eventsJson.toString().getBytes());
            dispatchEventsFromQueue();
        } catch (JSONException ex) {
            errorLogger.log(TAG, "Couldn't create proper events JSONObject.", ex);
        } catch (IOException ex) {
            errorLogger.log(TAG, "Couldn't add file to queue.", ex);
        }
    }

    /**
     * Builds one JSON object per event, then wraps them all with the shared data block through
     * listToJson.
     */
    private JSONObject getEventsJson(List<AbsWikiaEvent> events) throws JSONException {
        List<JSONObject> jsonEvents = new ArrayList<>();
        for (AbsWikiaEvent event : events) {
            jsonEvents.add(jsonBuilder.eventToJson(event));
        }
        JSONObject output = jsonBuilder.listToJson(jsonEvents);
        if (trackerLogger.isVerboseLogEnabled()) {
            trackerLogger.logJson(output);
        }
        return output;
    }

    private static class DispatcherHandler extends Handler {

        private EventDispatcher mDispatcher;

        public DispatcherHandler(Looper looper, EventDispatcher dispatcher) {
            super(looper);
            mDispatcher = dispatcher;
        }

        @Override
        public void handleMessage(Message msg) {
            // dispatch() only ever sends MSG_DISPATCH; any other code throws on the handler
            // thread.
            if (msg.what != MSG_DISPATCH) {
                throw new IllegalArgumentException("You have to provide correct message to DispatcherHandler");
            }

            // The unchecked cast holds because dispatch() always puts a List of AbsWikiaEvent in
            // obj.
            List<AbsWikiaEvent> events = (List<AbsWikiaEvent>) msg.obj;
            mDispatcher.enqueueEvents(events);
        }
    }
}
