package com.cydanix.login;

/**
 * The WikiIdlingResource class needs to implement IdlingResource from Espresso.
 * It informs Espresso whether or not the app is currently in an idle state.
 *
 * To do this, we need to be notified whenever we do an asynchronous operation.
 */
public interface WikiIdlingResource {
	boolean isIdleNow();

	/**
	 * Marks the start of an asynchronous account operation. A later decrement marks its end.
	 */
	void increment();

	void decrement();
}
