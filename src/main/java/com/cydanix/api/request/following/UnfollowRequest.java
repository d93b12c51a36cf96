/*
 * Reverses a follow by sending a DELETE to the same follower/type/item path a follow uses, still
 * carrying the site id in a JSON body. The reply text is ignored and a new BaseResponse is
 * returned.
 */
package com.cydanix.api.request.following;

import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UnfollowRequest extends SimpleGsonRequest<UnfollowRequest, BaseResponse> {

	private final String followerId;
	private final String type;
	private final String itemId;
	private final String siteId;

	public UnfollowRequest(final String followerId, final String type, final String itemId, final String siteId) {
		super(HttpMethod.DELETE);
		this.followerId = followerId;
		this.type = type;
		this.itemId = itemId;
		this.siteId = siteId;
	}

	@Override
	protected Type getResponseType() {
		return BaseResponse.class;
	}

	@Override
	protected RequestBody createRequestBody() {
		// Same body as the follow request; for example siteId "42" produces {"siteId": "42"}.
		return RequestBody.create(MediaType.parse("application/json"), String.format("{\"siteId\": \"%s\"}", siteId));
	}

	@Override
	protected String getBaseUrl() {
		// Example: follower "u1", type "post" and item "p7" give
		// "followers/u1/type/post/items/p7", so only the HTTP method tells follow and unfollow
		// apart.
		final String path = String.format("followers/%s/type/%s/items/%s", followerId, type, itemId);
		return getUrlBuilder(Service.FOLLOWING, path).build();
	}

	@Override
	protected BaseResponse tryParseResponse(final String json) {
		// The json argument is ignored.
		return new BaseResponse();
	}

	@Override
	protected UnfollowRequest self() {
		return this;
	}
}
