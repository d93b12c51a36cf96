/*
 * Static helpers for Bolts tasks. They check whether a task faulted, completed with a result, or
 * failed with a ServerResponseException, rethrow a task's error unchanged, and log errors through
 * ErrorLogger. A null task counts as neither faulted nor finished. checkFragment adds a guard for
 * fragments that are no longer attached.
 */
package com.cydanix.commons.utils;

import android.support.v4.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.commons.exception.ServerResponseException;
import com.cydanix.tracker.logger.ErrorLogger;

public final class BoltsUtils {

	private BoltsUtils() {
		// utility class
	}

	/**
	 * Throws the task's original exception without wrapping, checked ones included, and does
	 * nothing for a null or non-faulted task.
	 */
	public static void rethrowExceptionIfFaulted(final Task task) {
		if (task != null && task.isFaulted()) {
			throw BoltsUtils.<RuntimeException>sneakyThrow(task.getError());
		}
	}

	@SuppressWarnings("checkstyle:superClass")
	public static boolean hasServerError(final Task task) {
		return task != null && task.isFaulted()
				&& (task.getError() instanceof ServerResponseException);
	}

	/**
	 * @return false if task has error, is not finished yet or has no result, true otherwise
	 */
	@SuppressWarnings("checkstyle:needBraces")
	public static boolean isFinished(final Task<?> task) {
		// Example: a task that completed with a null result, as any Task<Void> does, returns false
		// here.
		if (task == null) return false;
		if (task.isFaulted()) return false;
		if (task.isCompleted() && task.getResult() != null) return true;
		return false;
	}

	@SuppressWarnings("checkstyle:designforextension")
	public static void checkFragment(final Fragment fragment) {
		// Throws IllegalStateException unless the fragment is added and neither being removed nor
		// detached.
		final boolean fragmentIsAvailable = fragment.isAdded()
				&& !fragment.isRemoving()
				&& !fragment.isDetached();

		if (!fragmentIsAvailable) {
			throw new IllegalStateException(
					String.format("Fragment %s has to be added.", fragment.toString())
			);
		}
	}

	public static void logTaskError(final Task<Void> task) {
		if (task != null && task.isFaulted()) {
			final Exception exception = task.getError();
			ErrorLogger.get().log(
					"TaskError",
					"Task threw an Exception:\n" + exception.toString(),
					exception
			);
		}
	}

	// Rethrows any throwable, including checked exceptions, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
		// The cast to T is erased at runtime, so a checked throwable is thrown as it is. The
		// RuntimeException return type only lets callers write "throw".
		throw (T) throwable;
	}

	/**
	 * A Continuation that only logs: it returns null without rethrowing, so the error goes no
	 * further down the chain.
	 */
	public static class TaskErrorLogger implements Continuation<Void, Void> {
		@Override
		public Void then(final Task<Void> task) {
			logTaskError(task);
			return null;
		}
	}
}
