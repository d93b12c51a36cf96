/*
 * Creates a user account by POSTing seven form fields to the "/users" path of the
 * USER_REGISTRATION service, expecting an AuthSession back. All values are final and captured once
 * in the constructor, so each attempt needs a new instance.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RegistrationRequest extends SimpleGsonRequest<RegistrationRequest, AuthSession> {

    private static final String KEY_EMAIL = "email";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_BIRTHDATE = "birthdate";
    private static final String KEY_MARKETING = "marketingallowed";
    private static final String KEY_LANG_CODE = "langCode";
    private static final String KEY_WIKI_ID = "registrationWikiaId";

    private final String email;
    private final String username;
    private final String password;
    private final String birthDate;
    /**
     * The constructor takes a primitive boolean, so this autoboxed Boolean is never null and the
     * ternary in createRequestBody cannot throw on unboxing.
     */
    private final Boolean marketingAllowed;
    private final String langCode;
    private final String wikiId;

    public RegistrationRequest(String email, String username, String password, String birthDate, boolean marketingAllowed, String langCode, String wikiId) {
        super(BaseRequest.HttpMethod.POST);
        this.email = email;
        this.username = username;
        this.password = password;
        this.birthDate = birthDate;
        this.marketingAllowed = marketingAllowed;
        this.langCode = langCode;
        this.wikiId = wikiId;
    }

    @Override
    protected RequestBody createRequestBody() {
        // Form keys differ from the field names: birthDate is sent as "birthdate",
        // marketingAllowed as "marketingallowed" and wikiId as "registrationWikiaId". The flag is
        // encoded as a digit, so marketingAllowed true sends marketingallowed=1 and false sends 0.
        return new FormBody.Builder()
                .add(KEY_EMAIL, email)
                .add(KEY_USERNAME, username)
                .add(KEY_PASSWORD, password)
                .add(KEY_BIRTHDATE, birthDate)
                .add(KEY_MARKETING, marketingAllowed ? "1" : "0")
                .add(KEY_LANG_CODE, langCode)
                .add(KEY_WIKI_ID, wikiId)
                .build();
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(BaseRequest.Service.USER_REGISTRATION, "/users").build();
    }

    @Override
    protected Type getResponseType() {
        return AuthSession.class;
    }

    @Override
    protected RegistrationRequest self() {
        return this;
    }
}
