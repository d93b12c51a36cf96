/*
 * Wraps one Android Account and keeps its login data in AccountManager. The access token is stored
 * as an auth token of the "Full access" type. The user id, username, serialized profile and
 * email-notification setting are stored as user data strings. Each getter reads straight from
 * AccountManager, so values written through another WikiaAccount for the same account are seen
 * here too.
 */
package com.cydanix.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class WikiaAccount {
	private static final String KEY_USER_ID = "user_id";
	private static final String FULL_ACCESS = "Full access";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_USER_PROFILE = "user_profile";
	private static final String KEY_EMAIL_NOTIFICATIONS_ENABLED = "email_notifications_enabled";

	private final AccountManager accountManager;

	private Account account;

	WikiaAccount(final Context context, final Account account) {
		accountManager = AccountManager.get(context);
		this.account = account;
	}

	/**
	 * This is the initialization method, must be called as early as possible before the account can be used
	 *
	 * @param userId
	 * @param accessToken
	 */
	public void initAccount(final String accessToken, final String userId) {
		// getAccessToken reads this token back with peekAuthToken under the same token type, and
		// gets null until this has been called.
		accountManager.setAuthToken(account, FULL_ACCESS, accessToken);
		accountManager.setUserData(account, KEY_USER_ID, userId);
	}

	public String getUserId() {
		return accountManager.getUserData(account, KEY_USER_ID);
	}

	public String getAccessToken() {
		return accountManager.peekAuthToken(account, FULL_ACCESS);
	}

	public void setUsername(final String username) {
		accountManager.setUserData(account, KEY_USERNAME, username);
	}

	public String getUsername() {
		return accountManager.getUserData(account, KEY_USERNAME);
	}

	public void setSerializedUserProfile(String serializedUserProfile) {
		accountManager.setUserData(account, KEY_USER_PROFILE, serializedUserProfile);
	}

	public String getSerializedUserProfile() {
		return accountManager.getUserData(account, KEY_USER_PROFILE);
	}

	public boolean isEmailNotificationsEnabled() {
		final String enabled = accountManager.getUserData(account, KEY_EMAIL_NOTIFICATIONS_ENABLED);
		// An unset value means enabled; any stored string other than "true", ignoring case, gives
		// false.
		if (enabled != null) {
			return Boolean.valueOf(enabled);
		} else {
			return true;
		}
	}

	public void setEmailNotificationsEnabled(boolean isEmailNotificationsEnabled) {
		accountManager.setUserData(account, KEY_EMAIL_NOTIFICATIONS_ENABLED, Boolean.toString(isEmailNotificationsEnabled));
	}

}
