/*
 * Holds one URL given at construction and returns it unchanged.
 */
package com.cydanix.api.response;

public class ResourceResponse extends BaseResponse {
	private String url;

	public ResourceResponse(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
