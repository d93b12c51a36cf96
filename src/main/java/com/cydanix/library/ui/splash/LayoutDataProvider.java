/*
 * Supplies an integer width and height used to size the splash image.
 */
package com.cydanix.library.ui.splash;

public interface LayoutDataProvider {

    int getWidth();

    int getHeight();
}
