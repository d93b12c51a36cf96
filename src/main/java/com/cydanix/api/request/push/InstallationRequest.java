/*
 * Registers a device with the mobile app registry service by POSTing the given DevicesInput as
 * JSON and reading the reply as an Installation. The host is picked each time the URL is built,
 * from WikiaApi's push-service production flag, so the same request goes to the production or the
 * development host depending on that flag at that moment.
 */
package com.cydanix.api.request.push;

import com.google.common.base.Preconditions;
import com.cydanix.api.UrlBuilder;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class InstallationRequest extends SimpleGsonRequest<InstallationRequest, Installation> {
	@NotNull
	private final DevicesInput devicesInput;

	public InstallationRequest(@NotNull DevicesInput devicesInput) {
		super(BaseRequest.HttpMethod.POST);
		// A null input is rejected here at construction, not later when the body is serialized.
		this.devicesInput = Preconditions.checkNotNull(devicesInput);
	}

	@Override
	protected Type getResponseType() {
		return Installation.class;
	}

	@Override
	protected String getBaseUrl() {
		final String baseUrl = WikiaApi.get().isPushServiceInProductionMode() ? "services.prod-host.example/" : "services.dev-host.example/";
		final String path = Service.MOBILE_APP_REGISTRY.getPath();
		return new UrlBuilder("https://", baseUrl + path, "/devices").build();
	}

	@Override
	protected RequestBody createRequestBody() {
		return RequestBody.create(MediaType.parse("application/json"), gson.toJson(devicesInput));
	}

	@Override
	protected InstallationRequest self() {
		return this;
	}
}
