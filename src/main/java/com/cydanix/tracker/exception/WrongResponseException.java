/*
 * Reports an HTTP status that differs from the expected one and keeps the URL and both codes. The
 * message is built on each getMessage() call; for example, 500 against an expected 202 reads
 * "Wrong response code: 500 where expected is 202 for request: " followed by the URL.
 */
package com.cydanix.tracker.exception;

public class WrongResponseException extends Exception {

    private final String mUrl;
    private final int mCode;
    private final int mExpectedCode;

    public WrongResponseException(String url, int code, int expectedCode) {
        mUrl = url;
        mCode = code;
        mExpectedCode = expectedCode;
    }

    @Override
    public String getMessage() {
        return "Wrong response code: " + mCode + " where expected is " + mExpectedCode + " for request: " + mUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getCode() {
        return mCode;
    }

    public int getExpectedCode() {
        return mExpectedCode;
    }
}
