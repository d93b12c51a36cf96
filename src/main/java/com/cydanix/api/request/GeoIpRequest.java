/*
 * Sends a parameterless GET to the geoip path of the mobile app service, whose host comes from the
 * parent's getUrlBuilder, and parses the reply into GeoIp.
 */
package com.cydanix.api.request;

import com.cydanix.api.model.GeoIp;
import com.cydanix.api.request.base.SimpleGsonRequest;

import java.lang.reflect.Type;

public class GeoIpRequest extends SimpleGsonRequest<GeoIpRequest, GeoIp> {

    public GeoIpRequest() {
        super(HttpMethod.GET);
    }

    @Override
    protected Type getResponseType() {
        return GeoIp.class;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.MOBILE_FANDOM_APP, "/geoip").build();
    }

    @Override
    protected GeoIpRequest self() {
        return this;
    }
}
