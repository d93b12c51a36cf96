/*
 * Map key annotation that keys multibound map entries by fragment class.
 */
package com.cydanix.commons.di.fragment;

import android.support.v4.app.Fragment;

import dagger.MapKey;

@MapKey
public @interface FragmentKey {
    Class<? extends Fragment> value();
}
