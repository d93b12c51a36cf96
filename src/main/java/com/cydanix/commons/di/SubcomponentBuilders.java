/*
 * Looks up the component builder registered for a given activity or fragment class; the builders
 * come back as raw types.
 */
package com.cydanix.commons.di;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface SubcomponentBuilders {

    ActivityComponentBuilder getActivityComponentBuilder(Class<? extends Activity> activity);

    FragmentComponentBuilder getFragmentComponentBuilder(Class<? extends Fragment> fragment);
}
