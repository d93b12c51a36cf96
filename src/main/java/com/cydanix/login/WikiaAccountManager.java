/*
 * Keeps one process-wide manager over Android's AccountManager for the account type chosen by
 * AccountHelper. It reports login state, hands out WikiaAccount wrappers, creates accounts with
 * their token and user data, and removes them on logout. Creation and removal notify the
 * registered OnAccountManagerCallback listeners. A listener added in the constructor decrements
 * the idling resource on each notification, pairing with the increments in createAccount and
 * logOut. On older platforms removal is asynchronous and is tracked by the isLoggingOut flag.
 */
package com.cydanix.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Build;

import com.cydanix.api.account.WikiaAccountProvider;
import com.cydanix.login.exception.UserNotLoggedInException;
import com.cydanix.tracker.logger.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WikiaAccountManager implements WikiaAccountProvider {

	private static WikiaAccountManager instance;

	private final Context context;
	private final AccountManager accountManager;
	/**
	 * Notified in registration order; the first entry is the idling-resource listener added by the
	 * constructor.
	 */
	private List<OnAccountManagerCallback> accountManagerCallbacks = new ArrayList<>();
	/**
	 * True only while an asynchronous removal, started on platforms before LOLLIPOP_MR1, is
	 * pending; the removal callback resets it.
	 */
	private boolean isLoggingOut = false;

	@NotNull
	private WikiIdlingResource idlingResource = new DummyWikiIdlingResource();

	private static final String TAG = "WikiaAccountManager";

	private WikiaAccountManager(final Context context) {
		this.context = context;
		accountManager = AccountManager.get(context);
		addAccountManagerCallback(new OnAccountManagerCallback() {
			@Override
			public void onAccountRemoved(final Account account, final boolean isSuccessful) {
				idlingResource.decrement();
			}

			@Override
			public void onAccountCreated() {
				idlingResource.decrement();
			}
		});
	}

	public static synchronized WikiaAccountManager get(final Context context) {
		if (instance == null) {
			instance = new WikiaAccountManager(context.getApplicationContext());
		}
		return instance;
	}

	public void addAccountManagerCallback(final OnAccountManagerCallback callback) {
		if (callback != null) {
			accountManagerCallbacks.add(callback);
		}
	}

	public void addOnAccountsUpdateListener(final OnAccountsUpdateListener listener) {
		// With a null handler and updateImmediately true, the listener gets updates on the main
		// thread and is also called once right away with the current accounts.
		accountManager.addOnAccountsUpdatedListener(listener, null, true);
	}

	public void removeOnAccountsUpdateListener(final OnAccountsUpdateListener listener) {
		accountManager.removeOnAccountsUpdatedListener(listener);
	}

	public void removeAccountManagerCallback(final OnAccountManagerCallback callback) {
		if (callback != null) {
			accountManagerCallbacks.remove(callback);
		}
	}

	@Override
	public boolean isLoggedIn() {
		return accountManager.getAccountsByType(AccountHelper.getAccountType()).length > 0;
	}

	public WikiaAccount getAccount() throws UserNotLoggedInException {
		final Account[] accountsByType = accountManager.getAccountsByType(AccountHelper.getAccountType());
		// When several accounts of the type exist, the first one AccountManager returns is used.
		if (accountsByType.length == 0) {
			throw new UserNotLoggedInException();
		}
		return new WikiaAccount(context, accountsByType[0]);
	}

	public WikiaAccount getAccountForLoggedUser() {
		try {
			return getAccount();
		} catch (UserNotLoggedInException e) {
			// Turns the checked exception into an unchecked one, for callers that have already
			// checked isLoggedIn.
			throw new IllegalStateException("User should be logged in to get account", e);
		}
	}

	@Override
	@Nullable
	public String getLoggedInUserId() {
		if (isLoggedIn()) {
			return getAccountForLoggedUser().getUserId();
		} else {
			return null;
		}
	}

	public void logOut() {
		idlingResource.increment();
		final Account[] accounts = accountManager.getAccountsByType(AccountHelper.getAccountType());
		for (Account account : accounts) {
			removeAccountCompat(account);
		}
	}

	private void removeAccountCompat(final Account account) {
		// Explicit removal is synchronous, so listeners hear its result at once. Older versions
		// only request removal and learn the outcome in the callback from getCallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			final boolean accountRemoved = accountManager.removeAccountExplicitly(account);
			onAccountRemoved(account, accountRemoved);
		} else {
			accountManager.removeAccount(account, getCallback(account), null);
			isLoggingOut = true;
		}
	}

	private AccountManagerCallback<Boolean> getCallback(final Account account) {
		return new AccountManagerCallback<Boolean>() {
			@Override
			public void run(AccountManagerFuture<Boolean> future) {
				// A canceled, failed or authenticator-error result counts as not removed. The
				// logging-out flag is cleared even when the future is not done.
				if (future.isDone()) {
					boolean isAccountRemoved;
					try {
						isAccountRemoved = future.getResult();
					} catch (OperationCanceledException | IOException | AuthenticatorException e) {
						isAccountRemoved = false;
					}
					onAccountRemoved(account, isAccountRemoved);
				}
				isLoggingOut = false;
			}
		};
	}

	public boolean createAccount(final String userId, final String username, final String accessToken, final OnAccountManagerCallback callback) {
		idlingResource.increment();
		final Account account;
		try {
			// Reuses an existing account with the same name, or else adds a new one. On a
			// SecurityException the increment is undone so the idling count stays balanced.
			account = AccountHelper.getAccountForUsername(accountManager, username);
		} catch (SecurityException e) {
			ErrorLogger.get().log(TAG, "Create account exception", e);
			idlingResource.decrement();
			return false;
		}

		final WikiaAccount wikiaAccount = new WikiaAccount(context, account);
		wikiaAccount.initAccount(accessToken, userId);
		wikiaAccount.setUsername(username);
		// The caller's callback is registered for this one notification only: it hears of the
		// creation along with the standing listeners and is then dropped. A null callback is
		// ignored by both add and remove.
		addAccountManagerCallback(callback);
		onAccountCreated();
		removeAccountManagerCallback(callback);
		return true;
	}

	private void onAccountCreated() {
		for (final OnAccountManagerCallback callback : accountManagerCallbacks) {
			// Each listener runs in its own try block, so a throwing listener is logged and the
			// rest are still notified.
			try {
				callback.onAccountCreated();
			} catch (Exception e) {
				ErrorLogger.get().log(TAG, "Unable to complete onAccountCreated", e);
			}
		}
	}

	private void onAccountRemoved(final Account account, final boolean isAccountRemoved) {
		for (final OnAccountManagerCallback callback : accountManagerCallbacks) {
			try {
				callback.onAccountRemoved(account, isAccountRemoved);
			} catch (Exception e) {
				ErrorLogger.get().log(TAG, "Unable to complete onAccountRemoved", e);
			}
		}
	}

	public boolean isLoggingOut() {
		return isLoggingOut;
	}

	/**
	 * AccountManager is not blocking request for add/remove account.
	 * The idling resource is incremented when actions on account are made
	 * and decremented when they complete.
	 *
	 * @param idlingResource object to notify about account operations; null restores the dummy implementation.
	 */
	public void setIdlingResource(@Nullable final WikiIdlingResource idlingResource) {
		if (idlingResource != null) {
			this.idlingResource = idlingResource;
		} else {
			this.idlingResource = new DummyWikiIdlingResource();
		}
	}

	public interface OnAccountManagerCallback {

		void onAccountCreated();

		void onAccountRemoved(Account account, boolean isSuccessful);

	}

}
