/*
 * Device info provider that exposes the inherited device UUID only while the user has opted in to
 * tracking. Otherwise it reports a fixed placeholder, and it serves the same value as the device
 * id.
 */
package com.cydanix.singlewikia.tracking;

import android.content.Context;

import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.api.interceptor.DeviceIdProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;

public class SingleWikiaDeviceInfoProvider extends DefaultDeviceInfoProvider implements DeviceIdProvider {

  private final TrackingDataPreferences trackingDataPreferences;

  public SingleWikiaDeviceInfoProvider(Context context, TrackingDataPreferences trackingDataPreferences) {
    super(context);
    this.trackingDataPreferences = trackingDataPreferences;
  }

  @Override
  public String getDeviceUuid() {
    // Opt-in is checked on every call, so a change in preferences takes effect immediately without
    // rebuilding this object.
    if (trackingDataPreferences.isUserOptIn()) {
      return super.getDeviceUuid();
    }
    return "opted-out";
  }

  @Override
  public String getDeviceId() {
    // Delegates to getDeviceUuid so the id and the UUID never differ, including when the user has
    // opted out.
    return getDeviceUuid();
  }
}
