/*
 * Reports a floating action button click as an analytics event, using the tracker returned by
 * EventTracker.get().
 */
package com.cydanix.commons.fab;

import android.content.Context;

import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.tracker.EventTracker;

import javax.inject.Inject;

public class FabActionTracker {

    private final Context context;
    private final EventTracker eventTracker;

    @Inject
    public FabActionTracker(@ForApplication Context context) {
        this.context = context;
        eventTracker = EventTracker.get();
    }

    public void trackFabClick(FabAction fabAction, String entryPoint) {
        String builtInEventCategory = entryPoint;
        String builtInEventAction = "click";
        // The label is the localized action string in lower case, so the reported value follows
        // the device language. For PHOTO it is the fab_photo string lower-cased.
        String builtInEventLabel = FabAction.getLabel(context, fabAction).toLowerCase();

        eventTracker.onEvent(builtInEventCategory, builtInEventAction, builtInEventLabel);
    }

}
