/*
 * Interface through which callers get a device identifier string from an implementation supplied
 * elsewhere.
 */
package com.cydanix.api.interceptor;

public interface DeviceIdProvider {
    String getDeviceId();
}
