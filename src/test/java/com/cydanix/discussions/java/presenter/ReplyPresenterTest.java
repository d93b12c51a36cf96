/*
 * Drives ReplyPresenter through its input observers against canned HTTP answers and records what
 * its output observables emit in events, in order. open() wires every collaborator with proxies or
 * stubs: a fresh cached category "11", a logged-in account, a connected network and immediate
 * schedulers. Each post request and its outcome therefore complete within write(). The tests cover
 * creating a thread and replying, plus the 401, 403 and 404 answers.
 */
package com.cydanix.discussions.java.presenter;

import com.cydanix.api.account.WikiaAccountProvider;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ThreadSource;
import com.cydanix.api.provider.DiscussionRequestsProvider;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.discussions.CannedAnswers;
import com.cydanix.discussions.java.categories.CachedCategories;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.categories.CategoryStorage;
import com.cydanix.discussions.java.data.DiscussionData;
import com.cydanix.discussions.java.presenter.ReplyPresenter.ActionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReplyPresenterTest {
    private final CannedAnswers server = new CannedAnswers();
    private final List<String> events = new ArrayList<>();

    private ReplyPresenter open(ActionType actionType, String threadId) {
        // Categories load from this fresh cache, so category "11" is picked without the factory
        // that never emits.
        CategoryStorage storage = (CategoryStorage) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CategoryStorage.class}, (proxy, method, args) -> method.getName().equals("loadCategories")
                        ? new CachedCategories(Collections.singletonList(new Category("11", "General")), System.currentTimeMillis())
                        : method.getReturnType() == Set.class ? Collections.emptySet() : null);
        CategoryManager categories = new CategoryManager(storage, 3_600_000L, siteId -> Observable.never(),
                Schedulers.immediate(), Schedulers.immediate());
        // Every tracker call returns null and does nothing.
        ReplyTracker tracker = (ReplyTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ReplyTracker.class}, (proxy, method, args) -> null);
        // isLoggedIn with no arguments answers true, and every other method answers "1", which is
        // how the user id "1" reaches the permissions url.
        WikiaAccountProvider account = (WikiaAccountProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WikiaAccountProvider.class}, (proxy, method, args) -> args == null && method.getName().equals("isLoggedIn") ? (Object) true : "1");
        NetworkStateProvider online = new NetworkStateProvider() {
            public boolean isNetworkConnected() {
                return true;
            }
        };
        // The thread id is null when creating a thread and "5" when replying. The image function
        // passes the image through unchanged.
        ReplyPresenter presenter = new ReplyPresenter(actionType, true,
                new DiscussionData("77", "d.example", threadId, null, ThreadSource.DISCUSSIONS), null, false, tracker,
                new DiscussionRequestsProvider(), account, categories, online, (image, width, height) -> Observable.just(image),
                Schedulers.immediate(), Schedulers.immediate());
        presenter.closeSuccessfullyObservable().subscribe(response -> events.add("written"));
        presenter.openedPostDetailsScreenObservable().subscribe(data -> events.add("open thread " + data.getThreadId()));
        presenter.forceLoginObservable().subscribe(v -> events.add("login"));
        presenter.userBlockedObservable().subscribe(p -> events.add("blocked by " + p.getBlockedBy()));
        presenter.displayPostWasDeletedMessageObservable().subscribe(d -> events.add("deleted " + d.getThreadId()));
        presenter.displayRetryMessageObservable().subscribe(v -> events.add("retry"));
        presenter.closeObservable().subscribe(v -> events.add("close"));
        return presenter;
    }

    private void write(ReplyPresenter presenter, String title) {
        // Title, then the body "Body", then the click: the click posts whatever was entered before
        // it.
        presenter.postTitleChangedObserver().onNext(title);
        presenter.postContentChangedObserver().onNext("Body");
        presenter.postButtonClickedObserver().onNext(null);
    }

    @Test
    public void createThreadPostsToTheChosenCategory() {
        // The forum in the url comes from the selected cached category "11".
        server.answer(200, "{\"id\":\"9\",\"firstPostId\":\"90\",\"forumId\":\"11\",\"threadId\":\"9\"}");
        ReplyPresenter presenter = open(ActionType.CREATE_THREAD, null);
        List<Integer> counter = new ArrayList<>();
        presenter.postTitleCounterObservable().subscribe(counter::add);
        write(presenter, "Title");

        assertEquals("https://services.cydanix.com/discussion/77/forums/11/threads", server.url(0));
        assertEquals("[written]", events.toString());
        // The counter shows the characters left: "Title" has 5, which leaves 65 of 70.
        assertEquals(Integer.valueOf(65), counter.get(counter.size() - 1));
        // 75 copies of 'x': 70 minus 75 gives -5, so the counter goes below zero rather than
        // stopping there.
        presenter.postTitleChangedObserver().onNext(new String(new char[75]).replace('\0', 'x'));
        assertEquals(Integer.valueOf(-5), counter.get(counter.size() - 1));
    }

    @Test
    public void unauthorizedCreateThreadForcesLogin() {
        server.answer(401, "{}");
        write(open(ActionType.CREATE_THREAD, null), "Title");
        // A 401 only forces login; nothing is written or closed.
        assertEquals("[login]", events.toString());
    }

    @Test
    public void forbiddenCreateThreadShowsWhoBlockedTheUser() {
        // After the 403 the presenter asks the permissions service. Its answer marks user "1" as
        // blocked and names who blocked them.
        server.answer(403, "{}").answer(200, "[{\"userId\":\"1\",\"userIsBlocked\":true,\"blockedBy\":\"Mod\","
                + "\"blockReason\":\"spam\",\"blockExpiry\":0}]");
        write(open(ActionType.CREATE_THREAD, null), "Title");

        // uid=1 is the account proxy's answer.
        assertEquals("https://services.cydanix.com/user-permissions/permissions/wiki/77/scope/discussions/bulkUsers?uid=1",
                server.url(1));
        assertEquals("[blocked by Mod]", events.toString());
    }

    @Test
    public void replyOpensTheThreadAndMissingThreadClosesWithNotice() {
        server.answer(200, "{\"id\":\"60\",\"forumId\":\"11\",\"threadId\":\"5\"}").answer(404, "{}");
        // A reply needs no title, so an empty one is sent, and the post goes to the site's posts
        // url.
        write(open(ActionType.ADD_REPLY, "5"), "");
        assertEquals("https://services.cydanix.com/discussion/77/posts", server.url(0));
        // After writing, the reply's thread is opened.
        assertEquals("[written, open thread 5]", events.toString());

        // Cleared so that only the second presenter's events are compared.
        events.clear();
        write(open(ActionType.ADD_REPLY, "5"), "");
        // A 404 to the reply reports the thread as deleted and then closes.
        assertEquals("[deleted 5, close]", events.toString());
    }
}
