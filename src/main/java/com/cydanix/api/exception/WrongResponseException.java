/*
 * Checked exception that records the response code received and the codes that were acceptable,
 * and builds its message from both each time it is asked.
 */
package com.cydanix.api.exception;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class WrongResponseException extends Exception {
    private final int code;
    private final List<Integer> expectedCodes;

    /**
     * Varargs lets callers list any number of accepted codes; with none, the message shows an
     * empty list.
     */
    public WrongResponseException(int code, int... codes) {
        this.code = code;
        this.expectedCodes = asList(codes);
    }

    private List<Integer> asList(int[] codes) {
        List<Integer> list = new ArrayList<Integer>();

        for (int v : codes) {
            list.add(v);
        }

        return list;
    }

    @Override
    public String getMessage() {
        // For example, code 404 with expected codes 200 and 201 gives "Wrong response code: 404
        // where expected codes are 200, 201 for request".
        String joinedCodes = Joiner.on(", ").join(expectedCodes);
        return "Wrong response code: " + code + " where expected codes are " +
               joinedCodes + " for request";
    }
}
