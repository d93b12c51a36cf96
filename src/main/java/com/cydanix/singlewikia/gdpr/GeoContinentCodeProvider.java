/*
 * Exposes the stored continent code from CountryPreferences and also as a stream. Reads go to the
 * preferences each time, and a null or empty code falls back to "eu". The stream is seeded at
 * construction from the stored code. After that it receives each code passed to save, but save
 * does not write back to CountryPreferences.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.ContinentCodeProvider;
import com.google.common.base.Strings;
import com.cydanix.library.util.CountryPreferences;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class GeoContinentCodeProvider
  implements ContinentCodeProvider
{
  private final CountryPreferences countryPreferences;
  /**
   * Replays the latest code to each new subscriber, so late observers get it at once; it holds no
   * value until a nonempty code is pushed.
   */
  private final BehaviorSubject<String> continentCodeSubject = BehaviorSubject.create();

  public GeoContinentCodeProvider(CountryPreferences countryPreferences)
  {
    this.countryPreferences = countryPreferences;
    // Seeds the stream with any code already stored, so subscribers need not wait for a save.
    pushValue(getRawContinentCode());
  }

  @Override
  public String getContinentCode() {
    String continentCode = this.countryPreferences.getContinentCode();
    // An unset or empty preference yields "eu"; any other stored string is returned unchanged.
    if (Strings.isNullOrEmpty(continentCode)) {
      return "eu";
    }

    return continentCode;
  }

  @Override
  public boolean isEea() {
    return this.countryPreferences.isEea();
  }

  @Override
  public void save(String continentCode, boolean isEea) {
    pushValue(continentCode); }

  public Observable<String> observe() { return this.continentCodeSubject;
  }

  private String getRawContinentCode() {
    return this.countryPreferences.getContinentCode();
  }

  private void pushValue(String continent) {
    // Null and empty codes are dropped, so subscribers only ever see nonempty values.
    if (!Strings.isNullOrEmpty(continent))
      this.continentCodeSubject.onNext(continent);
  }
}
