/*
 * Called by a Loadable with its own fragment once it has loaded.
 */
package com.cydanix.library;

import android.support.v4.app.Fragment;

public interface OnLoadedCallback {

    void onLoaded(Fragment fragment);
}
