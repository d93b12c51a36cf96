/*
 * Supplies the user id that ServiceTrackingInterceptor puts into each reported HTTP error event.
 */
package com.cydanix.singlewikia.interceptor;

public interface UserIdProvider {

    String getUserId();
}
