/*
 * Map key annotation that keys multibound map entries by activity class.
 */
package com.cydanix.commons.di.activity;

import android.app.Activity;

import dagger.MapKey;

@MapKey
public @interface ActivityKey {

    Class<? extends Activity> value();
}
