/*
 * Checked exception thrown by WikiaAccountManager.getAccount when no account of the current type
 * exists.
 */
package com.cydanix.login.exception;

public class UserNotLoggedInException extends Exception {

	public UserNotLoggedInException() {
		super("User is not logged in to wikia account.");
	}

}
