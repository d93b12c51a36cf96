/*
 * Persists the consent choice made in the dialog, then notifies the action handler. Both paths
 * first mark the dialog as seen, so GdprManager stops asking. They then save the status before the
 * callback runs, and apply updates the in-memory preferences at once, so the handler already reads
 * the new status.
 */
package com.midelin.gdpr;

public class GdprDialogResponseProcessor {
  private final GdprActionHandler actionHandler;
  private final TrackingDataPreferences trackingDataPreferences;

  public GdprDialogResponseProcessor(
      GdprActionHandler actionHandler,
      TrackingDataPreferences trackingDataPreferences) {
    this.actionHandler = actionHandler;
    this.trackingDataPreferences = trackingDataPreferences;
  }

  public void userSelectOptIn() {
    trackingDataPreferences.saveUserSeenDialog();
    trackingDataPreferences.saveUserOptIn();
    actionHandler.onUserOptIn();
  }

  public void userSelectOptOut() {
    trackingDataPreferences.saveUserSeenDialog();
    trackingDataPreferences.saveUserOptOut();
    actionHandler.onUserOptOut();
  }
}
