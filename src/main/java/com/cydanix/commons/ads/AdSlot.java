/*
 * Ad positions; AdUnit sends the constant's name as the position value.
 */
package com.cydanix.commons.ads;

public enum AdSlot {
    APP_FULLSCREEN;
}
