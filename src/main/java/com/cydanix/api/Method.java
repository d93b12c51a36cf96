/*
 * Each constant carries the API method name sent as the method query value. parse finds the
 * constant by exact, case-sensitive match on that name, so "getList" gives LIST, and any other
 * text or null throws IllegalArgumentException.
 */
package com.cydanix.api;

public enum Method {
    DETAILS("getDetails"),
    TOP("getTop"),
    LIST("getList"),
    PAGE("getPage"),
    GET_VIDEO_LIST("getVideoList"),
    RESOURCES("getResourcesUrl"),
    INDEX("index");

    private String mMethod;

    Method(String method) {
        this.mMethod = method;
    }

    @Override
    public String toString() {
        return mMethod;
    }

    public static Method parse(String methodValue) {
        for (Method method : values()) {
            if (method.toString().equals(methodValue)) {
                return method;
            }
        }

        throw new IllegalArgumentException("Unkown api method");
    }
}
