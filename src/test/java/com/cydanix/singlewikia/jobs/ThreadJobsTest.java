/*
 * Robolectric tests of the discussion reading screens: list, following, thread view, sharing and
 * profile. Each test starts from a fresh launch and prepares server data through the app's own API
 * client. start() signs out any account left in the process-wide account manager, then taps
 * through the start-up screens. as() points the client's token source at another user's login for
 * a block of requests, then restores the app's account-backed generator, so later app requests use
 * the app's own session again. Tests that add threads or replies give them nanoTime-based titles,
 * so repeated runs against the same server stay apart.
 */
package com.cydanix.singlewikia.jobs;

import android.content.Intent;

import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.model.discussion.NewPost;
import com.cydanix.api.model.discussion.NewThread;
import com.cydanix.api.request.LoginRequest;
import com.cydanix.api.request.discussion.NewPostRequest;
import com.cydanix.api.request.discussion.NewThreadRequest;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.request.following.FollowRequest;
import com.cydanix.commons.ui.WebViewActivity;
import com.cydanix.commons.ui.lightbox.LightboxActivity;
import com.cydanix.login.WikiaAccountAccessTokenGenerator;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.start.AppHost;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The discussions' reading jobs (D1, D2, D4, D8), from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobsTest {

    /**
     * Site id passed to every list, thread, post and follow request in this class.
     */
    private static final String SITE = "1234";
    /**
     * Base of thread deep links. A thread id is appended, and "/r/" plus a post id targets one
     * reply.
     */
    private static final String LINK = "https://subnautica.wikia.com/d/p/";
    /**
     * Title the scrolling loop waits for, as the thread expected at the end of the list.
     */
    private static final String OLDEST = "Welcome to the Subnautica discussions";
    private static final String NOT_FOLLOWING = "You are not following any discussions yet.";

    private static AppHost start() {
        // a fresh device: WikiaAccountManager's static instance keeps the account of an earlier test of this JVM
        WikiaAccountManager accounts = WikiaAccountManager.get(RuntimeEnvironment.getApplication());
        if (accounts.isLoggedIn()) {
            accounts.logOut();
        }
        AppHost host = new AppHost(System.out);
        host.launch();
        host.tap("Accept");
        host.tap("Let's get started");
        return host;
    }

    /** Runs requests of the app's own client as this user, then gives the client back the app's account. */
    private static <T> T as(String name, Callable<T> requests) throws Exception {
        // Logs in through the API with the shared test password. The lambda below keeps returning
        // this token.
        String token = new LoginRequest(name, "alterra").call().getAccessToken();
        // From here on, every token the client asks for belongs to this user.
        AccessTokenFactory.setOnGenerateAccessTokenListener(() -> token);
        try {
            return requests.call();
        } finally {
            AccessTokenFactory.setOnGenerateAccessTokenListener(
                    new WikiaAccountAccessTokenGenerator(RuntimeEnvironment.getApplication()));
        }
    }

    /** A thread of Marguerit (27103) in General; call within as("Marguerit", ...). */
    private static String newThread(String title) throws Exception {
        NewThread thread = new NewThread(SITE, title, "Made for a test.", "27103", null, null, null);
        // Returns the thread id the server assigned, for deep links and checks.
        return new NewThreadRequest(SITE, "3100000000000000001", thread).call().getThreadId();
    }

    /** The app's own login screens, from the connect screen: e-mail sign-in as Ryley. */
    private static void signIn(AppHost host) {
        host.tap("OK");
        // The sign-in link sits inside the connect screen's text, so it is tapped as a link rather
        // than a button.
        host.tapLink("SIGN IN");
        host.type("Username", "Ryley");
        host.type("Password", "alterra");
        host.tap("Sign in");
    }

    @Test
    public void threadListSortsFiltersPagesAndRefreshes() throws Exception {
        AppHost host = start();
        as("Marguerit", () -> {
            // Tops the site up to at least 21 threads. Starting from the current count n (read
            // with limit 100), threads are added while i ≤ 20. For example, n = 5 adds 16 threads
            // for 21 in all; n ≥ 21 adds none.
            for (int i = ThreadListRequest.create(SITE).limit(100).call().getThreadList().size(); i <= 20; i++) {
                newThread("Filler thread " + i); // more than the app's page of 20
            }
            return null;
        });
        host.tap("Discussions");
        // The guidelines link opens a web view, and back returns to the list.
        host.tapLink("community guidelines");
        assertEquals(WebViewActivity.class, host.current().getClass());
        host.back();

        // Created after the list has loaded, so it only shows up after a refresh.
        String fresh = "Fresh thread " + System.nanoTime();
        as("Marguerit", () -> newThread(fresh));
        assertFalse(host.visibleText(), host.visibleText().contains(fresh));
        // This drag on the list must reload it, because the fresh title appears only afterwards.
        host.drag("id/vp_thread_list", 400);
        assertTrue(host.visibleText(), host.visibleText().contains(fresh));

        // Filtering by category hides General threads. The second tap on Creatures clears the
        // filter for the steps below.
        host.tap("Creatures");
        assertTrue(host.visibleText(), host.visibleText().contains("in Creatures"));
        assertFalse(host.visibleText(), host.visibleText().contains("in General"));
        host.tap("Creatures");

        host.tap("Latest");
        host.tap("Trending");
        // The first thread of the API's trending list must be on screen after switching the sort.
        String top = ThreadListRequest.create(SITE).sortType(ThreadListRequest.SortType.TRENDING).call()
                .getThreadList().get(0).getContent().getTitle();
        assertTrue(host.visibleText(), host.visibleText().contains(top));

        // Scrolls at most 30 times and stops early once the oldest title is visible. Each drag
        // moves further down, so the app loads further pages.
        for (int i = 0; i < 30 && !host.visibleText().contains(OLDEST); i++) {
            host.drag("id/vp_thread_list", -1500);
        }
        assertTrue(host.visibleText(), host.visibleText().contains(OLDEST));
    }

    @Test
    public void followingShowsTheFollowedThreadsOfTheSignedInUser() throws Exception {
        AppHost host = start();
        // The signing-in user follows a thread through the API first, so the Following tab can
        // only list it once the app has that user's session.
        as("Ryley", () -> new FollowRequest("27101", "discussion-thread", "3100000000000000105", SITE).call());
        host.tap("Discussions");
        host.tap("Following");
        assertTrue(host.visibleText(), host.visibleText().contains(NOT_FOLLOWING));
        host.tap("All");
        // Following while signed out leads to the connect screen, where signIn takes over.
        host.tap("id/thread_follow_button");
        signIn(host);
        host.tap("Following");
        assertTrue(host.visibleText(), host.visibleText().contains("What really happened to the Aurora?"));
        assertFalse(host.visibleText(), host.visibleText().contains(NOT_FOLLOWING));
    }

    @Test
    public void threadViewShowsRepliesOlderOnesAndAnExactPost() throws Exception {
        AppHost host = start();
        String title = "Long thread " + System.nanoTime();
        String[] ids = as("Marguerit", () -> {
            String thread = newThread(title);
            String twelfth = null;
            // 21 replies are more than the thread view first shows, so reply 1 stays hidden until
            // older replies are loaded. The id of reply 12 is kept for the exact-post link.
            for (int i = 1; i <= 21; i++) {
                String reply = new NewPostRequest(new NewPost(SITE, thread, "Reply #" + i + ".", "27103", null, null))
                        .call().getPostId();
                twelfth = i == 12 ? reply : twelfth;
            }
            return new String[]{thread, twelfth};
        });
        String thread = ids[0];
        // Opening the deep link shows the title and the newest replies.
        host.deliver(LINK + thread);
        assertTrue(host.screenText().contains(title));
        assertTrue(host.screenText().contains("Reply #2."));
        assertFalse(host.screenText().contains("Reply #1."));
        host.tap("View older replies");
        assertTrue(host.screenText().contains("Reply #1."));

        // A reply link must bring that reply into the visible area, not just into the layout.
        host.deliver(LINK + thread + "/r/" + ids[1]);
        assertTrue(host.visibleText(), host.visibleText().contains("Reply #12."));
    }

    @Test
    public void threadIsSharedItsImageOpensAndItsAuthorsProfile() throws Exception {
        AppHost host = start();
        host.tap("Discussions");
        // The first item's menu shares a plain-text send intent containing a thread link.
        host.tap("id/more_button");
        host.tap("Share");
        Intent share = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));

        // A fixed thread on the server with an image and an author profile.
        host.deliver(LINK + "3100000000000000102");
        host.tap("id/content_image");
        assertEquals(LightboxActivity.class, host.current().getClass());
        host.back();
        // Tapping the author's name opens the profile, which must show that user's bio text.
        host.tap("Marguerit");
        assertEquals(ProfileActivity.class, host.current().getClass());
        assertTrue(host.screenText().contains("Leviathan hunter."));
    }
}
