/*
 * Builder contract for a fragment component: pass the module instance to module, then call build.
 */
package com.cydanix.commons.di;

import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

public interface FragmentComponentBuilder<M extends FragmentModule, C extends FragmentComponent> {

    FragmentComponentBuilder<M, C> module(M instance);

    C build();
}
