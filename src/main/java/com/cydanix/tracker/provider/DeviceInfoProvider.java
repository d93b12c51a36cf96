/*
 * Supplies the device UUID, platform version, language, country and time zone as strings.
 */
package com.cydanix.tracker.provider;

public interface DeviceInfoProvider {

    String getDeviceUuid();

    String getPlatformVersion();

    String getDeviceLanguage();

    String getCountry();

    String getTimeZone();

}
