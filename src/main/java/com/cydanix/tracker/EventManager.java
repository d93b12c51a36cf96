/*
 * Buffers events in a synchronized list and hands them to the EventDispatcher as one batch, either
 * when the caller finds shouldPostEvents true and calls postEvents, or when a delayed flush posted
 * to the Handler fires. Adding events to an empty buffer schedules that flush after the configured
 * interval. postEvents first removes every pending callback and message on the Handler, then
 * copies and clears the buffer and dispatches the copy, so a flush that already ran cancels the
 * scheduled one.
 */
package com.cydanix.tracker;

import android.os.Handler;

import com.cydanix.tracker.dispatcher.EventDispatcher;
import com.cydanix.tracker.event.AbsWikiaEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EventsManager gets new events and stores them in local list.
 * Based on config values it decides when send all events or wait for next one.
 */
public class EventManager {

    private final WikiaTrackerPreferences mPreferences;
    private final Handler mHandler;
    private List<AbsWikiaEvent> mEvents;
    private EventDispatcher mDispatcher;

    public EventManager(EventDispatcher dispatcher, WikiaTrackerPreferences preferences,
                        Handler handler) {
        mDispatcher = dispatcher;
        mPreferences = preferences;
        mHandler = handler;

        mEvents = Collections.synchronizedList(new ArrayList<AbsWikiaEvent>());
    }

    public boolean shouldPostEvents() {
        if (mEvents.isEmpty()) {
            return false;
        }

        int minimalEventsNumber = mPreferences.getMinimalEventsNumber();
        long intervalTime = mPreferences.getIntervalTime();

        boolean isEventNumberGreaterOrEqual = mEvents.size() >= minimalEventsNumber;
        // Only the oldest buffered event's time is checked, against the current clock in
        // milliseconds.
        boolean isTimePassedSinceOldestEvent = System.currentTimeMillis() - mEvents.get(0).getTime() > intervalTime;

        return isEventNumberGreaterOrEqual || isTimePassedSinceOldestEvent;
    }

    public void addEvent(AbsWikiaEvent event) {
        addEvents(Collections.singletonList(event));
    }

    public void addEvents(List<AbsWikiaEvent> events) {
        mEvents.addAll(events);

        // Equal sizes mean the buffer was empty before this call, so only the first batch after a
        // flush schedules a delayed post.
        if (events.size() == mEvents.size()) {
            postDelayedEvents();
        }
    }

    public void postEvents() {
        if (mEvents.isEmpty()) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        List<AbsWikiaEvent> temp = new ArrayList<>();
        for (AbsWikiaEvent event : mEvents) {
            temp.add(event);
        }
        mEvents.clear();
        mDispatcher.dispatch(temp);
    }

    private void postDelayedEvents() {
        Runnable postEvents = new Runnable() {
            @Override
            public void run() {
                postEvents();
            }
        };

        long delay = mPreferences.getIntervalTime();
        mHandler.postDelayed(postEvents, delay);
    }
}
