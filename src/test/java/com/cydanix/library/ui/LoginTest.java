/*
 * Tests login, sign-up and the username check through the app's login classes, with requests going
 * to a real server. Before each test the account is signed out, and a client is installed whose
 * network interceptor records every request just before it is sent. Tests can therefore check the
 * headers that were actually sent, such as the access_token cookie and the proof-of-work header.
 * Asynchronous work is awaited by pumping the main looper. The nested App supplies the dependency
 * builders so login fragments get a GDPR provider.
 */
package com.cydanix.library.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import bolts.Task;

import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.LoginError;
import com.cydanix.api.request.LoginRequest;
import com.cydanix.api.request.UsernameCheckRequest;
import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.GdprInfoProvider;
import com.cydanix.library.R;
import com.cydanix.library.account.AuthenticatorActivity;
import com.cydanix.library.account.ErrorCodes;
import com.cydanix.library.ui.di.LoginFragmentComponent;
import com.cydanix.library.validator.InputValidator;
import com.cydanix.library.validator.UsernameValidator;
import com.cydanix.login.WikiaAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, sign-up and username checks against the stand-in server (started by the test listener), through the app's login classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTest.App.class)
public class LoginTest {
    /**
     * Requests are added from OkHttp's threads, so additions are synchronized on the list; outcome
     * collects callback results in the order they arrive.
     */
    private final List<Request> sent = new ArrayList<>();
    private final List<Object> outcome = new ArrayList<>();

    @Before
    public void signedOutAndRecordingRequests() {
        WikiaAccountManager.get(RuntimeEnvironment.getApplication()).logOut();
        // A network interceptor sees the request after application interceptors have added their
        // headers, so the recorded headers match what went over the wire.
        OkHttpClientSingleton.init(new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
            synchronized (sent) {
                sent.add(chain.request());
            }
            return chain.proceed(chain.request());
        }).build());
    }

    @Test
    public void rightPasswordGivesASessionThatIsStoredAndCarriedByLaterRequests() throws Exception {
        AuthSession session = new LoginRequest("Ryley", "alterra").call();
        // finishLogin feeds the session to the login-finished step, which reports the name and
        // token on success or the error list on failure.
        finishLogin("Ryley", session);

        assertEquals("Ryley " + session.getAccessToken(), outcome.get(0));
        WikiaAccountManager accounts = WikiaAccountManager.get(RuntimeEnvironment.getApplication());
        assertEquals("27101", accounts.getLoggedInUserId());
        assertEquals(session.getAccessToken(), accounts.getAccount().getAccessToken());
        // Any later request goes out with the stored token as an access_token cookie.
        new UsernameCheckRequest("Someone").call();
        assertEquals("access_token=" + session.getAccessToken(), sent.get(sent.size() - 1).header("Cookie"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wrongPasswordGivesTheServerErrorAndStoresNothing() throws Exception {
        AuthSession session = new LoginRequest("Ryley", "wrong").call();
        finishLogin("Ryley", session);

        // A wrong password yields a 401 session, and the errors handed to onFailure are the
        // session's own, with the invalid-credentials description.
        assertEquals(401, session.getStatusCode());
        LoginError error = ((List<LoginError>) outcome.get(0)).get(0);
        assertEquals(session.getErrors().get(0).getDescription(), error.getDescription());
        assertEquals(ErrorCodes.INVALID_CREDENTIALS, error.getDescription());
        assertFalse(WikiaAccountManager.get(RuntimeEnvironment.getApplication()).isLoggedIn());
        // Nothing was stored, so the last recorded request carries no Cookie header.
        assertNull(sent.get(sent.size() - 1).header("Cookie"));
    }

    @Test
    public void emailSignUpSendsTheProofOfWorkTheServerAsksFor() throws Exception {
        // setup() drives the activity to resumed, so the sign-up fragment is attached and can be
        // found by its class's simple name as tag.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.getSignUpIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        EmailSignUpFragment fragment = (EmailSignUpFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EmailSignUpFragment.class.getSimpleName());
        // The time-based suffix varies the name between runs, e.g. "Newcomer4821", so a name
        // registered by an earlier run is unlikely to repeat.
        String name = "Newcomer" + System.nanoTime() % 100000;
        fragment.usernameInput.setInput(name);
        fragment.emailInput.setInput("newcomer@alterra.example");
        fragment.passwordInput.setInput("degasi-base");
        // Birthday about 30 years back, counted as 30 × 365 days in milliseconds.
        fragment.birthdayInput.setCalendarTime(Calendar.getInstance().getTimeInMillis() - 30L * 365 * 24 * 3600 * 1000);

        // Submits the form as the sign-up button would.
        fragment.getLargeButtonOnClickListener().onClick(null);
        // Registration runs off the main thread; the test waits until the account is stored.
        await(() -> WikiaAccountManager.get(activity).isLoggedIn());

        List<Request> registrations = new ArrayList<>();
        for (Request request : sent) {
            if (request.url().encodedPath().endsWith("/user-registration/users")) {
                registrations.add(request);
            }
        }
        // Exactly two registration calls: the first, without the header, draws the challenge; the
        // second sends the answer, which contains a colon.
        assertEquals(2, registrations.size());
        assertNull(registrations.get(0).header("X-Proof-Of-Work"));
        assertTrue(registrations.get(1).header("X-Proof-Of-Work").contains(":"));
        assertEquals(name, WikiaAccountManager.get(activity).getAccount().getUsername());
    }

    @Test
    public void usernameCheckReportsTakenNamesAndAcceptsFreeOnes() {
        UsernameValidator validator = new UsernameValidator(RuntimeEnvironment.getApplication(),
                new InputValidator.InputValidationCallback() {
                    public void onInputEntered() { }
                    public void onInputValidated(InputValidator.Status status, Object input) { outcome.add(status); }
                    public void onServerErrorReported(int errorId, Object input) { outcome.add(errorId); }
                });
        // With the server check on, completed input is also sent to the server.
        validator.enableServerCheck();

        validator.validateCompletedInput("Ryley");
        // Each answer is awaited before the next name is entered, so outcome follows input order.
        await(() -> outcome.size() == 1);
        validator.validateCompletedInput("Unclaimed");
        await(() -> outcome.size() == 2);

        // A taken name comes back as a server error carrying a string resource id; a free name is
        // reported valid.
        assertEquals(R.string.username_exists, outcome.get(0));
        assertEquals(InputValidator.Status.VALID, outcome.get(1));
    }

    /**
     * Builds LoginActivity without running its lifecycle and runs the returned continuation
     * directly on an already finished task holding the session.
     */
    private void finishLogin(String username, AuthSession session) throws Exception {
        AuthenticatorActivity host = Robolectric.buildActivity(LoginActivity.class).get();
        host.getLoginFinishedTask(username, new AuthenticatorActivity.UiCallback() {
            public void onSuccessfulLogin(String name, String authToken) { outcome.add(name + " " + authToken); }
            public void onFailure(List<LoginError> errors) { outcome.add(errors); }
        }).then(Task.forResult(session));
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time so posted
     * callbacks run. If the condition never holds it returns quietly and the following asserts
     * fail; an exception from the condition becomes an AssertionError.
     */
    private static void await(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 500 && !done.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's base class, giving the login screen its GDPR answers. */
    public static class App extends BaseApplication {
        @Override
        public ActivityComponentBuilder getActivityComponentBuilder(Class<? extends Activity> activity) {
            return null;
        }

        @Override
        public FragmentComponentBuilder getFragmentComponentBuilder(Class<? extends Fragment> fragment) {
            // Every fragment class gets this login-fragment builder. Its module is ignored, and
            // its component fills in a GDPR provider that reports neither opt-in nor EEA
            // residence.
            return new LoginFragmentComponent.Builder() {
                public LoginFragmentComponent.Builder module(LoginFragmentComponent.LoginFragmentModule module) {
                    return this;
                }

                public LoginFragmentComponent build() {
                    return loginFragment -> loginFragment.gdprInfoProvider = new GdprInfoProvider() {
                        public boolean isUserOptIn() { return false; }
                        public boolean isUserInEea() { return false; }
                    };
                }
            };
        }

        @Override
        public ComponentStateManager getComponentStateManager() {
            // Each call returns a new, empty state manager.
            return new ComponentStateManager();
        }
    }
}
