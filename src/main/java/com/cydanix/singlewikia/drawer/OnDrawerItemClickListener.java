/*
 * Receives taps on drawer rows together with the tapped view and its module.
 */
package com.cydanix.singlewikia.drawer;

import android.view.View;

import com.cydanix.singlewikia.module.ConfigModule;

public interface OnDrawerItemClickListener {
    void onDrawerItemClick(View drawerItem, ConfigModule module);
}
