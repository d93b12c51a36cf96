/*
 * Reports device identity and locale details. The identifier is a random UUID created once and
 * kept in the app's default shared preferences, so it survives restarts. The other values are read
 * fresh from the system defaults on every call.
 */
package com.cydanix.tracker.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DefaultDeviceInfoProvider implements DeviceInfoProvider {

    private static final String DEVICE_UUID_KEY = "DefaultDeviceInfoProvider:deviceUUID";

    private final String deviceUUID;

    public DefaultDeviceInfoProvider(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The first construction generates and stores the UUID. Later constructions, even in new
        // processes, read the stored value back.
        if (preferences.contains(DEVICE_UUID_KEY)) {
            deviceUUID = preferences.getString(DEVICE_UUID_KEY, "");
        } else {
            deviceUUID = UUID.randomUUID().toString();
            // apply() writes asynchronously. The field already holds the value, so this instance
            // doesn't wait for the write.
            preferences.edit().putString(DEVICE_UUID_KEY, deviceUUID).apply();
        }
    }

    @Override
    public String getDeviceUuid() {
        return deviceUUID;
    }

    @Override
    public String getPlatformVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getCountry() {
        // Returns the default locale's region code, which can be empty when the locale has no
        // country.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
