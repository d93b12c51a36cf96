/*
 * Callbacks run when the user's tracking consent becomes opt-in or opt-out.
 */
package com.midelin.gdpr;

public interface GdprActionHandler {
  void onUserOptOut();
  void onUserOptIn();
}
