/*
 * Pairs a status code, where -1 means success, with a message for display.
 */
package com.longtailvideo.jwplayer.core.loader;

public final class TaskResult {
	public int code;

	String message;

	public TaskResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
