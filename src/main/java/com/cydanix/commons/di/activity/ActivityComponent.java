/*
 * Component that injects members into an activity of type A.
 */
package com.cydanix.commons.di.activity;

import android.app.Activity;

import dagger.MembersInjector;

public interface ActivityComponent<A extends Activity> extends MembersInjector<A> {

}
