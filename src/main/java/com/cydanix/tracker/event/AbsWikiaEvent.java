/*
 * Holds the fields every tracked event shares, all fixed at construction. The time comes from the
 * wall clock when the object is built, not when it is sent. Subclasses supply the two category
 * strings that JsonBuilder writes into each event's JSON.
 */
package com.cydanix.tracker.event;

abstract public class AbsWikiaEvent {

    private final String userId;
    private final String beaconId;
    private final String action;
    private final String label;
    private final long time;

    public AbsWikiaEvent(String userId, String beaconId, String action) {
        this(userId, beaconId, action, null);
    }

    public AbsWikiaEvent(String userId, String beaconId, String action, String label) {
        // Only action is required; user ID, beacon ID and label may be null and are handled when
        // the event is serialized.
        if (action == null) {
            throw new IllegalArgumentException("Action cannot be null");
        }
        this.userId = userId;
        this.beaconId = beaconId;
        this.action = action;
        this.label = label;
        this.time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getBeaconId() {
        return this.beaconId;
    }

    public String getAction() {
        return this.action;
    }

    public String getLabel() {
        return this.label;
    }

    public abstract String getCategory();

    public abstract String getEventCategory();
}
