/*
 * Component that injects members into a fragment of type F.
 */
package com.cydanix.commons.di.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

public interface FragmentComponent<F extends Fragment> extends MembersInjector<F> {
}
