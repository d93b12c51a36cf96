/*
 * Decides whether the consent dialog is needed, combining the EEA check with the stored
 * dialog-seen flag. It also reports the stored consent.
 */
package com.midelin.gdpr;

public class GdprManager {
  private final TrackingDataPreferences trackingDataPreferences;
  private final ContinentCodeProvider continentCodeProvider;
  private final GdprActionHandler actionHandler;

  public GdprManager(TrackingDataPreferences trackingDataPreferences,
      ContinentCodeProvider continentCodeProvider,
      GdprActionHandler actionHandler) {
    this.trackingDataPreferences = trackingDataPreferences;
    this.continentCodeProvider = continentCodeProvider;
    this.actionHandler = actionHandler;
  }

  public boolean shouldAskUserAboutGdpr() {
    final boolean userFromEea = continentCodeProvider.isEea();
    final boolean userSeenDialog = trackingDataPreferences.hasUserSeenDialog();

    // An EEA user who has not seen the dialog gets true. A non-EEA user who has not seen it is
    // opted in by default and gets false; nothing here marks the dialog seen, so this repeats on
    // every call. A user who has seen it gets false with no side effect.
    if (userFromEea && !userSeenDialog) {
      return true;
    } else if (!userFromEea && !userSeenDialog) {
      actionHandler.onUserOptIn();
      trackingDataPreferences.saveUserOptIn();
    }

    return false;
  }

  public boolean isUserOptIn() {
    return trackingDataPreferences.isUserOptIn();
  }
}
