/*
 * Login response holding the access token, user id, block details, and the bits and challenge
 * values, each filled from JSON by its key.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseLoginResponse;

/**
 * <p>
 * This model object represent case when authorization was success for this account
 * </p>
 */
public class AuthSession extends BaseLoginResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("blocked")
    private BlockedInfo blockedInfo;
    private int bits;
    private String challenge;


    /**
     * @return access token
     */
    public String getAccessToken() {
        return accessToken;
    }


    /**
     * Tests only for null, so an empty token string still counts as present.
     */
    public boolean hasAccessToken() {
        return accessToken != null;
    }


    public String getUserId() {
        return userId;
    }


    public BlockedInfo getBlockedInfo() {
        return blockedInfo;
    }


    public int getBits() {
        return bits;
    }


    public String getChallenge() {
        return challenge;
    }
}
