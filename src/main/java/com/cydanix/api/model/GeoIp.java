/*
 * Geo-IP lookup response giving a country code, a continent code and the isEea flag.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseResponse;

public class GeoIp extends BaseResponse {
    /**
     * Each SerializedName repeats the camel-case key, fixing the JSON names whatever the Gson
     * field naming strategy does.
     */
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("continentCode")
    private String continentCode;
    @SerializedName("isEea")
    private boolean isEea;

    public GeoIp(String countryCode, String continentCode, boolean isEea) {
        this.countryCode = countryCode;
        this.continentCode = continentCode;
        this.isEea = isEea;
    }


    public boolean isEea() {
        return isEea;
    }


    public String getCountryCode() {
        return countryCode;
    }


    public String getContinentCode() {
        return continentCode;
    }
}
