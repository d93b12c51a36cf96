/*
 * Lets a screen ask whatever holds the navigation drawer to close it.
 */
package com.cydanix.library;

public interface DrawerHolderCallback {

    void closeDrawer();
}
