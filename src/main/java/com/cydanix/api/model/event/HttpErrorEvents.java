/*
 * Collects HttpErrorEvent records in insertion order in a list that starts out empty.
 */
package com.cydanix.api.model.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HttpErrorEvents implements Serializable {

    private List<HttpErrorEvent> events = new ArrayList<>();

    public void addEvent(HttpErrorEvent event) {
        events.add(event);
    }
}
