/*
 * A view event: the action is fixed to "view", the caller supplies only the label, and both
 * categories are fixed.
 */
package com.cydanix.tracker.event;

public class WikiaScreenEvent extends AbsWikiaEvent {

    public WikiaScreenEvent(String userId, String beaconId, String label) {
        super(userId, beaconId, "view", label);
    }

    @Override
    public String getCategory() {
        return "view";
    }

    @Override
    public String getEventCategory() {
        return "CommunityApps";
    }
}
