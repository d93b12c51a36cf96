/*
 * Builds the HTTP client the way the app's OkHttpModule does, with the app's cache directory, and
 * installs it as the shared client. Through that client the test lists the forums, signs in,
 * creates a thread, and checks that the new thread comes first in the thread list. This checks
 * that requests made with the app's own client reach the seeded server data and return what they
 * have just written.
 */
package com.cydanix.singlewikia.di.http;

import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.NewThread;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.LoginRequest;
import com.cydanix.api.request.discussion.CategoryListRequest;
import com.cydanix.api.request.discussion.NewThreadRequest;
import com.cydanix.api.request.discussion.ThreadListRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own HTTP client, as OkHttpModule builds it, reaches the stand-in server through the JVM's settings. */
@RunWith(RobolectricTestRunner.class)
public class StandInSettingsTest {

    @Test
    public void requestsGetTheSeededDataAndSeeTheirOwnChanges() throws Exception {
        OkHttpModule module = new OkHttpModule(RuntimeEnvironment.getApplication().getCacheDir(),
                Collections.emptyList());
        OkHttpClientSingleton.init(module.provideOkHttp(module.provideCache()));

        List<Category> forums = new CategoryListRequest("1234").call();
        // At least four seeded forums are expected; the failure message shows the list received.
        assertTrue(forums.toString(), forums.size() >= 4);

        final AuthSession session = new LoginRequest("Ryley", "alterra").call();
        // From here on the token factory hands out this session's token, so the thread is created
        // as the signed-in user.
        AccessTokenFactory.setOnGenerateAccessTokenListener(() -> session.getAccessToken());
        // The time-based suffix tells this run's thread apart from any made by earlier runs.
        String title = "Settings test " + System.nanoTime();
        new NewThreadRequest("1234", forums.get(0).getId(),
                new NewThread("1234", title, "Made through the app's client.", session.getUserId(), null, null, null))
                .call();

        // The default thread listing is expected to put the new thread first.
        Thread newest = ThreadListRequest.create("1234").call().getThreadList().get(0);
        assertEquals(title, newest.getContent().getTitle());
    }
}
