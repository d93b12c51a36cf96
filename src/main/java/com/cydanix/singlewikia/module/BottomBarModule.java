/*
 * Lets a module opt into the bottom bar and state its slot position.
 */
package com.cydanix.singlewikia.module;

public interface BottomBarModule {

    int getBottomBarPosition();

    boolean isBottomBarModule();
}
