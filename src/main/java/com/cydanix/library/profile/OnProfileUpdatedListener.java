/*
 * Callbacks that ProfileManager fires after a save, a failed update or an authorization error.
 */
package com.cydanix.library.profile;

public interface OnProfileUpdatedListener {

    void onDataUpdated();

    void onDataUpdateError();

    void onAuthorizationError();
}
