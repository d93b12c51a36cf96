/*
 * Receives analytics events for the accept and reject dialog buttons.
 */
package com.midelin.gdpr;

public interface GdprTracker {
  void trackOptInAccept();

  void trackOptInReject();
}
