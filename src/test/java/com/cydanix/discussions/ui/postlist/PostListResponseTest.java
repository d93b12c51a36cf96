/*
 * Tests a thread-post listing request: the service URL it builds, how the thread JSON with
 * embedded posts and paging links is read, and what a failed response leaves behind. Each test
 * queues answers on the CannedAnswers server in the order its requests are made. server.url(0) is
 * then compared with the first URL requested.
 */
package com.cydanix.discussions.ui.postlist;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.request.discussion.PostListRequest;
import com.cydanix.api.response.discussion.PostListResponse;
import com.cydanix.discussions.CannedAnswers;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class PostListResponseTest {
    /**
     * Thread 5 on site 77 with firstPostId 50, three embedded posts in descending id order (53,
     * 52, 51), and one next and one previous link.
     */
    private static final String THREAD = "{\"id\":\"5\",\"siteId\":\"77\",\"firstPostId\":\"50\",\"title\":\"T\","
            + "\"createdBy\":{\"id\":\"1\",\"name\":\"Ann\"},\"forumId\":\"11\",\"forumName\":\"General\",\"postCount\":3,"
            + "\"_embedded\":{\"doc:posts\":[" + post("53") + "," + post("52") + "," + post("51") + "]},"
            + "\"_links\":{\"next\":[{\"href\":\"/77/threads/5?limit=3&page=2\"}],"
            + "\"previous\":[{\"href\":\"/77/threads/5?limit=3&page=0\"}]}}";
    private final CannedAnswers server = new CannedAnswers();

    /**
     * A minimal post on the same site and thread whose rawContent is "r" plus the id, so posts
     * differ only by id.
     */
    private static String post(String id) {
        return "{\"id\":\"" + id + "\",\"siteId\":\"77\",\"threadId\":\"5\",\"createdBy\":{\"id\":\"2\"},\"rawContent\":\"r" + id + "\"}";
    }

    @Test
    public void repliesComeOldestFirstWithBothPagingLinks() throws Exception {
        server.answer(200, THREAD);
        // limit(3) and viewableOnly(false) are appended after the fixed responseGroup=full and
        // sortDirection=descending parameters.
        PostListResponse response = new PostListRequest("77", "5").limit(3).viewableOnly(false).call();

        assertEquals("https://services.cydanix.com/discussion/77/threads/5?responseGroup=full"
                + "&sortDirection=descending&limit=3&viewableOnly=false", server.url(0));
        // The thread's post id comes from firstPostId, not from any of the embedded posts.
        assertEquals("50", response.getThread().getPostId());
        List<String> ids = new ArrayList<>();
        for (Post post : response.getReversedPostList()) {
            ids.add(post.getPostId());
        }
        // Reversing the descending list 53, 52, 51 gives the replies oldest first.
        assertEquals("[51, 52, 53]", ids.toString());
        assertEquals("/77/threads/5?limit=3&page=2", response.getNextLink());
        assertEquals("/77/threads/5?limit=3&page=0", response.getPreviousLink());
    }

    @Test
    public void pagingLinkIsCalledAsGivenAndFailureHasNoThread() throws Exception {
        // The three answers are used in call order: the paging-link request, a 404 for thread 6,
        // and a copy of THREAD whose next array is empty.
        server.answer(200, THREAD).answer(404, "{}")
                .answer(200, THREAD.replace("[{\"href\":\"/77/threads/5?limit=3&page=2\"}]", "[]"));
        // A path given on its own is appended to the discussion base URL as it stands, with no
        // parameters added.
        new PostListRequest("/77/threads/5?limit=3&page=2").call();
        PostListResponse missing = new PostListRequest("77", "6").call();
        // An empty next array yields a null next link.
        assertNull(new PostListRequest("77", "5").call().getNextLink());

        assertEquals("https://services.cydanix.com/discussion/77/threads/5?limit=3&page=2", server.url(0));
        // After the 404 the response reports failure and carries neither a thread nor a next link.
        assertFalse(missing.isSuccess());
        assertNull(missing.getThread());
        assertNull(missing.getNextLink());
    }
}
