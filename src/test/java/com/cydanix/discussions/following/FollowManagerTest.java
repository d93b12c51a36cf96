/*
 * Checks FollowManager against canned HTTP answers. Following sends a PUT and unfollowing a DELETE
 * to a url built from the follower id, the item type and the thread id. Each success flips
 * isFollowed and tells the registered listeners. A 401 leaves the state unchanged and calls the
 * unauthorized callback instead.
 */
package com.cydanix.discussions.following;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.CannedAnswers;
import com.cydanix.discussions.TestPosts;
import com.cydanix.discussions.helper.PostStateChangedNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FollowManagerTest {
    private final CannedAnswers server = new CannedAnswers();
    /**
     * A proxy that answers every SchedulerProvider method with the immediate scheduler. Requests
     * and their results therefore run on the test thread, and state can be asserted right after
     * each call.
     */
    private final SchedulerProvider immediate = (SchedulerProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{SchedulerProvider.class}, (proxy, method, args) -> Schedulers.immediate());
    private final FollowManager manager = new FollowManager(
            new DiscussionFollowRequester("1", "discussion-thread", immediate), PostStateChangedNotifier.get());
    private final Thread thread = TestPosts.thread(0);
    private final List<String> events = new ArrayList<>();

    @Test
    public void followAndUnfollowChangeStateAndTellListeners() {
        server.answer(200, "{}").answer(200, "{}");
        manager.registerFollowStateChangedListener(() -> events.add("changed"));

        manager.follow(thread, null, (t, follow) -> events.add("unauthorized"), false);
        assertTrue(manager.isFollowed(thread));
        // The follower "1" and the type "discussion-thread" come from the requester; the item is
        // the thread id "5".
        assertEquals("https://services.cydanix.com/following/followers/1/type/discussion-thread/items/5", server.url(0));
        assertEquals("PUT", server.sent.get(0).method());

        manager.unfollow(thread, null, null, false);
        assertFalse(manager.isFollowed(thread));
        assertEquals("DELETE", server.sent.get(1).method());
        // Two successes give one listener call each, and the unauthorized callback never ran.
        assertEquals("[changed, changed]", events.toString());
    }

    @Test
    public void unauthorizedFollowKeepsStateAndAsksForLogin() {
        server.answer(401, "{}");
        // The callback gets the thread and true, the direction of the change that failed.
        manager.follow(thread, null, (t, follow) -> events.add("unauthorized " + t.getThreadId() + " " + follow), false);

        assertFalse(manager.isFollowed(thread));
        assertFalse(manager.hasFollowingStateChanged());
        assertEquals("[unauthorized 5 true]", events.toString());
    }
}
