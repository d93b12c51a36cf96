/*
 * Null checks that tell whether a presenter's view, or its view and listener, are missing; a null
 * in any argument counts as unregistered.
 */
package com.cydanix.library.utils;

import org.jetbrains.annotations.Contract;

public class PresenterUtils {

    private PresenterUtils() {
    }

    @Contract("null  -> true")
    public static boolean isUnregistered(Object view) {
        return view == null;
    }

    @Contract("null , _ -> true ; _ , null -> true")
    public static boolean isUnregistered(Object view, Object listener) {
        return view == null || listener == null;
    }
}
