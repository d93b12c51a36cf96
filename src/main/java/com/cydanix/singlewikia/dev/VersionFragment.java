/*
 * Developer screen showing the app and library versions, with actions: clear caches and default
 * preferences, toggle service production mode, fetch the debug or production config, and overwrite
 * the stored country. The production switch sends each change to WikiaApi and persists it through
 * DebugPreferences. While resumed, the fragment listens for a local "ACTION_CONFIG_REFRESHED"
 * broadcast and shows a toast when it arrives.
 */
package com.cydanix.singlewikia.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.GeoIp;
import com.cydanix.library.task.RemoveRandomCaches;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.library.util.Utils;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigUpdater;

public class VersionFragment extends DevelopFragment {

  private DebugPreferences debugPreferences;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_version, container, false);
    TextView appVersion = (TextView) view.findViewById(R.id.app_version);
    TextView libraryVersion = (TextView) view.findViewById(R.id.library_version);
    Button clearSharedPrefsButton = (Button) view.findViewById(R.id.clear_prefs_data);
    final Switch serviceProductionModeSwitch = (Switch) view.findViewById(R.id.service_production_switch);
    appVersion.setText(getString(R.string.app_version_label, "2.9.8"));
    libraryVersion.setText(getString(R.string.library_version_label, Utils.getLibraryVersionName()));

    clearSharedPrefsButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        RemoveRandomCaches.removeCacheInBackground(getActivity());
        // Clearing the default preferences also removes the production-mode flag, since
        // DebugPreferences keeps it in the same default file.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().apply();
        // The change listener is already attached here, so if the switch was on, this fires it:
        // WikiaApi is set back to non-production and false is written again after the clear. If
        // the switch was already off, nothing fires.
        serviceProductionModeSwitch.setChecked(false);
        toast(R.string.prefs_cleared);
      }
    });

    debugPreferences = new DebugPreferences(getActivity());
    // The initial state is set before the listener is attached, so restoring the saved value does
    // not call WikiaApi or rewrite the preference.
    serviceProductionModeSwitch.setChecked(debugPreferences.isServiceInProductionMode());
    serviceProductionModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WikiaApi.get().setServiceProductionMode(isChecked);
        debugPreferences.setServiceProductionMode(isChecked);
      }
    });

    view.findViewById(R.id.fetch_debug_config).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each click uses a new ConfigUpdater with the current context.
        new ConfigUpdater().fetchDebugConfig(getContext());
      }
    });

    view.findViewById(R.id.fetch_production_config).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new ConfigUpdater().fetchProductionConfig(getContext());
      }
    });

    view.findViewById(R.id.set_japan).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stores a GeoIp for Japan (country "jp", continent "as", not anonymous), replacing
        // whatever country data was saved.
        setCountryData("jp", "as", false);
        Toast.makeText(getActivity(), "Country set to Japan", Toast.LENGTH_SHORT).show();
      }
    });

    view.findViewById(R.id.reset_country).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The reset writes Poland and Europe as explicit values rather than removing the stored
        // data.
        setCountryData("pl", "eu", false);
        Toast.makeText(getActivity(), "Country set to Poland", Toast.LENGTH_SHORT).show();
      }
    });

    return view;
  }

  /**
   * Builds a GeoIp from the given codes and saves it through a new CountryPreferences on the
   * hosting activity.
   */
  private void setCountryData(String countryCode, String continentCode, boolean isAnonymous) {
    GeoIp geoIp = new GeoIp(countryCode, continentCode, isAnonymous);
    CountryPreferences countryPreferences = new CountryPreferences(getActivity());
    countryPreferences.saveGeoIp(geoIp);
  }

  /**
   * A single receiver instance per fragment, so the same object is registered in onResume and
   * unregistered in onPause.
   */
  private BroadcastReceiver configUpdatedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Toast.makeText(getContext(), R.string.config_updated, Toast.LENGTH_SHORT).show();
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    IntentFilter intentFilter = new IntentFilter("ACTION_CONFIG_REFRESHED");
    // Registered only while resumed, so the toast appears only when this screen is in front.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(configUpdatedReceiver, intentFilter);
  }

  @Override
  public void onPause() {
    super.onPause();
    // This must stay paired with the registration in onResume, so every registration is removed.
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(configUpdatedReceiver);
  }

  private void toast(int resId) {
    // Resolves the string resource, then shows it through the text overload.
    toast(getString(resId));
  }

  private void toast(String text) {
    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
  }
}
