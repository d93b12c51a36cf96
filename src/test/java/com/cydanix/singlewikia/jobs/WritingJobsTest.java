/*
 * Robolectric tests of the discussion write jobs: new thread and reply with edits, the blocked
 * dialog, upvote, follow and moderation. Each job runs through the app's UI and is then checked by
 * reading the thread back from the server over plain HttpURLConnection. A @Before hook clears the
 * account manager singleton by reflection, so no sign-in carries over between tests. UI helpers
 * find a control inside the list item that shows a given title. Server helpers log in with the
 * password grant and read or create threads as a chosen user. The tests run on a 360dp by 1600dp
 * screen, and a small content provider serves as the device's media store for the image reply.
 */
package com.cydanix.singlewikia.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.view.MaskImageView;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.library.ui.connect.ConnectActivity;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.start.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D3 write, D5 upvote, D6 follow, D7 moderation: from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WritingJobsTest {

    /**
     * Base of the discussion REST API for the site the app shows.
     */
    private static final String DISCUSSION = "https://services.cydanix.com/discussion/1234";
    /**
     * Mask colour expected on the upvote and follow controls when they are set. It is compared
     * with the mask's default colour.
     */
    private static final int CHECKED = 0xFF00B7E0;

    /** A new process, as on a device: the app's account manager singleton would outlive this test's application. */
    @Before
    public void newProcess() throws Exception {
        // getDeclaredField fails every test here if the static field named "instance" is not
        // found. Setting it to null drops the manager built for an earlier test's application.
        java.lang.reflect.Field instance = WikiaAccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Every test in this class starts here: launch, pass the start-up screens, open the
     * Discussions tab.
     */
    private static AppHost discussions() {
        AppHost host = new AppHost(System.out);
        host.launch();
        host.tap("Accept");
        host.tap("Let's get started");
        host.tap("Discussions");
        return host;
    }

    /** From the connect screen the app opened: e-mail sign-in on the app's login screens. */
    private static void signIn(AppHost host, String user) {
        // Ensures the preceding tap opened the connect screen, so the taps below cannot land on
        // some other screen.
        assertEquals(ConnectActivity.class, host.current().getClass());
        host.tap("OK");
        host.tapLink("SIGN IN");
        host.type("Username", user);
        host.type("Password", "alterra");
        host.tap("Sign in");
    }

    /** The view with this id in the list item that shows this text. */
    private static View inItem(AppHost host, String text, String id) {
        // Climbs from the view showing the text up to the RecyclerView's direct child, which is
        // the whole list item. Text outside any list ends in an exception once the climb passes
        // the root.
        View item = host.find(text);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        // The id is resolved by name in the app's package at run time, so only controls of the
        // same item are searched.
        return item.findViewById(item.getResources().getIdentifier(id, "id", item.getContext().getPackageName()));
    }

    private static void tap(AppHost host, View view) {
        // Clicks a view found by inItem, which host.tap cannot target by text, then settles so the
        // click's effects are present before the next step.
        view.performClick();
        host.settle();
    }

    private static int mask(View view) {
        // The control's first child is a MaskImageView. Its mask colour for the default state
        // shows whether the control is displayed as set.
        return ((MaskImageView) ((ViewGroup) view).getChildAt(0)).getMaskColor().getDefaultColor();
    }

    /**
     * Sends one request and parses the whole reply as a JSON object. A token becomes an
     * access_token cookie, and a body is written as UTF-8 with the given content type. A status of
     * 400 or more makes getInputStream throw, which fails the test.
     */
    private static JsonObject call(String method, String url, String token, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Cookie", "access_token=" + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // With the \A delimiter, next() returns the entire stream as a single token.
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(all.next()).getAsJsonObject();
        }
    }

    private static JsonObject session(String user) throws Exception {
        // Password grant with the shared test password. The reply carries access_token and
        // user_id, both used below.
        return call("POST", "https://services.cydanix.com/auth/token", null, "application/x-www-form-urlencoded",
                "grant_type=password&username=" + user + "&password=alterra");
    }

    /** The thread as the server has it, seen by this user. */
    private static JsonObject thread(String id, String user) throws Exception {
        // Reads with that user's token, so per-user flags such as isFollowed and isReported are as
        // that user sees them.
        return call("GET", DISCUSSION + "/threads/" + id + "?responseGroup=full&limit=20", session(user).get("access_token").getAsString(), null, null);
    }

    /** A thread made on the server by Marguerit, for the test to act on; returns its id. */
    private static String newThread(String title) throws Exception {
        JsonObject marguerit = session("Marguerit");
        // The title is spliced into the JSON text as is, so titles passed here must not contain
        // quotes or backslashes.
        return call("POST", DISCUSSION + "/forums/3100000000000000001/threads", marguerit.get("access_token").getAsString(),
                "application/json", "{\"siteId\":\"1234\",\"title\":\"" + title + "\",\"body\":\"Made by Marguerit.\","
                        + "\"creatorId\":\"27103\",\"source\":\"Android\"}").get("threadId").getAsString();
    }

    private static String latestThreadId(String title) throws Exception {
        // Searches only the 20 newest threads by creation date, without a token. A title posted
        // earlier than those, or not at all, ends in AssertionError.
        for (com.google.gson.JsonElement thread : call("GET", DISCUSSION + "/threads?sortKey=creation_date&limit=20", null, null, null)
                .getAsJsonObject("_embedded").getAsJsonArray("threads")) {
            if (title.equals(thread.getAsJsonObject().get("title").getAsString())) {
                return thread.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("the server has no thread " + title);
    }

    /** The device's media store, holding one photo the app may read. */
    public static class MediaStoreWithOnePhoto extends android.content.ContentProvider {
        /**
         * Path the provider reports. It must be set before the provider is registered and queried.
         */
        static String photo;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns the same single row for any query: path, then MIME type. The projection must
            // therefore name exactly two columns in that order, or addRow throws
            // IllegalArgumentException.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[] {photo, "image/png"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void onePhotoOnTheDevice() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Storage permissions let the app's image picker read the media store.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File photo = new java.io.File(app.getCacheDir(), "photo.png");
        try (OutputStream out = new java.io.FileOutputStream(photo)) {
            // A blank 400 × 300 PNG. The edit test later looks for width 400 and height 300 in the
            // server's copy of the thread.
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreWithOnePhoto.photo = photo.getPath();
        // Registering under the media store authority sends the app's media queries to this
        // provider.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreWithOnePhoto.class, android.provider.MediaStore.AUTHORITY);
    }

    @Test
    public void writeAThreadAndAReplyThenEditBoth() throws Exception {
        AppHost host = discussions();
        // The floating menu's first child starts a new post. Since no one is signed in, it goes to
        // the connect screen first.
        tap(host, ((ViewGroup) host.find("id/fab_menu")).getChildAt(0));
        signIn(host, "Ryley");
        assertEquals(DiscussionsReplyActivity.class, host.current().getClass());
        View post = host.find("id/post_button");
        String title = "Writing " + System.nanoTime();
        host.type("Title", title);
        // Post stays disabled with a title alone. It enables once body and category are set, and
        // disables again when the title is cleared.
        assertFalse(post.isEnabled());
        host.type("What's on your mind?", "See https://subnautica.wikia.com/wiki/Cyclops for the fire.");
        // The wiki link in the body brings up a preview. The server later stores it under
        // openGraph.
        assertTrue(host.find("id/open_graph_reply_view").isShown());
        host.tap("Choose a category");
        host.tap("Vehicles and Bases");
        host.tap("Done");
        assertTrue(post.isEnabled());
        host.type("id/post_title", "");
        assertFalse(post.isEnabled());
        host.type("id/post_title", title);
        host.tap("Post");
        host.print("thread written");
        assertTrue(host.screenText().contains(title));
        // The new thread's id is looked up on the server by its unique title.
        String id = latestThreadId(title);
        JsonObject thread = thread(id, "Ryley");
        assertEquals("Vehicles and Bases", thread.get("forumName").getAsString());
        assertTrue(thread.getAsJsonObject("_embedded").toString().contains("openGraph"));

        host.tap(title);
        assertEquals(DiscussionsActivity.class, host.current().getClass());
        host.tap("id/thread_comments_button");
        host.type("Write a reply", "A first reply");
        // The photo and provider must exist before the image picker opens.
        onePhotoOnTheDevice();
        host.tap("id/add_image_button");
        host.press("id/image");
        assertTrue(host.find("id/reply_image").isShown());
        host.tap("Comment");
        host.print("replied");
        assertTrue(host.screenText().contains("A first reply"));
        // Every list item has its own more button; inItem picks the one in the reply's row, and
        // later the one in the thread's row.
        tap(host, inItem(host, "A first reply", "more_button"));
        host.tap("Edit reply");
        host.type("id/content", "An edited reply");
        host.tap("id/post_button");
        host.print("reply edited");
        assertTrue(host.screenText().contains("An edited reply"));
        tap(host, inItem(host, title, "more_button"));
        host.tap("Edit post");
        host.type("id/post_title", title + " edited");
        host.tap("id/post_button");
        host.print("thread edited");
        assertTrue(host.screenText().contains(title + " edited"));
        // One server read confirms both edits and the uploaded image's 400 × 300 size.
        String server = thread(id, "Ryley").toString();
        assertTrue(server.contains(title + " edited"));
        assertTrue(server.contains("An edited reply"));
        assertTrue(server.contains("\"width\":400,\"height\":300"));
    }

    @Test
    public void aBlockedUserGetsTheBlockedDialog() throws Exception {
        // the login screens refuse a session the server marks blocked, so Warper's is stored as the app stores one
        JsonObject warper = session("Warper");
        WikiaAccountManager.get(RuntimeEnvironment.getApplication()).createAccount(warper.get("user_id").getAsString(),
                "Warper", warper.get("access_token").getAsString(), null);
        // With the account already stored, posting goes ahead without a connect screen, and the
        // server's refusal shows as the blocked dialog.
        AppHost host = discussions();
        tap(host, ((ViewGroup) host.find("id/fab_menu")).getChildAt(0));
        host.type("Title", "Spam");
        host.type("What's on your mind?", "Spam spam");
        host.tap("Choose a category");
        host.tap("General");
        host.tap("Done");
        host.tap("Post");
        host.print("blocked");
        assertTrue(host.screenText().contains("You are blocked"));
    }

    @Test
    public void upvoteAfterSigningIn() throws Exception {
        String title = "Upvote me " + System.nanoTime();
        // The thread belongs to another user, so the signing-in user can upvote it from zero.
        String id = newThread(title);
        AppHost host = discussions();
        // Upvoting while signed out opens the connect screen. After sign-in the upvote is applied,
        // giving count 1 and the set mask.
        tap(host, inItem(host, title, "upvote_layout"));
        signIn(host, "Ryley");
        host.print("upvoted");
        assertEquals("1", ((android.widget.TextView) inItem(host, title, "upvote_count")).getText().toString());
        assertEquals(CHECKED, mask(inItem(host, title, "upvote_layout")));
        JsonObject thread = thread(id, "Ryley");
        assertEquals(1, thread.get("upvoteCount").getAsInt());
        // A second tap withdraws the vote, giving 0 both on screen and on the server.
        tap(host, inItem(host, title, "upvote_layout"));
        assertEquals("0", ((android.widget.TextView) inItem(host, title, "upvote_count")).getText().toString());
        assertEquals(0, thread(id, "Ryley").get("upvoteCount").getAsInt());
    }

    @Test
    public void followAfterSigningIn() throws Exception {
        String title = "Follow me " + System.nanoTime();
        String id = newThread(title);
        AppHost host = discussions();
        // Following while signed out goes through sign-in. After that, the server flag and the set
        // mask must agree.
        tap(host, inItem(host, title, "thread_follow_button"));
        signIn(host, "Ryley");
        host.print("followed");
        assertTrue(thread(id, "Ryley").get("isFollowed").getAsBoolean());
        assertEquals(CHECKED, mask(inItem(host, title, "thread_follow_button")));
        // A second tap unfollows: the mask changes and the server flag is cleared.
        tap(host, inItem(host, title, "thread_follow_button"));
        assertFalse(CHECKED == mask(inItem(host, title, "thread_follow_button")));
        assertFalse(thread(id, "Ryley").get("isFollowed").getAsBoolean());
    }

    @Test
    public void moderation() throws Exception {
        String title = "Moderate me " + System.nanoTime();
        String id = newThread(title);
        AppHost host = discussions();
        host.tap("Open navigation drawer");
        // This test signs in from the drawer rather than through an action, then returns to
        // Discussions as the moderator.
        host.tap("Sign in");
        signIn(host, "Moderator");
        host.tap("Discussions");
        tap(host, inItem(host, title, "more_button"));
        // The menu item and its confirmation button share this label, so it is tapped twice.
        host.tap("Report post");
        host.tap("Report post");
        host.print("reported");
        assertTrue(thread(id, "Moderator").get("isReported").getAsBoolean());
        tap(host, inItem(host, title, "more_button"));
        // Approving clears the report flag on the server.
        host.tap("Approve post");
        assertFalse(thread(id, "Moderator").get("isReported").getAsBoolean());
        tap(host, inItem(host, title, "more_button"));
        // The UNDO action must be caught while it is on screen. Tapping it restores the thread on
        // the server.
        host.tapUntilShown("Delete post", "UNDO");
        host.print("deleted");
        assertTrue(thread(id, "Moderator").get("isDeleted").getAsBoolean());
        host.tap("UNDO");
        assertFalse(thread(id, "Moderator").get("isDeleted").getAsBoolean());
        tap(host, inItem(host, title, "more_button"));
        // Without an undo the thread stays deleted until Undelete post is used.
        host.tap("Delete post");
        assertTrue(thread(id, "Moderator").get("isDeleted").getAsBoolean());
        tap(host, inItem(host, title, "more_button"));
        host.tap("Undelete post");
        host.print("undeleted");
        assertFalse(thread(id, "Moderator").get("isDeleted").getAsBoolean());
        tap(host, inItem(host, title, "more_button"));
        // Locking must both show the item's lock indicator and set isLocked on the server.
        host.tap("Lock");
        host.print("locked");
        assertTrue(inItem(host, title, "lock_indicator").isShown());
        assertTrue(thread(id, "Moderator").get("isLocked").getAsBoolean());
        tap(host, inItem(host, title, "more_button"));
        host.tap("Unlock");
        host.print("unlocked");
        assertFalse(thread(id, "Moderator").get("isLocked").getAsBoolean());
    }
}
