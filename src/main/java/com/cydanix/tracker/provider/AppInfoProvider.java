/*
 * Supplies the host app's tag, version and hub as strings.
 */
package com.cydanix.tracker.provider;

public interface AppInfoProvider {

    String getAppTag();

    String getAppVersion();

    String getAppHub();

}
