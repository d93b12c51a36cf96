/*
 * Registers a new user from Facebook data by POSTing the user's fields as a form to the
 * registration service, with the Facebook token in the URL query. The reply is parsed into
 * AuthSession.
 */
package com.cydanix.api.request;

import com.cydanix.api.UrlBuilder;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.FbUser;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FbPostUsersRequest extends SimpleGsonRequest<FbPostUsersRequest, AuthSession> {

    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_BIRTHDATE = "birthdate";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MARKETING = "marketingallowed";
    private static final String KEY_LANG_CODE = "langCode";
    private static final String KEY_WIKI_ID = "registrationWikiaId";

    private final FbUser user;
    private final String wikiId;

    public FbPostUsersRequest(FbUser user, String wikiId) {
        super(HttpMethod.POST);

        this.user = user;
        this.wikiId = wikiId;
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }

    @Override
    protected RequestBody createRequestBody() {
        // Each FbUser getter supplies one form field. The marketing flag is sent as "1" or "0"
        // rather than as a boolean, and wikiId is sent as registrationWikiaId.
        return new FormBody.Builder()
                .add(KEY_USERNAME, user.getUsername())
                .add(KEY_PASSWORD, user.getPassword())
                .add(KEY_BIRTHDATE, user.getBirthdate())
                .add(KEY_EMAIL, user.getEmail())
                .add(KEY_MARKETING, user.hasMarketingAllowed() ? "1" : "0")
                .add(KEY_LANG_CODE, user.getLangCode())
                .add(KEY_WIKI_ID, wikiId)
                .build();
    }

    @Override
    protected String getBaseUrl() {
        // The token is appended to the path string as a query parameter rather than through
        // addParam, so it becomes part of the base URL itself.
        UrlBuilder urlBuilder = getUrlBuilder(
                Service.USER_REGISTRATION,
                "/facebook/users?access_token=" + user.getToken());

        return urlBuilder.build();
    }

    @Override
    protected FbPostUsersRequest self() {
        return this;
    }
}
