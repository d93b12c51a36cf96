/*
 * Checks ModerationStateManager's optimistic moderation: a click puts the post into a changing
 * state at once, and the server's answer, applied later, settles it. The manager is given
 * uiThread::add as the place to run results, so answers wait in a queue until the test runs them
 * with answered(). Snackbar calls are captured in shown, and the last action listener in action,
 * which lets the delete test press UNDO.
 */
package com.cydanix.discussions.helper;

import android.app.Application;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.discussions.CannedAnswers;
import com.cydanix.discussions.TestPosts;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.helper.ModerationStateManager.ChangingState;
import com.cydanix.discussions.helper.ModerationStateManager.ModerationOperation;
import com.cydanix.discussions.helper.ModerationStateManager.ModerationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModerationStateManagerTest {
    private final CannedAnswers server = new CannedAnswers();
    private final BlockingQueue<Runnable> uiThread = new LinkedBlockingQueue<>();
    private final ModerationStateManager manager = new ModerationStateManager(
            new DefaultModerationRequestCallableFactory(), uiThread::add, new FollowManager(null, PostStateChangedNotifier.get()));
    private final Post reply = TestPosts.reply("52");
    private final List<String> shown = new ArrayList<>();
    private View.OnClickListener action;

    private final ModerationStateManager.OnDisplaySnackbarListener snackbar = new ModerationStateManager.OnDisplaySnackbarListener() {
        public void displaySnackbar(String title) {
            shown.add(title);
        }

        public void displaySnackbarWithAction(String title, String actionName, View.OnClickListener onClickListener) {
            shown.add(title + "|" + actionName);
            action = onClickListener;
        }
    };

    /**
     * Each call starts from the reply's loaded state, not from the manager's current one, and uses
     * ids matching the reply built by TestPosts.
     */
    private void moderate(ModerationType type) {
        manager.onModerationClicked(RuntimeEnvironment.getApplication(),
                new ModerationOperation(type, "77", false, "5", "52", "2"), ModerationState.from(reply), snackbar);
    }

    private ModerationState answered() throws InterruptedException {
        // Waits up to five seconds for the background request to hand over its result. It then
        // runs that result as the UI thread would and reads the settled state.
        Runnable answer = uiThread.poll(5, TimeUnit.SECONDS);
        java.lang.Thread.sleep(5); // states are ordered by their millisecond
        answer.run();
        return manager.getModerationState(reply);
    }

    @Test
    public void deleteShowsProgressThenDeletedAndUndoRestores() throws Exception {
        server.answer(200, "{}").answer(200, "{}");
        moderate(ModerationType.DELETE);
        ModerationState deleting = manager.getModerationState(reply);
        assertFalse(deleting.isDeleted());
        // Before the answer is run, the post is not yet deleted, only marked DELETING.
        assertEquals(ChangingState.DELETING, deleting.getChangingState());

        ModerationState deleted = answered();
        assertTrue(deleted.isDeleted());
        assertEquals(ChangingState.NONE, deleted.getChangingState());
        assertEquals("https://services.cydanix.com/discussion/77/posts/52/delete", server.url(0));

        // Pressing the snackbar's UNDO sends the undelete request, whose answer again comes
        // through the queue.
        action.onClick(null);
        assertFalse(answered().isDeleted());
        assertEquals("https://services.cydanix.com/discussion/77/posts/52/undelete", server.url(1));
        // Each snackbar pairs its title with the UNDO action name, in request order.
        assertEquals("[Reply deleted|UNDO, Reply restored|UNDO]", shown.toString());
    }

    @Test
    public void reportMarksPostAndAlreadyReportedKeepsPreviousState() throws Exception {
        // The first answer settles the report, and the 400 answers the approval.
        server.answer(200, "{}").answer(400, "{}");
        moderate(ModerationType.REPORT);
        assertEquals(ChangingState.REPORTING, manager.getModerationState(reply).getChangingState());
        ModerationState reported = answered();
        assertTrue(reported.isReported());
        assertTrue(reported.hasReported());
        // A report shows a snackbar without an action.
        assertEquals("[Post reported]", shown.toString());

        moderate(ModerationType.APPROVE);
        // The refused approval leaves the post reported and tells the user by toast.
        assertTrue(answered().isReported());
        assertEquals("This post has already been approved.", ShadowToast.getTextOfLatestToast());
    }
}
