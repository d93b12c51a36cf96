/*
 * Developer screen that sets its layout and toolbar, then adds VersionFragment and
 * TrackingFragment one after the other into the same content container.
 */
package com.cydanix.singlewikia.dev;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.cydanix.singlewikia.R;

public class DevelopActivity extends AppCompatActivity {
  private static final String TAG_VERSION = "version";
  private static final String TAG_TRACKING = "tracking";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_configuration);

    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // Fragments are added only on first creation; after recreation the fragment manager restores
    // the ones already added, so adding them again would show duplicates.
    if (savedInstanceState == null) {
      addFragment(new VersionFragment(), TAG_VERSION);
      addFragment(new TrackingFragment(), TAG_TRACKING);
    }
  }

  private void addFragment(Fragment fragment, String tag) {
    getSupportFragmentManager().beginTransaction()
        .add(R.id.content_frame, fragment, tag)
        .commit();
  }
}
