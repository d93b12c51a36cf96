package com.cydanix.api.response;

/**
 * Response of a request, with the HTTP status code it came with.
 */
public class BaseResponse {
    private int statusCode;

    /**
     * statusCode starts at 0, and isSuccess reports that as a failure until setStatusCode is
     * called.
     */
    public BaseResponse() {
    }

    public BaseResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return true for a 2xx status code
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
