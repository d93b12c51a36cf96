/*
 * Response that reports whether its HTTP status code was 401 Unauthorized.
 */
package com.cydanix.api.response;

public class BaseAuthResponse extends BaseResponse {
	public boolean isUnauthorized() {
		return getStatusCode() == 401;
	}
}
