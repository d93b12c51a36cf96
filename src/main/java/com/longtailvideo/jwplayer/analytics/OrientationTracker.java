/*
 * Listens to orientation sensor updates, converts the current display rotation into an orientation
 * code, and tells the listener only when that code changes. The sensor listener is enabled as soon
 * as the tracker is constructed.
 */
package com.longtailvideo.jwplayer.analytics;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.utils.DisplayUtils;

/**
 * Tracks orientation changes and reports them to a MobileEventListener.
 */
public final class OrientationTracker {
    public OrientationEventListener orientationListener;
    MobileEventListener listener;
    Context context;
    /**
     * Starting at -1 guarantees that the first reading is always reported.
     */
    int lastOrientation = -1;

    /**
     * Constructor
     *
     * @param context  Any context
     * @param listener Listener for orientation events
     */
    public OrientationTracker(Context context, MobileEventListener listener) {
        this.context = context;
        this.listener = listener;
        orientationListener = new OrientationEventListener(this.context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public final void onOrientationChanged(int orientation) {
                Context ctx = OrientationTracker.this.context;
                // Activities go through DisplayUtils; any other context reads the default
                // display's rotation from WindowManager.
                int rotation = ctx instanceof Activity
                        ? DisplayUtils.getRotation((Activity) ctx)
                        : ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                int current = DisplayUtils.toOrientation(rotation);
                // Sensor callbacks arrive often, so only transitions reach the listener, not every
                // reading.
                if (current != lastOrientation) {
                    lastOrientation = current;
                    OrientationTracker.this.listener.onOrientationChanged(lastOrientation);
                }
            }
        };
        orientationListener.enable();
    }
}
