/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.license;

import com.longtailvideo.jwplayer.license.data.LicenseType;

public class LicenseKey implements LicenseInfo {

    private final LicenseType type;
    private final String key;
    private final long expiry;

    public LicenseKey(LicenseType type, String key, long expiry) {
        this.type = type;
        this.key = key;
        this.expiry = expiry;
    }
}
