/*
 * A general event with a caller-chosen action and an optional label, tagged with category "event"
 * and event category "CommunityApps".
 */
package com.cydanix.tracker.event;

public class WikiaEvent extends AbsWikiaEvent {

    public WikiaEvent(String userId, String beaconId, String action) {
        super(userId, beaconId, action);
    }

    public WikiaEvent(String userId, String beaconId, String action, String label) {
        super(userId, beaconId, action, label);
    }

    @Override
    public String getCategory() {
        return "event";
    }

    @Override
    public String getEventCategory() {
        return "CommunityApps";
    }
}
