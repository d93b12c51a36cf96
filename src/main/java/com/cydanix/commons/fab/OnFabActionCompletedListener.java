package com.cydanix.commons.fab;

/**
 * Implemented by whoever runs an action, so it can release resources when the action finishes.
 */
public interface OnFabActionCompletedListener {

    /**
     * Called when whole action has been completed.(i.e. photo has been taken)
     * At this point should clean up some resources used in action. In case when
     * FabMenu is detached you will not have chance to finish it in more proper way
     */
    void onFabActionCompleted();
}
