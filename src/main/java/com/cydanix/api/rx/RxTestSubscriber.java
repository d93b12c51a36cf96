/*
 * TestSubscriber whose value assertions first check that no error arrived, so an unexpected
 * onError is reported as itself rather than as a wrong value count. Its list assertion compares
 * item by item and appends both full lists to every failure.
 */
package com.cydanix.api.rx;

import java.util.List;

import rx.observers.TestSubscriber;

public class RxTestSubscriber<T> extends TestSubscriber<T> {

	@Override
	public void assertValue(T expectedValue) {
		assertNoErrors();
		super.assertValue( expectedValue );
	}
	@Override
	public void assertValues(T... expectedValues) {
		assertNoErrors();
		super.assertValues( expectedValues );
	}
	@Override
	public void assertNoValues() {
		assertNoErrors();
		super.assertNoValues();
	}
	@Override
	public void assertValueCount(int expectedCount) {
		assertNoErrors();
		super.assertValueCount( expectedCount );
	}

	/**
	 * Assert a list of onNext values are received.
	 *
	 * @param values
	 *            the collection of values expected to be received by this
	 */
	@Override
	public void assertReceivedOnNext(List<T> values) {
		List<T> actual = getOnNextEvents();
		// Sizes are compared first, so the index loop below never reads past the actual list.
		if (actual.size() != values.size()) {
			throw new AssertionError("Number of items does not match. Provided: " + values.size() + "  Actual: " + actual.size() + "\n\n"
					+ getListContentSumUp(values, actual));
		}

		for (int i = 0; i < values.size(); i++) {
			T expected = values.get(i);
			T actualItem = actual.get(i);
			// A null expectation is checked by reference, which avoids calling equals on null.
			if (expected == null) {
				if (actualItem != null) {
					throw new AssertionError("Value at index: " + i + " expected to be [null] but was: [" + actualItem + "]\n\n"
							+ getListContentSumUp(values, actual));
				}

			} else if (!expected.equals(actualItem)) {
				// Class names tell apart values that print alike, as in expected [1] (Integer) but
				// was: [1] (String).
				throw new AssertionError("Value at index: " + i + " expected to be [" + expected + "] (" + expected.getClass().getSimpleName()
						+ ") but was: [" + actualItem + "] (" + (actualItem != null ? actualItem.getClass().getSimpleName() : "null")
						+ ")\n\n" + getListContentSumUp(values, actual));
			}
		}
	}

	private String getListContentSumUp(List<T> values, List<T> actual) {
		return "Not true that <" + actual + "> is equals to <" + values + ">";
	}
}
