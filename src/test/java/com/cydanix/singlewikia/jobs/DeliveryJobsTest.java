/*
 * Feeds the app notifications, push messages, local reminders and wiki URLs the way Android hands
 * them over, through AppHost. Each test then checks which activity comes up and what the services
 * host reports. push broadcasts a push data bundle as a C2DM RECEIVE intent, and shown finds the
 * resulting notification in the shadow NotificationManager. call sends requests authenticated with
 * the access_token cookie. signOut clears the account after each test. The local-notification test
 * restores the config and the default locale in a finally block.
 */
package com.cydanix.singlewikia.jobs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.LoginRequest;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.start.AppHost;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.Scanner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications, deep links, push and local notifications (S10-S13), run through the app as Android delivers them. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {

    private static final String WIKI = "https://subnautica.wikia.com";
    private static final String SERVICES = "https://services.cydanix.com";

    /**
     * JUnit makes a new instance for each test, so each test drives its own host.
     */
    private final AppHost host = new AppHost(System.out);

    @After
    public void signOut() {
        WikiaAccountManager.get(RuntimeEnvironment.getApplication()).logOut(); // the manager outlives the test
    }

    @Test
    public void notificationsShowTheUnreadCountTheListAndMarkAllAsRead() throws Exception {
        AuthSession ryley = signIn("Ryley");
        // The second user signs in only on the server; it posts the reply that gives the signed-in
        // user an unread notification.
        AuthSession marguerit = new LoginRequest("Marguerit", "alterra").call();
        // nanoTime makes the reply text differ between runs.
        String reply = "Try the Koppa Mining Site " + System.nanoTime();
        call(marguerit, "POST", "/discussion/1234/posts", "{\"siteId\":\"1234\",\"threadId\":\"3100000000000000101\","
                + "\"creatorId\":\"" + marguerit.getUserId() + "\",\"body\":\"" + reply + "\"}");
        host.launch();
        host.tap("Accept");
        host.tap("Let's get started");

        // parseInt also makes the check fail if the badge shows something other than a number.
        assertTrue(badge().getText().toString(), Integer.parseInt(badge().getText().toString()) > 0);
        host.tap("Discussions");
        Fragment discussions = tabShown();
        host.tapMenu("Notifications");
        assertTrue(host.screenText(), host.screenText().contains("replied to Best place for a first base?"));

        host.tapMenu("Mark all as read");
        assertEquals(View.GONE, badge().getVisibility());
        // Marking all as read must hide the badge and set the server's unread count to zero.
        assertEquals("{\"unreadCount\":0}", call(ryley, "GET", "/on-site-notifications/notifications/unread-count?siteId=1234", null));

        // a thread list opened from a push while the notifications show: the discussions tab is made anew
        host.fire(push("dis/1234/tab/trending", null).contentIntent);
        // The tab must be a new fragment instance, not the one shown before, and it must be
        // resumed.
        assertTrue(tabShown().isResumed() && tabShown() != discussions);
    }

    private Fragment tabShown() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void pushMessagesBecomeNotificationsWhoseActionsOpenTheirScreens() throws Exception {
        AuthSession ryley = signIn("Ryley");
        // Each row holds a push action and the name of the activity it must open, given after the
        // common package prefix.
        String[][] messages = {
                {"dis/1234/post/3100000000000000101", "discussions.ui.DiscussionsActivity"},
                {"dis/1234/tab/latest", "singlewikia.ui.HomeWikiActivity"},
                {"urlart/Cyclops/subnautica.wikia.com", "library.ui.ArticleActivity"},
                {"art/1234/Seamoth", "library.ui.ArticleActivity"},
                {"vid/jwplayer/Xk3dP9qA", "commons.jwplayer.JwPlayerActivity"},
                {"vid/youtube/Ab3dEf6GhI0", "singlewikia.ui.HomeWikiActivity"},
                {"web/www.example.com/page", "commons.ui.WebViewActivity"},
                {"anything/else", "singlewikia.ui.HomeWikiActivity"},
                {"dis/following", "singlewikia.ui.HomeWikiActivity"},
                {"dis/1234/reply/3100000000000000101/3100000000000000202", "discussions.ui.DiscussionsActivity"},
        };
        // Following a thread first gives the user a followed item on the server before the
        // dis/following push.
        call(ryley, "PUT", "/following/followers/" + ryley.getUserId() + "/type/discussion-thread/items/3100000000000000104",
                "{\"siteId\":\"1234\"}");
        Notification notification = null;
        for (String[] message : messages) {
            // Only reply pushes carry a causedByUser value; the others pass null.
            notification = push(message[0], message[0].startsWith("dis/1234/reply") ? "27103" : null);
            host.fire(notification.contentIntent);
            assertEquals(message[0], "com.cydanix." + message[1], host.current().getClass().getName());
            // Closing everything makes each push start from an empty task.
            host.closeAll();
        }
        // The YouTube push leaves the app: its video id shows up among the intents sent outside.
        assertTrue(host.outsideIntents().toString(), host.outsideIntents().toString().contains("Ab3dEf6GhI0"));

        // notification is left holding the last push, the reply, whose actions are Reply and then
        // Upvote.
        assertEquals("Reply", notification.actions[0].title);
        host.fire(notification.actions[0].actionIntent);
        assertEquals("com.cydanix.discussions.ui.DiscussionsReplyActivity", host.current().getClass().getName());
        host.closeAll();
        String post = "/discussion/1234/permalinks/posts/3100000000000000202?limit=1&responseGroup=full";
        // Removing any earlier vote first makes the upvote's effect visible whatever earlier runs
        // left.
        call(ryley, "DELETE", "/discussion/1234/votes/post/3100000000000000202", null);
        assertTrue(call(ryley, "GET", post, null).contains("\"hasUpvoted\":false"));
        assertEquals("Upvote", notification.actions[1].title);
        host.fire(notification.actions[1].actionIntent);
        assertTrue(call(ryley, "GET", post, null).contains("\"hasUpvoted\":true"));
    }

    @Test
    public void remindersAndTheLanguageNotificationAreShownAndOpenHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int weeks : new int[]{2, 4}) {
            // Weeks 2 and 4 are delivered as separate reminders, each with its own id and text.
            host.deliver(new Intent(app.getPackageName() + ".intent.action.ACTION_OPEN_LOCAL_NOTIFICATION")
                    .putExtra("id", weeks).putExtra("copy", "Back to the ocean? " + weeks));
            host.fire(shown("Back to the ocean? " + weeks, Notification.EXTRA_TEXT).contentIntent);
            assertEquals(HomeWikiActivity.class, host.current().getClass());
            host.closeAll();
        }
        // The default of -1 tells a missing key apart, so 0 means the launch count is stored and
        // zero.
        assertEquals(0, app.getSharedPreferences("local_notifications", 0).getInt("launch_count", -1));

        // the next start, after a config refresh brought the wiki in the device's language
        String modules = new Scanner(app.getAssets().open("modules.json"), "UTF-8").useDelimiter("\\A").next();
        Locale locale = Locale.getDefault();
        try {
            // Adds a German language to the config, then restarts the application under a German
            // locale.
            config(modules.replaceFirst("\"languages\": \\[", "\"languages\": [{\"wikia_id\": 1235, \"language_code\": \"de\", "
                    + "\"url\": \"https://de.subnautica.wikia.com\", \"article_namespaces\": \"0\"},"));
            Locale.setDefault(Locale.GERMAN);
            app.onCreate();
            host.settle();
            // Exactly one scheduled alarm fires, and it shows the new-language notification.
            assertEquals(1, host.fireAlarms());
            host.fire(shown("Subnautica Wiki is now available in Deutsch. Tap to read it.", Notification.EXTRA_TEXT).contentIntent);
            assertEquals(HomeWikiActivity.class, host.current().getClass());
        } finally { // the config and the locale outlive the test
            config(modules);
            Locale.setDefault(locale);
        }
    }

    private static void config(String json) {
        // Saves the JSON as the app's config file, parsed into the same response type a refresh
        // yields.
        ConfigHandler.get(RuntimeEnvironment.getApplication()).saveConfigResponseToFile(RuntimeEnvironment.getApplication(),
                GsonSingleton.get().fromJson(json, WikiConfigurationResponse.class));
    }

    /** Delivers a push message to the app as Firebase does (to its receiver, which hands it to the messaging service); returns the notification it shows. */
    private Notification push(String action, String causedBy) {
        Bundle data = new Bundle();
        data.putString("from", "1234567890");
        data.putString("action", action);
        data.putString("title", "Push " + action);
        data.putString("text", "News about " + action);
        // nanoTime gives each push its own request id.
        data.putString("requestId", "request-" + System.nanoTime());
        data.putString("causedByUser", causedBy);
        // setPackage limits the broadcast to this app's receivers.
        host.deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND) // high priority
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtras(data));
        // The title is "Push " plus the action, so the notification is found by its title.
        return shown("Push " + action, Notification.EXTRA_TITLE);
    }

    private static Notification shown(String text, String field) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing field into "null", so a notification without that
            // field never matches.
            if (text.equals(String.valueOf(notification.extras.getCharSequence(field)))) {
                return notification;
            }
        }
        // Fails the test when no posted notification has the text in that field.
        throw new AssertionError("no notification shows " + text);
    }

    @Test
    public void wikiUrlsOpenTheirScreens() throws Exception {
        // Each row holds a path on the wiki, the activity expected after the common package
        // prefix, and a text that must be on screen.
        String[][] links = {
                {"/wiki/Cyclops", "library.ui.ArticleActivity", "Cyclops"},
                {"/wiki/Category:Vehicles", "library.ui.ArticlesGridActivity", "Seamoth"},
                {"/d/p/3100000000000000101", "discussions.ui.DiscussionsActivity", "I keep moving my base"},
                {"/d/p/3100000000000000101/r/3100000000000000203", "discussions.ui.DiscussionsActivity", "Near the Jellyshroom"},
                {"/wiki/User:Marguerit", "singlewikia.ui.profile.ProfileActivity", "Leviathan hunter."},
                {"/wiki/Special:Videos", "singlewikia.ui.HomeWikiActivity", "Popular"},
                {"/wiki/Subnautica_Wiki", "singlewikia.ui.HomeWikiActivity", "Pages"},
                {"/", "singlewikia.ui.HomeWikiActivity", "Pages"},
                {"/wiki/No_Such_Page", "library.ui.ArticleActivity", "The article could not be loaded."},
                {"/wiki/User:Nobody_At_All", "singlewikia.ui.DeepLinkErrorActivity", "This link can't be opened in the app."},
        };
        for (String[] link : links) {
            host.deliver(WIKI + link[0]);
            assertEquals(link[0], "com.cydanix." + link[1], host.current().getClass().getName());
            assertTrue(link[0] + "\n" + host.screenText(), host.screenText().contains(link[2]));
            // Closing everything keeps one link's screens from affecting the next.
            host.closeAll();
        }
    }

    private TextView badge() {
        // The badge is the second child of the Notifications item's action view.
        return (TextView) ((ViewGroup) host.menuItem("Notifications").getActionView()).getChildAt(1);
    }

    /** Signs in the way the app keeps a session: the account in AccountManager with the token the stand-in gave. */
    private static AuthSession signIn(String name) throws Exception {
        AuthSession session = new LoginRequest(name, "alterra").call();
        WikiaAccountManager.get(RuntimeEnvironment.getApplication())
                .createAccount(session.getUserId(), name, session.getAccessToken(), null);
        return session;
    }

    private static String call(AuthSession user, String method, String path, String json) throws Exception {
        Request request = new Request.Builder().url(SERVICES + path).header("Cookie", "access_token=" + user.getAccessToken())
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
