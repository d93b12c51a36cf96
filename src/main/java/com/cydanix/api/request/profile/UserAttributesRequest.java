/*
 * GETs one user's attributes from the user attribute service and turns the decoded DTO into a
 * UserAttributesResponse. On success the result carries the profile; otherwise it carries only the
 * status code.
 */
package com.cydanix.api.request.profile;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.api.response.profile.UserAttributesResponseDTO;

import java.lang.reflect.Type;

public class UserAttributesRequest
        extends BaseGsonRequest<UserAttributesRequest, UserAttributesResponseDTO, UserAttributesResponse> {

    private String userId;

    public UserAttributesRequest(String userId) {
        super(HttpMethod.GET);
        this.userId = userId;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.USER_ATTRIBUTE, "/user/" + userId).build();
    }

    @Override
    protected Type getResponseType() {
        return UserAttributesResponseDTO.class;
    }

    @Override
    protected UserAttributesResponse transform(UserAttributesResponseDTO dto) {
        return transformStatic(dto);
    }

    /**
     * Public and static, so a DTO obtained elsewhere can be converted the same way without a
     * request instance.
     */
    public static UserAttributesResponse transformStatic(UserAttributesResponseDTO dto) {
        // The success branch keeps both the profile and the status code; the failure branch keeps
        // only the status code, so no profile is attached there.
        if (dto.isSuccess()) {
            return new UserAttributesResponse(dto.getUserProfile(), dto.getStatusCode());
        } else {
            return new UserAttributesResponse(dto.getStatusCode());
        }
    }

    @Override
    protected UserAttributesRequest self() {
        return this;
    }
}
