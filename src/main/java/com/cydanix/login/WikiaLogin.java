/*
 * Holds a process-wide debug flag, off by default and only ever switched on, which AccountHelper
 * reads to pick the debug account type.
 */
package com.cydanix.login;

public class WikiaLogin {
	private static WikiaLogin mWikiaLogin;
	private boolean mDebugMode;

	private WikiaLogin() {
		mDebugMode = false;
	}

	public synchronized static WikiaLogin get() {
		if (mWikiaLogin == null) {
			mWikiaLogin = new WikiaLogin();
		}
		return mWikiaLogin;
	}

	public WikiaLogin setDebugMode() {
		mDebugMode = true;
		return this;
	}

	public boolean isDebugMode() {
		return mDebugMode;
	}
}
