/*
 * Supplies the base URL to which Vignette appends mode and size segments.
 */
package com.cydanix.api.vignette.url;

public interface VignetteUrl {
	String getBaseUrl();
}
