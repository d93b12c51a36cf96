/*
 * Fetches one user's permissions on one wiki within a scope from the USER_PERMISSIONS service. It
 * uses the three-type base, so it parses and reduces in two steps. tryParseResponse reads the body
 * as a JSON list into a UserPermissionsResponse, and transform reduces that to a single
 * UserPermissions: the first entry, or null. All three identifiers are checked in the constructor
 * and embedded in the URL path.
 */
package com.cydanix.api.request;

import com.google.common.reflect.TypeToken;
import com.cydanix.api.model.permissions.PermissionsScope;
import com.cydanix.api.model.permissions.UserPermissions;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.response.UserPermissionsResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UserPermissionsRequest
        extends BaseGsonRequest<UserPermissionsRequest, UserPermissionsResponse, UserPermissions> {

    @NotNull
    private final String wikiId;

    @NotNull
    private final String userId;

    @NotNull
    private final PermissionsScope scope;

    public UserPermissionsRequest(
            @NotNull final String wikiId,
            @NotNull final String userId,
            @NotNull final PermissionsScope scope
    ) {
        super(BaseRequest.HttpMethod.GET);

        this.wikiId = Preconditions.checkNotEmpty(wikiId);
        this.userId = Preconditions.checkNotEmpty(userId);
        // Guava's class is written out in full because the project's own Preconditions is imported
        // under the same simple name. This check rejects only null.
        this.scope = com.google.common.base.Preconditions.checkNotNull(scope);
    }

    @Override
    protected Type getResponseType() {
        // Reports the single element class. The list type used for the actual parsing is built
        // separately in tryParseResponse.
        return UserPermissions.class;
    }

    @Override
    protected UserPermissionsResponse tryParseResponse(String response) {
        // The anonymous TypeToken subclass captures the generic List<UserPermissions>, which a
        // class literal cannot express. This way Gson fills the list with UserPermissions objects.
        Type listType = new TypeToken<List<UserPermissions>>() {
        }.getType();
        List<UserPermissions> userPermissions = gson.fromJson(response, listType);

        return new UserPermissionsResponse(userPermissions);
    }

    @Override
    protected UserPermissions transform(UserPermissionsResponse response) {
        List<UserPermissions> userPermissions = response.getUserPermissions();
        // A null or empty list maps to a null result, so callers must handle null. With several
        // entries, only the first is kept.
        if (userPermissions != null && !userPermissions.isEmpty()) {
            return userPermissions.get(0);
        } else {
            return null;
        }
    }

    @Override
    protected String getBaseUrl() {
        // Example: wikiId "147", scope value S and userId "42" give
        // "permissions/wiki/147/scope/S/bulkUsers?uid=42". The uid query is joined by string
        // concatenation, not through a param call.
        return getUrlBuilder(
                BaseRequest.Service.USER_PERMISSIONS,
                "permissions/wiki/" + wikiId + "/scope/" + scope.getScope() + "/bulkUsers?uid=" + userId
        ).build();
    }

    @Override
    protected UserPermissionsRequest self() {
        return this;
    }
}
