/*
 * Stand-in for the JW Player Android SDK class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.longtailvideo.jwplayer;

public final class BuildConfig {
    /** Copy the core files even when the stored version matches (off: the version check decides). */
    public static final boolean FORCE_CORE_COPY = false;
}
