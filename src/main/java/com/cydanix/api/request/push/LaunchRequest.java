/*
 * Reports an app launch for one device token with a PUT to the registry's /devices/{token}/launch
 * endpoint. It uses the same production or development host switch as the other push requests. The
 * reply body is never read and a new BaseResponse is returned in its place.
 */
package com.cydanix.api.request.push;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LaunchRequest extends SimpleGsonRequest<LaunchRequest, BaseResponse> {
	private final String token;

	public LaunchRequest(String token) {
		super(BaseRequest.HttpMethod.PUT);
		this.token = token;
	}

	@Override
	protected Type getResponseType() {
		return BaseResponse.class;
	}

	@Override
	protected String getBaseUrl() {
		final String baseUrl = WikiaApi.get().isPushServiceInProductionMode() ? "services.prod-host.example/" : "services.dev-host.example/";
		final String path = Service.MOBILE_APP_REGISTRY.getPath();
		// A null token becomes the literal segment "null" through string concatenation.
		final String endpoint = "/devices/" + token + "/launch";
		return new UrlBuilder("https://", baseUrl + path, endpoint).build();
	}

	@Override
	protected RequestBody createRequestBody() {
		// OkHttp requires a body for PUT, so an empty string is sent with a JSON media type.
		return RequestBody.create(MediaType.parse("application/json"), "");
	}

	@Override
	protected BaseResponse tryParseResponse(String httpBody) {
		return new BaseResponse();
	}

	@Override
	protected LaunchRequest self() {
		return this;
	}
}
