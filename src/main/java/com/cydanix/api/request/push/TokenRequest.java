/*
 * Replaces a device's push token by PUTting the new token, wrapped in a Token object and
 * serialized to JSON, to the registry's /tokens/{currentToken} endpoint. The host follows the
 * push-service production flag like the other push requests. The reply body is discarded and an
 * empty BaseResponse is returned.
 */
package com.cydanix.api.request.push;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.Token;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TokenRequest extends SimpleGsonRequest<TokenRequest, BaseResponse> {
	/**
	 * The token being replaced; it is used only as the last URL path segment.
	 */
	private final String currentToken;
	/**
	 * The replacement token; it is used only to build the JSON body.
	 */
	private final String newToken;

	public TokenRequest(String currentToken, String newToken) {
		super(BaseRequest.HttpMethod.PUT);
		this.currentToken = currentToken;
		this.newToken = newToken;
	}

	@Override
	protected Type getResponseType() {
		return BaseResponse.class;
	}

	@Override
	protected RequestBody createRequestBody() {
		final Token token = new Token(newToken);
		return RequestBody.create(MediaType.parse("application/json"), gson.toJson(token));
	}

	@Override
	protected String getBaseUrl() {
		final String baseUrl = WikiaApi.get().isPushServiceInProductionMode() ? "services.prod-host.example/" : "services.dev-host.example/";
		final String path = Service.MOBILE_APP_REGISTRY.getPath();
		final String endpoint = "/tokens/" + currentToken;
		return new UrlBuilder("https://", baseUrl + path, endpoint).build();
	}

	@Override
	protected BaseResponse tryParseResponse(String httpBody) {
		// Whatever the server sends, no field of the result comes from the body.
		return new BaseResponse();
	}

	@Override
	protected TokenRequest self() {
		return this;
	}
}
