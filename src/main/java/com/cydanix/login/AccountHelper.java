package com.cydanix.login;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * Maps usernames to Android accounts of one account type, which depends on the debug flag at the
 * time of each call.
 */
public class AccountHelper {
	private static final String ACCOUNT_TYPE = "com.cydanix";
	private static final String ACCOUNT_TYPE_DEBUG = "com.cydanix.debug";

	private AccountHelper() {
	}

	/**
	 * If you already have an account with for this username - it will be returned
	 * If you don't - a new account will be created
	 *
	 * @param accountManager
	 * @param username
	 * @return Returns Wikia account associated with username
	 */
	public static Account getAccountForUsername(final AccountManager accountManager, final String username) {
		for (Account account : accountManager.getAccountsByType(getAccountType())) {
			if (account.name.equals(username)) {
				return account;
			}
		}
		// Names are matched with equals, so a name differing only in case gets a new account. A
		// new account has an empty password and no user data.
		final Account account = new Account(username, getAccountType());
		accountManager.addAccountExplicitly(account, "", null);
		return account;
	}

	public static String getAccountType() {
		String accountType;
		// Read on every call, so turning on debug mode later hides accounts of the release type.
		if (WikiaLogin.get().isDebugMode()) {
			accountType = ACCOUNT_TYPE_DEBUG;
		} else {
			accountType = ACCOUNT_TYPE;
		}
		return accountType;
	}
}
