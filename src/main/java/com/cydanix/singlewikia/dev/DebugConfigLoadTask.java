/*
 * Reads a named asset file and parses its JSON into a WikiConfigurationResponse with the shared
 * Gson instance, so it can be run as a Callable. An IOException is rethrown as an unchecked
 * IllegalStateException, because call() here declares no checked exception.
 */
package com.cydanix.singlewikia.dev;

import android.content.Context;

import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.utils.FileUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

public class DebugConfigLoadTask implements Callable<WikiConfigurationResponse> {

  private Context context;
  private String configName;

  public DebugConfigLoadTask(Context context, String configName) {
    this.context = context;
    this.configName = configName;
  }

  @Override
  public WikiConfigurationResponse call() {
    try {
      String json = FileUtils.loadAsset(context, configName);
      return GsonSingleton.get().fromJson(json, WikiConfigurationResponse.class);
    } catch (IOException e) {
      throw new IllegalStateException("Couldn't read debug modules from assets.", e);
    }
  }
}
