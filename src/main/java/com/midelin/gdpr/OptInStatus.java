/*
 * Consent states paired with the strings stored in preferences. parse maps a string back, ignoring
 * case, and throws IllegalArgumentException for unknown text.
 */
package com.midelin.gdpr;

public enum OptInStatus {
  USER_OPT_IN("optIn"),
  USER_OPT_OUT("optOut"),
  NO_RESPONSE("noResponse");

  private final String value;

  OptInStatus(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public static OptInStatus parse(String optInStatusValue) {
    for (OptInStatus optInStatus : OptInStatus.values()) {
      // optInStatusValue must be non-null, or equalsIgnoreCase is called on null and throws
      // NullPointerException.
      if (optInStatusValue.equalsIgnoreCase(optInStatus.value)) {
        return optInStatus;
      }
    }
    throw new IllegalArgumentException("Unknown OptInStatus");
  }
}
