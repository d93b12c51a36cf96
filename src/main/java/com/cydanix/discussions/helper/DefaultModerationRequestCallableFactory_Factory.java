/*
 * Supplies DefaultModerationRequestCallableFactory to Dagger: get() builds a new instance on each
 * call, while create() always returns the same shared Factory object held in a static field.
 */
package com.cydanix.discussions.helper;

import dagger.internal.Factory;

public final class DefaultModerationRequestCallableFactory_Factory implements Factory<DefaultModerationRequestCallableFactory> {
    private static final DefaultModerationRequestCallableFactory_Factory INSTANCE =
            new DefaultModerationRequestCallableFactory_Factory();

    @Override
    public DefaultModerationRequestCallableFactory get() {
        return new DefaultModerationRequestCallableFactory();
    }

    public static DefaultModerationRequestCallableFactory_Factory create() {
        return INSTANCE;
    }
}
