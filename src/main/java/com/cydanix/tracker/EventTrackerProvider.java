/*
 * Lets a component expose the EventTracker it reports events through.
 */
package com.cydanix.tracker;

public interface EventTrackerProvider {

    EventTracker getEventTracker();
}
