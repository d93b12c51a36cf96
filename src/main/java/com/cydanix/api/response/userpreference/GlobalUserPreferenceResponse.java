/*
 * Response exposing one preference string; this class never assigns the value itself.
 */
package com.cydanix.api.response.userpreference;

import com.cydanix.api.response.BaseResponse;

public class GlobalUserPreferenceResponse extends BaseResponse {
	private String value;

	public String getValue() {
		return value;
	}
}
