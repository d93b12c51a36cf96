/*
 * Builder contract for an activity component: pass the module instance to module, then call build
 * to get the component.
 */
package com.cydanix.commons.di;

import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

public interface ActivityComponentBuilder<M extends ActivityModule, C extends ActivityComponent> {

    ActivityComponentBuilder<M, C> module(M instance);

    C build();
}
