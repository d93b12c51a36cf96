/*
 * Stand-in for the ExoPlayer 1.x class of this name (not served by any registry):
 * only the members that com.longtailvideo.jwplayer.** of this project use.
 */
package com.google.android.exoplayer;

import java.io.IOException;

public class ParserException extends IOException {
}
