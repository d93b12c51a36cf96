/*
 * Hands out a shared ComponentStateManager from whatever object implements it.
 */
package com.cydanix.commons.di;

public interface ComponentStateProvider {

    ComponentStateManager getComponentStateManager();
}
