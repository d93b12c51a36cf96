/*
 * Checks UpVoteManager's optimistic upvotes with a logged-in account. The click raises the count
 * and marks the vote at once, and the request goes out in the background. A 200 keeps that state.
 * A 401 reverts it, logs the user out and starts a login screen for result. Setup resets the
 * account singleton, logs in, and registers the thread with 3 upvotes as the base for counts.
 */
package com.cydanix.discussions.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.discussions.CannedAnswers;
import com.cydanix.discussions.TestPosts;
import com.cydanix.login.WikiaAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpVoteManagerTest {
    private final CannedAnswers server = new CannedAnswers();
    private final Thread thread = TestPosts.thread(3);
    private Activity activity;

    @Before
    public void logIn() throws Exception {
        // Clears the account manager's singleton by reflection, so each test builds a new one and
        // the logout in one test cannot carry into the next.
        Field instance = WikiaAccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        WikiaAccountManager.get(RuntimeEnvironment.getApplication()).createAccount("1", "Ann", "t0k",
                new WikiaAccountManager.OnAccountManagerCallback() {
                    public void onAccountCreated() {
                    }

                    public void onAccountRemoved(android.accounts.Account account, boolean isSuccessful) {
                    }
                });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Upvote state is held in singletons, so it is cleared and the thread reloaded before each
        // test.
        UpVoteManager.get().clearUpVotesMap();
        ThreadsStateManager.get().onThreadDetailsLoaded(thread);
    }

    private boolean upVote(boolean upVoted) {
        // upVoted is the state being asked for. Post "50" is the thread's first post, and its id
        // ends up in the vote url.
        return UpVoteManager.get().onUpVoteClicked(activity, null,
                new UpVoteManager.UpVoteParameters("77", "5", "d.example", "50", true, upVoted, "post list", "label"));
    }

    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds in all, and idles the main
        // looper each round so callbacks posted by the background request run. On timeout it
        // returns quietly and the assertions that follow fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            java.lang.Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void upVoteIsShownAtOnceAndKeptWhenAccepted() throws Exception {
        server.answer(200, "{}");
        assertTrue(upVote(true));
        UpVoteManager.DisplayUpVoteState state = UpVoteManager.get().getUpVotesState(thread);
        assertTrue(state.isUpVoted());
        // Shown before any answer arrives: 3 plus the new vote is 4.
        assertEquals(4, state.getUpVotesCount());

        waitUntil(() -> server.sent.size() == 1);
        assertEquals("https://services.cydanix.com/discussion/77/votes/post/50", server.url(0));
        assertEquals("POST", server.sent.get(0).method());
        assertTrue(UpVoteManager.get().getUpVotesState(thread).isUpVoted());
    }

    @Test
    public void unauthorizedUpVoteIsRevertedAndAsksForLogin() throws Exception {
        server.answer(401, "{}");
        assertTrue(upVote(true));
        assertTrue(UpVoteManager.get().getUpVotesState(thread).isUpVoted());

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        UpVoteManager.DisplayUpVoteState state = UpVoteManager.get().getUpVotesState(thread);
        assertFalse(state.isUpVoted());
        // The count is back to the loaded value of 3.
        assertEquals(3, state.getUpVotesCount());
        assertFalse(WikiaAccountManager.get(activity).isLoggedIn());
        // The login screen is started for result with a request code that UpVoteManager recognises
        // as its own.
        assertTrue(UpVoteManager.isLoginForUpdateRequest(shadowOf(activity).getNextStartedActivityForResult().requestCode));
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
    }
}
