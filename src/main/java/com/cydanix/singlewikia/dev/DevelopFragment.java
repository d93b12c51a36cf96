/*
 * Base for developer-screen fragments; onCreate always throws, so any subclass fails as soon as it
 * is created.
 */
package com.cydanix.singlewikia.dev;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class DevelopFragment extends Fragment {
  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    throw new IllegalStateException("Develop fragments should not be run in RELEASE app!");
  }
}
