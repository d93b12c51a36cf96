/*
 * Validates and holds a device registration payload, always tagged with the android device type
 * and a single-element site list. It exposes no getters.
 */
package com.cydanix.api.model.push;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DevicesInput {

    private static final String ANDROID_DEVICE_TYPE = "android";

    private final String deviceType;
    private final String token;
    private final List<String> siteIds;
    private final String appId;
    private final String appVersion;
    private final String countryCode;
    private final String languageCode;
    private final String timeZone;

    public DevicesInput(@NotNull String token, @NotNull String siteId, @NotNull String appId,
                        @NotNull String appVersion, @NotNull String countryCode,
                        @NotNull String languageCode, @NotNull String timeZone) {
        this.deviceType = ANDROID_DEVICE_TYPE;
        // The token, site, app id and app version go through checkNotEmpty, while country,
        // language and time zone only have to be non-null, so empty strings pass for those three;
        // Guava's checkNotNull throws NullPointerException on null.
        this.token = checkNotEmpty(token);
        this.siteIds = Collections.singletonList(checkNotEmpty(siteId));
        this.appId = checkNotEmpty(appId);
        this.appVersion = checkNotEmpty(appVersion);
        this.countryCode = checkNotNull(countryCode);
        this.languageCode = checkNotNull(languageCode);
        this.timeZone = checkNotNull(timeZone);
    }
}
