/*
 * Holds username, password, email, birthdate, marketing consent and an access token serialized
 * under fb_access_token; the language code is the only field set after construction.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

public class FbUser {
    private final String mUsername;
    private final String mPassword;
    private final String mEmail;
    private final String mBirthdate;
    /**
     * Not final and not in the constructor, so it stays null until setLangCode is called.
     */
    private String mLangCode;
    /**
     * This explicit name takes precedence over the Gson field naming strategy, unlike the other
     * m-prefixed fields.
     */
    @SerializedName("fb_access_token")
    private String mToken;
    private final boolean mMarketingAllowed;


    public FbUser(String username, String password, String email, String birthdate, String token,
            boolean marketingAllowed) {
        mUsername = username;
        mPassword = password;
        mEmail = email;
        mBirthdate = birthdate;
        mToken = token;
        mMarketingAllowed = marketingAllowed;
    }


    public void setLangCode(String langCode) {
        mLangCode = langCode;
    }


    public String getUsername() {
        return mUsername;
    }


    public String getPassword() {
        return mPassword;
    }


    public String getEmail() {
        return mEmail;
    }


    public String getBirthdate() {
        return mBirthdate;
    }


    public String getLangCode() {
        return mLangCode;
    }


    public String getToken() {
        return mToken;
    }


    public boolean hasMarketingAllowed() {
        return mMarketingAllowed;
    }
}
