package com.cydanix.tracker;

/**
 * Trait that should be implemented by both fragments and activities for tracking purposes
 */
public interface TrackableComponent {

    /**
     * Name used to identify this component in tracking.
     */
    String getTrackingName();
}
