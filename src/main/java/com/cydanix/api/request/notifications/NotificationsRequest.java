/*
 * Fetches a page of notifications from the on-site notifications service with GET and converts the
 * decoded NotificationsResponseDTO into a NotificationsResponse through a
 * NotificationsDTOTransformer. The constructor picks one of two modes: following a next-page path,
 * or building the query from site id, limit and page. getBaseUrl decides between them only by
 * whether nextPage is null.
 */
package com.cydanix.api.request.notifications;

import com.cydanix.api.request.base.BaseGsonRequest;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.api.response.notifications.NotificationsResponseDTO;
import com.cydanix.api.transformer.notifications.NotificationsDTOTransformer;

import java.lang.reflect.Type;

public class NotificationsRequest
        extends BaseGsonRequest<NotificationsRequest, NotificationsResponseDTO, NotificationsResponse> {

    private static final String KEY_LIMIT = "limit";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SITE_ID = "siteId";

    /**
     * One transformer per request instance, used only by transform.
     */
    private final NotificationsDTOTransformer transformer = new NotificationsDTOTransformer();

    /**
     * Stays null with the site/limit/page constructor, which selects the query-building branch.
     */
    private String nextPage;
    private int limit;
    private int page;
    private String siteId;

    /**
     * Here limit and page stay 0 and siteId stays null; they are unused because nextPage takes
     * priority. Passing null sends getBaseUrl to the other branch with limit 0, page 0 and a null
     * siteId.
     */
    public NotificationsRequest(final String nextPage) {
        super(HttpMethod.GET);
        this.nextPage = nextPage;
    }

    public NotificationsRequest(final String siteId, final int limit, final int page) {
        super(HttpMethod.GET);
        this.limit = limit;
        this.page = page;
        this.siteId = siteId;
    }

    @Override
    protected Type getResponseType() {
        return NotificationsResponseDTO.class;
    }

    @Override
    protected String getBaseUrl() {
        if (nextPage != null) {
            // nextPage is used verbatim as the path, so any query string it already holds passes
            // through unchanged.
            return getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, nextPage).build();
        } else {
            // Example: siteId "s1", limit 20 and page 2 give the "notifications" path with
            // limit=20, page=2 and siteId=s1 parameters.
            return getUrlBuilder(Service.ON_SITE_NOTIFICATIONS, "notifications")
                    .param(KEY_LIMIT, limit)
                    .param(KEY_PAGE, page)
                    .param(KEY_SITE_ID, siteId)
                    .build();
        }
    }

    @Override
    protected NotificationsResponse transform(final NotificationsResponseDTO dto) {
        return transformer.transform(dto);
    }

    @Override
    protected NotificationsRequest self() {
        return this;
    }
}
