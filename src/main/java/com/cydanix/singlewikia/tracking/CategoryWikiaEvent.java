/*
 * Tracking event that carries a caller-supplied event category and passes action, label, value and
 * name to the base event. Its category is always "event".
 */
package com.cydanix.singlewikia.tracking;

import com.cydanix.tracker.event.AbsWikiaEvent;

public class CategoryWikiaEvent extends AbsWikiaEvent {

    private String eventCategory;

    public CategoryWikiaEvent(String eventCategory, String action, String label, String value, String name) {
        super(action, label, value, name);
        // The event category is held here rather than in the base class, and getEventCategory
        // returns it.
        this.eventCategory = eventCategory;
    }

    @Override
    public String getEventCategory() {
        return eventCategory;
    }

    @Override
    public String getCategory() {
        return "event";
    }
}
