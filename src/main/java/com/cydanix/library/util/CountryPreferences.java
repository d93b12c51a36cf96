/*
 * Caches geo-IP data in private SharedPreferences along with a save timestamp: the EEA flag, the
 * country code and the continent code. It also reports whether that cache is complete and under
 * seven days old. Callers save a GeoIp after a lookup and read it back either whole or field by
 * field.
 */
package com.cydanix.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.model.GeoIp;

public class CountryPreferences {

    private static final String COUNTRY_PREFERENCES = "country_preferences";
    private static final String KEY_EEA = "is_eea";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_CONTINENT_CODE = "continent_code";
    private static final String KEY_LAST_UPDATE = "last_update";
    /**
     * 604,800,000 ms; the int product stays below Integer.MAX_VALUE before it is widened to long.
     */
    private static final long REFRESH_INTERVAL_TIME = 1000 * 60 * 60 * 24 * 7; // 7 days

    private final SharedPreferences sharedPreferences;

    public CountryPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(COUNTRY_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveGeoIp(GeoIp geoIp) {
        // apply() writes asynchronously; the timestamp written here is the one hasFreshData
        // checks.
        sharedPreferences.edit()
                .putBoolean(KEY_EEA, geoIp.isEea())
                .putString(KEY_COUNTRY_CODE, geoIp.getCountryCode())
                .putString(KEY_CONTINENT_CODE, geoIp.getContinentCode())
                .putLong(KEY_LAST_UPDATE, System.currentTimeMillis())
                .apply();
    }

    public GeoIp getGeoIp() {
        // Missing fields come back as the single getters' defaults: empty codes and an EEA flag of
        // true.
        return new GeoIp(getCountryCode(), getContinentCode(), isEea());
    }

    // defaults to true when no value has been stored yet
    public boolean isEea() {
        return sharedPreferences.getBoolean(KEY_EEA, true);
    }

    public String getCountryCode() {
        return sharedPreferences.getString(KEY_COUNTRY_CODE, "");
    }

    public String getContinentCode() {
        return sharedPreferences.getString(KEY_CONTINENT_CODE, "");
    }

    public boolean hasFreshData() {
        long nowTime = System.currentTimeMillis();
        // With no stored timestamp this is 0, so diff equals the current epoch time and the data
        // counts as stale.
        long lastUpdate = sharedPreferences.getLong(KEY_LAST_UPDATE, 0);
        long diff = nowTime - lastUpdate;
        boolean valueFresh = diff < REFRESH_INTERVAL_TIME;
        // Checked separately because isEea returns true when nothing is stored, which would hide a
        // missing value.
        boolean hasEEAValue = sharedPreferences.contains(KEY_EEA);
        boolean hasLocaleInfo = !getContinentCode().isEmpty() && !getCountryCode().isEmpty();

        // Example: data saved eight days ago gives a diff above 604,800,000, so the result is
        // false even with every field present.
        return valueFresh && hasEEAValue && hasLocaleInfo;
    }
}
