/*
 * Wraps one string that Gson writes under the JSON key value; REPORT_TRUE_VALUE is the constant
 * "1" for it.
 */
package com.cydanix.api.model.discussion;

import com.google.gson.annotations.SerializedName;

public class Report {

    public static final String REPORT_TRUE_VALUE = "1";

    @SerializedName("value")
    private final String value;

    public Report(String value) {
        this.value = value;
    }
}
