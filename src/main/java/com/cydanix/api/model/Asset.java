/*
 * Response model carrying a styles string and a list of scripts.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

public class Asset extends BaseResponse {
    @SerializedName("styles")
    private String style;
    private List<String> scripts;


    public String getStyle() {
        return style;
    }


    public List<String> getScripts() {
        return scripts;
    }


    /**
     * True only when styles is non-empty and at least one script exists; a style with an empty or
     * missing script list gives false.
     */
    public boolean hasData() {
        return !Strings.isNullOrEmpty(style) && scripts != null && !scripts.isEmpty();
    }
}
