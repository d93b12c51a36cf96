/*
 * Builds the intents for the login flow: a login request that carries the login action and is
 * limited to the caller's own package, and a result intent. Both may carry a bundle under one
 * extra key, which getLoginBundle reads back.
 */
package com.cydanix.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WikiaLoginIntent {
	public static final String ACTION_WIKIA_LOGIN = "com.cydanix.login.ACTION_WIKIA_LOGIN";
	private static final String EXTRA_LOGIN_BUNDLE = "com.cydanix.login.EXTRA_LOGIN_BUNDLE";

	private WikiaLoginIntent() {
	}

	public static Bundle getLoginBundle(final Intent intent) {
		Bundle bundle;
		// A null intent, or one without the extra, yields a new empty Bundle rather than null.
		if (intent == null || !intent.hasExtra(EXTRA_LOGIN_BUNDLE)) {
			bundle = new Bundle();
		} else {
			bundle = intent.getBundleExtra(EXTRA_LOGIN_BUNDLE);
		}
		return bundle;
	}

	public static Intent getLoginResultIntent(final Bundle bundle) {
		final Intent intent = new Intent();
		intent.putExtra(EXTRA_LOGIN_BUNDLE, bundle);
		return intent;
	}

	public static Intent getLoginIntent(final Context context) {
		return getLoginIntent(context, null);
	}

	public static Intent getLoginIntent(final Context context, final Bundle bundle) {
		final Intent intent = new Intent(WikiaLoginIntent.ACTION_WIKIA_LOGIN);
		intent.setPackage(context.getPackageName());
		if (bundle != null) {
			intent.putExtra(EXTRA_LOGIN_BUNDLE, bundle);
		}
		return intent;
	}
}
