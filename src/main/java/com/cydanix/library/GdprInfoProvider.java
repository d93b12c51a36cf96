/*
 * Reports the user's consent choice and whether the user is in the EEA.
 */
package com.cydanix.library;

public interface GdprInfoProvider {

    boolean isUserOptIn();

    boolean isUserInEea();
}
