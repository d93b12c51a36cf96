/*
 * Runs real request classes through call() while the interceptor records the outgoing Request in
 * sent and returns the response itself, so nothing reaches the network. Each test checks the URL
 * and headers that were built, then the objects parsed from the body set by answer(). The client
 * lives in the app-wide OkHttpClientSingleton, so the client already there is saved before the
 * first test and put back after the last.
 */
package com.cydanix.api.request;

import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.request.discussion.CategoryListRequest;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.request.notifications.NotificationsRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.SearchListResponse;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Requests run their whole call() against a client that answers with a canned status and body.
 */
public class RequestParsingTest {
    /**
     * Client found in the singleton before this class ran, or null if it had not been initialised.
     */
    private static OkHttpClient appClient;
    /**
     * Status and body for the next response. answer() sets them, and the interceptor reads them
     * only when call() runs.
     */
    private int code;
    private String body;
    /**
     * Last request seen by the interceptor, used to check its URL and headers.
     */
    private Request sent;

    @BeforeClass
    public static void keepAppClient() {
        try {
            appClient = OkHttpClientSingleton.get();
        } catch (IllegalStateException notInitialized) {
            appClient = null;
        }
    }

    @AfterClass
    public static void restoreAppClient() {
        if (appClient != null) {
            OkHttpClientSingleton.init(appClient);
        }
    }

    @Before
    public void setUp() {
        // A fixed token lets the Cookie header be asserted as access_token=t0k.
        AccessTokenFactory.setOnGenerateAccessTokenListener(() -> "t0k");
        // Each test gets a fresh client. The interceptor builds its response without calling
        // chain.proceed().
        OkHttpClientSingleton.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            // OkHttp's Response.Builder needs request, protocol, code and message before build();
            // the message text does not matter here.
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(code).message("-")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());
    }

    @Test
    public void categoriesFromEmbeddedForums() throws Exception {
        answer(200, "{\"_embedded\":{\"doc:forum\":[{\"id\":\"11\",\"name\":\"General\"},{\"id\":\"12\",\"name\":\"Lore\"}]}}");
        List<Category> categories = new CategoryListRequest("77").call();

        // The forums come from _embedded.doc:forum and are compared with Category objects built
        // from the same id and name.
        assertEquals("https://services.cydanix.com/discussion/77/forums", sent.url().toString());
        assertEquals("access_token=t0k", sent.header("Cookie"));
        assertEquals(Arrays.asList(new Category("11", "General"), new Category("12", "Lore")), categories);
    }

    @Test
    public void threadsWithCreatorCategoryUserDataAndNextLink() throws Exception {
        answer(200, "{\"_embedded\":{\"threads\":[{\"id\":\"5\",\"siteId\":\"77\",\"firstPostId\":\"50\","
                + "\"forumId\":\"11\",\"forumName\":\"General\",\"title\":\"Hi\",\"postCount\":3,"
                + "\"creationDate\":{\"epochSecond\":1587981600},\"createdBy\":{\"id\":\"9\",\"name\":\"Ann\","
                + "\"badgePermission\":\"badge:sysop\"},\"_embedded\":{\"userData\":{\"permissions\":[\"canEdit\"]}}}]},"
                + "\"_links\":{\"next\":[{\"href\":\"/77/threads?page=1\"}]}}");
        // The single forum id becomes a forumId query parameter on the site's threads path.
        ThreadListResponse response = ThreadListRequest.create("77", Collections.singletonList("11")).call();

        assertEquals("https://services.cydanix.com/discussion/77/threads?forumId=11", sent.url().toString());
        // The next link is the href inside the _links.next array.
        assertEquals("/77/threads?page=1", response.getNextLink());
        Thread thread = response.getThreadList().get(0);
        // The category is assembled from the thread's forumId and forumName fields.
        assertEquals(new Category("11", "General"), thread.getCategory());
        assertEquals(3, thread.getPostCount());
        assertEquals(1587981600L, thread.getCreationDate());
        // A badgePermission of badge:sysop maps to the ADMIN badge.
        assertEquals(PostCreator.Badge.ADMIN, thread.getCreator().getBadge());
        // canEdit comes from the permissions list nested under the thread's own
        // _embedded.userData.
        assertTrue(thread.getPermissions().canEdit());
    }

    @Test
    public void failedThreadListKeepsOnlyStatusCode() throws Exception {
        answer(500, "{}");
        // The next-page link is relative and is appended to the discussion service base, giving
        // the URL below.
        ThreadListResponse response = ThreadListRequest.createForNextPage("/77/threads?page=1").call();

        assertEquals("https://services.cydanix.com/discussion/77/threads?page=1", sent.url().toString());
        // On a 500 the body is not parsed; the response carries only the status code and a null
        // thread list.
        assertEquals(500, response.getStatusCode());
        assertFalse(response.isSuccess());
        assertNull(response.getThreadList());
    }

    @Test
    public void notificationsOfKnownTypesWithNextPage() throws Exception {
        // Four notifications are sent, and the one of type announcement is expected to be dropped,
        // leaving three.
        answer(200, "{\"notifications\":[" + notification("discussion-upvote", "discussion-reply")
                + "," + notification("discussion-reply", "discussion-post")
                + "," + notification("discussion-upvote", "discussion-post")
                + "," + notification("announcement", "discussion-post") + "],"
                + "\"_links\":{\"next\":\"/notifications?page=2\"}}");
        NotificationsResponse response = new NotificationsRequest("77", 20, 1).call();

        // The constructor's site id, limit and page appear as limit, page and siteId in that
        // order.
        assertEquals("https://services.cydanix.com/on-site-notifications/notifications?limit=20&page=1&siteId=77",
                sent.url().toString());
        assertEquals("/notifications?page=2", response.getNextPage());
        List<Notification> list = response.getNotifications();
        assertEquals(3, list.size());
        // Traced from notification(): discussion-upvote on a discussion-reply gives UPVOTE_REPLY,
        // discussion-reply gives REPLY, and discussion-upvote on a discussion-post gives
        // UPVOTE_POST.
        assertEquals(Notification.NotificationType.UPVOTE_REPLY, list.get(0).getNotificationType());
        assertEquals(Notification.ReferredContentType.REPLY, list.get(0).getReferredContent().getReferredContentType());
        assertEquals(Notification.NotificationType.REPLY, list.get(1).getNotificationType());
        assertEquals(Notification.NotificationType.UPVOTE_POST, list.get(2).getNotificationType());
        Notification first = list.get(0);
        assertEquals("Bob", first.getActor().getName());
        // Counts arrive as strings such as "2" and are parsed to numbers.
        assertEquals(2, first.getUniqueActorCount());
        // The +0000 timestamp of latestEvent is 1587981600 seconds, given here in milliseconds.
        assertEquals(1587981600000L, first.getDate().getTime());
        // The uri is taken from the latest event, not from refersTo.
        assertEquals("https://w.example/d/p/5/r/6", first.getUri());
        assertTrue(first.isRead());
    }

    @Test
    public void userAttributesIntoProfileOrStatusOnly() throws Exception {
        // Properties arrive as name/value pairs and are mapped onto profile fields by name; any
        // property not sent, such as the avatar, stays null.
        answer(200, "{\"_embedded\":{\"properties\":[{\"name\":\"username\",\"value\":\"Ann\"},"
                + "{\"name\":\"bio\",\"value\":\"Diver\"}]}}");
        UserProfile profile = new UserAttributesRequest("9").call().getUserProfile();
        assertEquals("https://services.cydanix.com/user-attribute/user/9", sent.url().toString());
        assertEquals("Ann", profile.getUsername());
        assertEquals("Diver", profile.getBio());
        assertNull(profile.getAvatarUrl());

        // On a 404 the same request class gives a response with the status and no profile.
        answer(404, "{}");
        UserAttributesResponse missing = new UserAttributesRequest("9").call();
        assertEquals(404, missing.getStatusCode());
        assertNull(missing.getUserProfile());
    }

    @Test
    public void searchBatchesTellWhetherMoreFollow() throws Exception {
        answer(200, "{\"items\":[{\"id\":1,\"title\":\"Reaper\"}],\"batches\":3,\"currentBatch\":2}");
        // The search goes over https to the given site domain, not to the services host.
        SearchListResponse response = new SearchListRequest("subnautica.cydanix.com", Arrays.asList(0, 14))
                .batch(2).query("reaper leviathan").call();

        // The namespaces are joined with a comma, encoded as %2C, and the space in the query
        // becomes +. Controller and method lead, as in UrlBuilder.
        assertEquals("https://subnautica.cydanix.com/wikia.php?controller=SearchApi&method=getList"
                + "&namespaces=0%2C14&batch=2&query=reaper+leviathan", sent.url().toString());
        assertEquals("Reaper", response.getItems().get(0).getTitle());
        // Batch 2 of 3 leaves more to fetch; batch 2 of 2 below does not.
        assertTrue(response.hasMore());

        answer(200, "{\"items\":[],\"batches\":2,\"currentBatch\":2}");
        assertFalse(new SearchListRequest("subnautica.cydanix.com", Arrays.asList(0)).call().hasMore());
    }

    /**
     * Only stores the values, which are used when the next call() runs.
     */
    private void answer(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * Builds one notification JSON from the given type and referred-content type. All other fields
     * are fixed, so the actor, count, date and uri assertions hold for each entry.
     */
    private static String notification(String type, String refersToType) {
        return "{\"type\":\"" + type + "\",\"community\":{\"id\":\"77\",\"name\":\"W\"},\"refersTo\":{\"uri\":"
                + "\"https://w.example/d/p/5\",\"createdBy\":\"9\",\"type\":\"" + refersToType + "\",\"title\":\"Hi\"},"
                + "\"events\":{\"total\":\"3\",\"totalUniqueActors\":\"2\",\"latestActor\":{\"id\":\"8\",\"name\":\"Bob\"},"
                + "\"latestEvent\":{\"when\":\"2020-04-27T10:00:00.000+0000\",\"uri\":\"https://w.example/d/p/5/r/6\"}},"
                + "\"read\":true}";
    }
}
