/*
 * Stores one debug flag, whether the service runs in production mode, in the app's default
 * SharedPreferences; reads give false when the key is unset.
 */
package com.cydanix.singlewikia.dev;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DebugPreferences {
  public static final String SERVICE_PRODUCTION_MODE = "service_production_mode";

  public static final boolean DEFAULT_PRODUCTION_MODE_STATE = false;

  private final SharedPreferences sharedPreferences;

  public DebugPreferences(Context ctx) {
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
  }

  public boolean isServiceInProductionMode() {
    return sharedPreferences.getBoolean(SERVICE_PRODUCTION_MODE, DEFAULT_PRODUCTION_MODE_STATE);
  }

  public void setServiceProductionMode(boolean serviceProductionMode) {
    // apply() writes to disk asynchronously, but later reads on this preferences object see the
    // new value at once.
    sharedPreferences.edit().putBoolean(SERVICE_PRODUCTION_MODE, serviceProductionMode).apply();
  }
}
