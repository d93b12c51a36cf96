/*
 * Developer form for tracker settings. Fields are filled from WikiaTrackerPreferences and the API
 * domain prefix. On save, the parsed values are written back and the hosting activity closes. The
 * interval is stored in milliseconds but edited in seconds.
 */
package com.cydanix.singlewikia.dev;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cydanix.api.WikiaApi;
import com.cydanix.singlewikia.R;
import com.cydanix.tracker.WikiaTrackerPreferences;

public class TrackingFragment extends DevelopFragment {

  private WikiaTrackerPreferences mPreferences;
  private EditText mEventsField;
  private EditText mTimeField;
  private CheckBox mProductionCheckBox;
  private EditText mEnvField;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tracking, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mPreferences = new WikiaTrackerPreferences(getActivity());

    mEventsField = (EditText) view.findViewById(R.id.events_number);
    mTimeField = (EditText) view.findViewById(R.id.interval_time);
    mProductionCheckBox = (CheckBox) view.findViewById(R.id.send_to_production);
    mEnvField = (EditText) view.findViewById(R.id.api_environment);

    mProductionCheckBox.setChecked(mPreferences.isProductionEnabled());
    mEventsField.setText(String.valueOf(mPreferences.getMinimalEventsNumber()));
    // Integer division drops the remainder, so a stored 90500 ms shows as "90".
    long intervalSeconds = mPreferences.getIntervalTime() / 1000;
    mTimeField.setText(String.valueOf(intervalSeconds));
    mEnvField.setText(WikiaApi.get().getDomainPrefix());

    view.findViewById(R.id.tracking_save_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // All values are read from the fields before anything is written, and an unparsable number
        // falls back to the stored value.
        int events = getEventsNumber();
        long timeInterval = getTimeInterval();
        boolean isProduction = mProductionCheckBox.isChecked();
        String environmentPrefix = getEnvironmentPrefix();
        mPreferences.setPreferences(events, timeInterval, isProduction);
        // The prefix is taken as typed, with no check, so an empty field sets an empty prefix.
        WikiaApi.get().setDomainPrefix(environmentPrefix);

        // finish() closes the whole DevelopActivity, not only this fragment.
        getActivity().finish();
      }
    });
  }

  private int getEventsNumber() {
    int events = mPreferences.getMinimalEventsNumber();
    try {
      // Text such as "" or "abc" throws NumberFormatException and keeps the stored count; negative
      // numbers parse and are kept.
      events = Integer.parseInt(mEventsField.getText().toString());
    } catch (NumberFormatException e) {
      // ignore and don't change value
    }
    return events;
  }

  private long getTimeInterval() {
    long timeInterval = mPreferences.getIntervalTime();
    try {
      // Seconds are turned into milliseconds, e.g. "30" becomes 30000; bad text keeps the stored
      // interval.
      timeInterval = 1000 * Long.parseLong(mTimeField.getText().toString());
    } catch (NumberFormatException e) {
      // ignore and don't change value
    }
    return timeInterval;
  }

  private String getEnvironmentPrefix() {
    return mEnvField.getText().toString();
  }

  /**
   * The field references are dropped because the fragment can outlive its view.
   */
  @Override
  public void onDestroyView() {
    mEventsField = null;
    mTimeField = null;
    mEnvField = null;
    mProductionCheckBox = null;
    super.onDestroyView();
  }
}
