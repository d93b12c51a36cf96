/*
 * GETs the unread notification count for one site, sending the site id as the siteId query
 * parameter, and reduces the decoded UnreadCountResponse to an UnreadCount model built from its
 * unreadCount field.
 */
package com.cydanix.api.request.notifications;

import com.cydanix.api.model.notifications.UnreadCount;
import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.notifications.UnreadCountResponse;

import java.lang.reflect.Type;

public class UnreadCountRequest extends BaseGsonRequest<UnreadCountRequest, UnreadCountResponse, UnreadCount> {

    private static final String SITE_ID = "siteId";
    private final String siteId;

    public UnreadCountRequest(final String siteId) {
        super(HttpMethod.GET);
        this.siteId = siteId;
    }

    @Override
    protected Type getResponseType() {
        return UnreadCountResponse.class;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, "notifications/unread-count")
                .param(SITE_ID, siteId)
                .build();
    }

    @Override
    protected UnreadCount transform(final UnreadCountResponse response) {
        // Only response.unreadCount is carried over; a null response would throw a
        // NullPointerException here.
        return new UnreadCount(response.unreadCount);
    }

    @Override
    protected UnreadCountRequest self() {
        return this;
    }
}
