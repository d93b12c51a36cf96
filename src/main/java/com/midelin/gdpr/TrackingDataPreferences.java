/*
 * Keeps the dialog-seen flag and the consent status in SharedPreferences, the status as an
 * OptInStatus string. Absent keys read as not seen and NO_RESPONSE. Writes use apply, which
 * updates the in-memory values at once and saves to disk asynchronously.
 */
package com.midelin.gdpr;

import android.content.SharedPreferences;

public class TrackingDataPreferences {

  private static final String KEY_USER_SEEN_DIALOG = "key-user-seen-dialog";
  private static final String KEY_USER_OPT_IN_STATUS = "key-user-opt-in-status";

  private final SharedPreferences sharedPreferences;

  public TrackingDataPreferences(
      SharedPreferences sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  public OptInStatus getOptInStatus() {
    // A stored string other than the three OptInStatus values makes parse throw; this class only
    // writes optIn or optOut.
    return OptInStatus.parse(sharedPreferences.getString(KEY_USER_OPT_IN_STATUS,
        OptInStatus.NO_RESPONSE.getValue()));
  }

  public boolean hasUserSeenDialog() {
    return sharedPreferences.getBoolean(KEY_USER_SEEN_DIALOG, false);
  }

  public void saveUserSeenDialog() {
    sharedPreferences.edit().putBoolean(KEY_USER_SEEN_DIALOG, true).apply();
  }

  public boolean isUserOptIn() {
    // Both NO_RESPONSE and USER_OPT_OUT give false.
    return getOptInStatus() == OptInStatus.USER_OPT_IN;
  }

  public void saveUserOptIn() {
    sharedPreferences.edit().putString(KEY_USER_OPT_IN_STATUS, OptInStatus.USER_OPT_IN.getValue())
        .apply();
  }

  public void saveUserOptOut() {
    sharedPreferences.edit().putString(KEY_USER_OPT_IN_STATUS, OptInStatus.USER_OPT_OUT.getValue())
        .apply();
  }
}
