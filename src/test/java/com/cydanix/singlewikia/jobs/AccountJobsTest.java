/*
 * Drives the app end to end under Robolectric through AppHost as a user would: tapping labels,
 * typing into fields and delivering intents. Each test checks both what the screens show and what
 * the services host at SERVICES has stored. home() gets past the first-run screens, signedIn()
 * continues through the drawer's sign-in form, and newUser registers an account directly over
 * HTTP. WikiaAccountManager is a process-wide object, so signedOut logs out before every test.
 * Generated usernames keep repeated runs from clashing on the server.
 */
package com.cydanix.singlewikia.jobs;

import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.util.ProofOfWork;
import com.cydanix.library.ui.LoginActivity;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.start.AppHost;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L6, S9, S5/S6: the account, the profiles and the settings, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The base URL for this test's own setup and verification calls, made beside the app.
     */
    private static final String SERVICES = "https://services.cydanix.com";

    /**
     * Used only for the test's direct calls, never by the app.
     */
    private final OkHttpClient http = new OkHttpClient();
    private WikiaAccountManager accounts;

    @Before
    public void signedOut() {
        accounts = WikiaAccountManager.get(RuntimeEnvironment.getApplication());
        // The logged-in state can carry over from an earlier test through the shared manager.
        if (accounts.isLoggedIn()) {
            accounts.logOut();
        }
    }

    private static AppHost home() {
        AppHost host = new AppHost(System.out);
        // The two taps clear the first-run prompts, so the returned host is on the home screen.
        host.launch();
        host.tap("Accept");
        host.tap("Let's get started");
        return host;
    }

    private static AppHost signedIn(String user) {
        AppHost host = home();
        host.tap("Open navigation drawer");
        host.tap("Sign in");
        host.tapLink("SIGN IN");
        host.type("Username", user);
        // Every account these tests sign in with uses this password, including the ones newUser
        // creates.
        host.type("Password", "alterra");
        host.tap("Sign in");
        return host;
    }

    private static void assertShows(AppHost host, String... texts) {
        String screen = host.screenText();
        for (String text : texts) {
            // The failure message includes the whole screen text, so a mismatch shows what was
            // there instead.
            assertTrue(text + " in\n" + screen, screen.contains(text));
        }
    }

    private JsonObject call(Request.Builder request) throws Exception {
        // try-with-resources closes the response. An empty body becomes an empty object, so
        // callers can read or print it without a parse error; a body that is not a JSON object
        // makes getAsJsonObject throw.
        try (Response response = http.newCall(request.build()).execute()) {
            String body = response.body().string();
            return body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        }
    }

    /** A new user registered straight with the stand-in (answering its proof-of-work challenge): {user_id, access_token}. */
    private JsonObject newUser(String name) throws Exception {
        // The same form is posted twice: the first answer carries the challenge and its bit count,
        // and the second post repeats the form with the computed proof in a header.
        FormBody form = new FormBody.Builder().add("email", name + "@example.com").add("username", name)
                .add("password", "alterra").add("birthdate", "1990-01-01").build();
        JsonObject challenge = call(new Request.Builder().url(SERVICES + "/user-registration/users").post(form));
        return call(new Request.Builder().url(SERVICES + "/user-registration/users").post(form).header(
                "X-Proof-Of-Work", ProofOfWork.proof(challenge.get("bits").getAsInt(), challenge.get("challenge").getAsString())));
    }

    private static String uniqueName(String prefix) {
        // nanoTime modulo 10^9 is written in base 36, at most six characters; for example,
        // 123456789 gives "21i3v9". This way repeated runs rarely reuse a name.
        return prefix + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    @Test
    public void signInFromTheDrawerKeepsTheAccountAndSignOutInSettingsEndsIt() {
        AppHost host = home();
        host.tap("Open navigation drawer");
        host.tap("Sign in");
        host.tapLink("SIGN IN");
        host.type("Username", "Ryley");
        host.type("Password", "wrong");
        host.tap("Sign in");
        // A wrong password shows an error dialog, which OK dismisses before the retry.
        assertShows(host, "The username or password is not right.");
        host.tap("OK");

        // The password field is addressed by the text it now holds, which the earlier type call
        // left there.
        host.type("wrong", "alterra");
        host.tap("Sign in");
        // A successful sign-in lands on home and stores the account with a non-empty access token.
        assertEquals(HomeWikiActivity.class, host.current().getClass());
        assertEquals("Ryley", accounts.getAccountForLoggedUser().getUsername());
        assertFalse(accounts.getAccountForLoggedUser().getAccessToken().isEmpty());
        host.tap("Open navigation drawer");
        assertShows(host, "Ryley");

        host.tap("Settings");
        host.tap("OK"); // no Google Play services on this host
        host.tap("Sign out");
        // Sign out clears the manager's state at once. Back then returns to home, whose drawer
        // offers Sign in again.
        assertFalse(accounts.isLoggedIn());
        host.back();
        host.tap("Open navigation drawer");
        assertShows(host, "Sign in");
    }

    @Test
    public void signUpRefusesATakenUsernameAndRegistersAfterTheProofOfWork() {
        AppHost host = home();
        host.tap("Open navigation drawer");
        host.tap("Sign in");
        host.tap("Register with email");
        host.type("Username", "Ryley");
        // The wait gives the username availability check time to answer before its message is
        // looked for.
        host.waitFor(1500);
        assertShows(host, "Someone already has this username.");

        String name = uniqueName("Diver");
        // Replaces the taken name, found by its current text, with a fresh one.
        host.type("Ryley", name);
        host.type("Email address", name + "@example.com");
        host.type("Password", "deep-dive-42");
        host.touch("Birthday");
        // Touching Birthday and confirming with OK sets a birth date, which registration needs.
        host.tap("OK");
        host.tap("Register");
        assertEquals(HomeWikiActivity.class, host.current().getClass());
        assertEquals(name, accounts.getAccountForLoggedUser().getUsername());
    }

    @Test
    public void googleSignUpOfAnAccountWithoutEmailSendsTheTypedOne() {
        AppHost host = home();
        String name = uniqueName("Google");
        // Hands the app a sign-up intent for an account that has no email, so the registration
        // form asks for one.
        host.deliver(LoginActivity.getGoogleSignUpIntent(RuntimeEnvironment.getApplication(), null, name, "token-" + name, "1234"));
        host.waitFor(1500);
        host.type("Email address", name + "@example.com");
        host.touch("Birthday");
        host.tap("OK");
        host.tap("Register");
        assertEquals(name, accounts.getAccountForLoggedUser().getUsername());
    }

    @Test
    public void ownAndAnotherUsersProfileShowTheirPostsAndTheOwnOneIsEdited() throws Exception {
        String name = uniqueName("Editor");
        // The account must exist on the server before signedIn can log into it.
        newUser(name);
        AppHost host = signedIn(name);
        host.tap("Open navigation drawer");
        host.tap(name);
        host.tapMenu("Edit profile");
        host.type("Bio", "Builds seabases.");
        host.type("Location", "Safe Shallows");
        // Granting storage access up front keeps a permission prompt from interrupting the avatar
        // picker.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap("id/avatar_layout");
        host.tap("Choose a photo");
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        // A blank 64x64 RGB PNG is enough to go through the pick, crop and upload steps.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", photo);
        // Answers the photo picker from outside the app with the file's URI, as a gallery would.
        host.answerOutside(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        assertEquals("ImageCropActivity", host.current().getClass().getSimpleName());
        host.tap("id/crop_ok");
        host.tap("Save");
        assertShows(host, "Builds seabases.", "Safe Shallows");
        // Reads the attributes back from the server: the avatar must now be a URL on the static
        // image host, and the bio must be saved.
        String attributes = call(new Request.Builder().url(SERVICES + "/user-attribute/user/"
                + accounts.getLoggedInUserId())).toString();
        assertTrue(attributes, attributes.contains("{\"name\":\"avatar\",\"value\":\"https://static.wikia.nocookie.net/")
                && attributes.contains("Builds seabases."));
        host.back();

        host.tap("Marguerit");
        // Another user's profile shows that user's bio and posts but no Edit profile item.
        assertShows(host, "Marguerit", "Leviathan hunter.", "posts");
        assertFalse(host.screenText(), host.screenText().contains("Edit profile"));
    }

    @Test
    public void aModeratorDeletesAllPostsOfAUser() throws Exception {
        String name = uniqueName("Spammer");
        JsonObject spammer = newUser(name);
        // Creates the post directly with the new user's access token as a cookie.
        call(new Request.Builder().url(SERVICES + "/discussion/1234/posts")
                .header("Cookie", "access_token=" + spammer.get("access_token").getAsString())
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"siteId\":\"1234\",\"threadId\":\"3100000000000000105\",\"body\":\"Buy cheap titanium\"}")));

        AppHost host = signedIn("Moderator");
        // Opens the user's page through a wiki URL, as a link from outside would.
        host.deliver("https://subnautica.wikia.com/wiki/User:" + name);
        assertShows(host, "Buy cheap titanium");
        host.tap("Delete all");
        assertShows(host, "Delete all posts by " + name + "?");
        host.tap("OK");
        JsonObject posts = call(new Request.Builder().url(SERVICES + "/discussion/1234/users/"
                + spammer.get("user_id").getAsString() + "/posts?limit=10&viewableOnly=true"));
        // With viewableOnly, deleted posts are not counted, so 0 means every post by the user was
        // removed.
        assertEquals(0, posts.get("postCount").getAsInt());
    }

    private static void toggle(AppHost host, String setting) {
        ((android.view.View) host.find(setting).getParent()).findViewById(com.cydanix.singlewikia.R.id.setting_switch)
                .performClick();
        host.settle();
    }

    private boolean emailNotificationsOnServer() throws Exception {
        com.cydanix.login.WikiaAccount account = accounts.getAccountForLoggedUser();
        // String.valueOf on the JSON element gives "\"1\"" for a string and "1" for a number, and
        // stripping the quotes treats both as on. A missing value becomes "null", which reads as
        // off.
        return "1".equals(String.valueOf(call(new Request.Builder().url(SERVICES + "/user-preference/"
                + account.getUserId() + "/global/enotifdiscussions")
                .header("Cookie", "access_token=" + account.getAccessToken())).get("value")).replace("\"", ""));
    }

    @Test
    public void settingsItemsWorkAndTheTogglesSwitchTheServerPreferenceAndTracking() throws Exception {
        AppHost host = signedIn("Ryley");
        host.tap("Open navigation drawer");
        host.tap("Settings");
        host.tap("OK"); // no Google Play services on this host
        // The server state is read first rather than assumed, so the test works from whatever
        // earlier runs left. The two toggles put it back.
        boolean before = emailNotificationsOnServer();
        toggle(host, "E-mail notifications");
        assertEquals(!before, emailNotificationsOnServer());
        toggle(host, "E-mail notifications");
        assertEquals(before, emailNotificationsOnServer());

        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        toggle(host, "Tracking");
        assertShows(host, "The app needs to restart to apply your tracking choice.");
        // Declining the restart still stores the choice, which the tracking cookie reflects.
        host.tap("No");
        assertTrue(cookies.getCookie("www.site-one.example").contains("tracking-opt-in-status=rejected"));
        toggle(host, "Tracking");
        assertTrue(cookies.getCookie("www.site-one.example").contains("tracking-opt-in-status=accepted"));

        // Each legal page opens its own screen without Sign out, and back returns to settings.
        for (String page : new String[] {"Community guidelines", "Licensing", "Privacy Policy"}) {
            host.tap(page);
            assertFalse(page, host.screenText().contains("Sign out"));
            host.back();
            assertShows(host, "Sign out");
        }
        host.tap("Send feedback");
        // Feedback leaves the app as a chooser, the latest intent recorded as going outside.
        assertEquals(android.content.Intent.ACTION_CHOOSER,
                host.outsideIntents().get(host.outsideIntents().size() - 1).getAction());
    }

    @Test
    public void changingTheLanguageSavesItAndRestartsHome() throws Exception {
        AppHost host = home();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a config refresh brought the wiki in a second language
        String original = new java.util.Scanner(app.getAssets().open("modules.json"), "UTF-8").useDelimiter("\\A").next();
        // Inserts a second language at the head of the languages array and saves it as if a config
        // refresh had delivered it.
        String modules = original.replaceFirst("\"languages\": \\[", "\"languages\": [{\"wikia_id\": 1235, \"language_code\": \"de\", "
                        + "\"db_name\": \"desubnautica\", \"url\": \"https://de.subnautica.wikia.com\", "
                        + "\"article_namespaces\": \"0\", \"category_namespaces\": \"14\", \"main_page\": \"Subnautica Wiki\"},");
        ConfigHandler.get(app).saveConfigResponseToFile(app, GsonSingleton.get().fromJson(modules, WikiConfigurationResponse.class));
        host.tap("Open navigation drawer");
        host.tap("Settings");
        host.tap("Language");
        assertShows(host, "English", "Deutsch");
        android.app.Activity settings = host.current();
        host.tap("Deutsch");
        assertEquals("de", new WikiPreferences(app).getWikiData().getLangCode());
        assertEquals(HomeWikiActivity.class, host.current().getClass());
        // Picking a language saves its code, restarts home, and destroys the settings screen that
        // was open.
        assertTrue(settings.isDestroyed());

        // back to English and the one-language config: the app's singletons outlive this test in this process
        host.tap("Open navigation drawer");
        host.tap("Settings");
        host.tap("Language");
        host.tap("English");
        assertEquals("en", new WikiPreferences(app).getWikiData().getLangCode());
        ConfigHandler.get(app).saveConfigResponseToFile(app, GsonSingleton.get().fromJson(original, WikiConfigurationResponse.class));
    }

    private static android.webkit.WebView webView(android.view.View view) {
        // Searches the view tree depth first and returns the first WebView, or null when there is
        // none.
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void facebookAndGoogleButtonsRunTheirSdksUpToTheirServers() {
        AppHost host = home();
        host.tap("Open navigation drawer");
        host.tap("Sign in");
        host.tap("OK"); // no Google Play services on this host
        host.tap("Register with Facebook");
        assertEquals("FacebookActivity", host.current().getClass().getSimpleName());
        android.webkit.WebView login = null;
        // Searches every window's root view and keeps the first WebView found; the login page is
        // shown in a window of its own.
        for (android.view.View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            login = login != null ? login : webView(root);
        }
        // The shadow records the last URL the WebView loaded, which shows the SDK reached its
        // sign-in page.
        String url = org.robolectric.Shadows.shadowOf(login).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.facebook.com/"));
        host.back();
        host.tap("Register with Google");
        assertEquals("SignInHubActivity", host.current().getClass().getSimpleName());
        // The Google sign-in request is handed to the Play services package and recorded as an
        // intent going outside the app.
        android.content.Intent google = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals("com.google.android.gms", google.getPackage());
    }
}
