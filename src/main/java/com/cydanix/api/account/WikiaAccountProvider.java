/*
 * Contract that reports whether a user is logged in, and which user id.
 */
package com.cydanix.api.account;

public interface WikiaAccountProvider {
    boolean isLoggedIn();
    String getLoggedInUserId();
}
