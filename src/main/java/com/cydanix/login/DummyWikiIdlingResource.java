package com.cydanix.login;

/**
 * Dummy implementation of WikiIdlingResource returning always idle value
 */
public class DummyWikiIdlingResource implements WikiIdlingResource {
	@Override
	public boolean isIdleNow() {
		// Always idle, so calls to increment and decrement have no effect.
		return true;
	}

	@Override
	public void increment() {
		//empty
	}

	@Override
	public void decrement() {
		//empty
	}
}
