/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer.license.data;

/** The player editions a licence key can be for; any other name is refused. */
public enum LicenseType {
    FREE, PREMIUM, PLATINUM, ENTERPRISE, LEGACY_ADS
}
