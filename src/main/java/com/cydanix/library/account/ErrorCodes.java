/*
 * Turns the error descriptions found in a LoginError into string resource ids, and builds the
 * fallback error used when a request gives none. getErrorDescription picks which error of a list
 * to show, and getLocalizedErrorId maps it to a message, with 0 meaning no mapping. The two
 * social-token codes have no message and are only tested by their predicates.
 */
package com.cydanix.library.account;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.model.LoginError;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.R;

import java.util.List;
import java.util.Map;

/**
 * The error descriptions that the auth and user-registration services answer, and their messages.
 */
public final class ErrorCodes {

    /**
     * The field of errors that are not tied to one input, such as the default login error.
     */
    public static final String FIELD_GENERAL = "general";

    public static final String UNEXPECTED_SERVER_ERROR = "unexpected_server_error";
    public static final String UNABLE_TO_REACH_SERVER = "unable_to_reach_server";
    public static final String INVALID_CREDENTIALS = "invalid_credentials";
    public static final String USERNAME_EXISTS = "username_exists";
    public static final String USERNAME_BLOCKED = "username_blocked";
    public static final String USERNAME_EMPTY = "username_empty";
    public static final String USERNAME_TOO_LONG = "username_too_long";
    public static final String USERNAME_INVALID_CHARACTERS = "username_contains_invalid_characters";
    public static final String EMAIL_INVALID = "email_invalid";
    public static final String EMAIL_BLOCKED = "email_blocked";
    public static final String PASSWORD_EQUAL_NAME = "password_equal_name";
    public static final String PASSWORD_TOO_SHORT = "password_too_short";
    public static final String PASSWORD_TOO_LONG = "password_too_long";
    public static final String BIRTHDATE_BELOW_MIN_AGE = "birthdate_below_min_age";
    /**
     * These two codes are not in the message map, so getLocalizedErrorId returns 0 for them.
     */
    public static final String FACEBOOK_TOKEN_INVALID = "facebook_token_invalid";
    public static final String GOOGLE_ID_TOKEN_INVALID = "google_id_token_invalid";

    /**
     * Guava's builder throws on duplicate keys, but several keys may share a message: both
     * password-length codes map to invalid_password, and USERNAME_EMPTY maps to invalid_username.
     */
    private static final Map<String, Integer> LOCALIZED_ERRORS = ImmutableMap.<String, Integer>builder()
            .put(UNEXPECTED_SERVER_ERROR, R.string.unexpected_server_error)
            .put(UNABLE_TO_REACH_SERVER, R.string.unable_to_reach_server)
            .put(INVALID_CREDENTIALS, R.string.invalid_credentials)
            .put(USERNAME_EXISTS, R.string.username_exists)
            .put(USERNAME_BLOCKED, R.string.username_blocked)
            .put(USERNAME_EMPTY, R.string.invalid_username)
            .put(USERNAME_TOO_LONG, R.string.username_too_long)
            .put(USERNAME_INVALID_CHARACTERS, R.string.username_illegal_characters)
            .put(EMAIL_INVALID, R.string.email_invalid)
            .put(EMAIL_BLOCKED, R.string.email_blocked)
            .put(PASSWORD_EQUAL_NAME, R.string.password_equal_name)
            .put(PASSWORD_TOO_SHORT, R.string.invalid_password)
            .put(PASSWORD_TOO_LONG, R.string.invalid_password)
            .put(BIRTHDATE_BELOW_MIN_AGE, R.string.birthdate_below_min_age)
            .build();

    /**
     * Only static members, so instances are not allowed.
     */
    private ErrorCodes() {
    }

    /**
     * @return the message of an error description, or 0 when the description is not known
     */
    @StringRes
    public static int getLocalizedErrorId(@Nullable String errorDescription) {
        // A null or unknown description gives 0, for example facebook_token_invalid. Android never
        // uses 0 as a resource id, so callers must check for it before calling getString.
        Integer resId = errorDescription == null ? null : LOCALIZED_ERRORS.get(errorDescription);
        return resId != null ? resId : 0;
    }

    /**
     * @return the description of the last error of the list (the one shown), or null for none
     */
    @Nullable
    public static String getErrorDescription(List<LoginError> errors) {
        // For errors [a, b] this returns b's description, and an empty list gives null.
        return errors.isEmpty() ? null : errors.get(errors.size() - 1).getDescription();
    }

    public static boolean isFbInvalidTokenError(LoginError error) {
        // Calling equals on the constant means a null description gives false instead of throwing.
        return FACEBOOK_TOKEN_INVALID.equals(error.getDescription());
    }

    public static boolean isGoogleInvalidIdTokenError(LoginError error) {
        return GOOGLE_ID_TOKEN_INVALID.equals(error.getDescription());
    }

    /**
     * The error given when a request brought no error of its own.
     */
    public static LoginError getDefaultLoginError(Context context) {
        // When the device is connected this gives unexpected_server_error, and offline it gives
        // unable_to_reach_server. Both codes have a message in the map.
        return new LoginError(FIELD_GENERAL, NetworkUtils.isNetworkConnected(context)
                ? UNEXPECTED_SERVER_ERROR
                : UNABLE_TO_REACH_SERVER);
    }
}
