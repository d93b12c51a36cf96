/*
 * Stores a continent code and reports it back, plus whether it counts as EEA.
 */
package com.midelin.gdpr;

public interface ContinentCodeProvider {
  boolean isEea();

  void save(String continentCode, boolean fromFastly);

  String getContinentCode();
}
