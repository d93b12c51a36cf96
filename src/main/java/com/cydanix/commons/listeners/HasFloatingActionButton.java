package com.cydanix.commons.listeners;

/**
 * A screen that tells whether the activity's floating action button is shown over it.
 */
public interface HasFloatingActionButton {

    /**
     * Return true to have the activity show its floating action button here.
     */
    boolean displayFloatingActionButton();
}
