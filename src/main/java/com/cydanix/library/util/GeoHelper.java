/*
 * Classifies a GeoIp as Europe, Canada or Japan by comparing its codes without regard to case.
 */
package com.cydanix.library.util;

import com.cydanix.api.model.GeoIp;

import java.util.Locale;

public class GeoHelper {

    private static final String EUROPE_CODE = "EU";

    private GeoHelper() {
    }

    public static boolean isEurope(GeoIp geoIp) {
        // A null continent code yields false, since equalsIgnoreCase returns false for null.
        return EUROPE_CODE.equalsIgnoreCase(geoIp.getContinentCode());
    }

    public static boolean isCanada(GeoIp geoIp) {
        // Locale.CANADA.getCountry() is "CA"; Locale.JAPAN below gives "JP".
        return Locale.CANADA.getCountry().equalsIgnoreCase(geoIp.getCountryCode());
    }

    public static boolean isJapan(GeoIp geoIp) {
        return Locale.JAPAN.getCountry().equalsIgnoreCase(geoIp.getCountryCode());
    }
}
