/*
 * Runs a login dialog that offers Facebook, Google, email sign-up and email sign-in, and swaps a
 * ViewAnimator between content, loading and success children as each attempt progresses. Facebook
 * taps go through LoginManager, an optional Graph request for email and name, then a backend token
 * exchange that either creates the local account or opens a Facebook sign-up screen. Google taps
 * open the Google picker; its result is exchanged for a backend session through an Rx chain that
 * either creates the account or opens a Google sign-up screen. Every child activity reports back
 * through onActivityResult, where RESULT_OK finishes the host activity and anything else shows the
 * dialog again on the content view. A cached splash image, when present, is blurred into the
 * background.
 */
package com.cydanix.library.ui.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.base.Joiner;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.FbTokenRequest;
import com.cydanix.api.request.GoogleTokenRequest;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.utils.BlurTransformation;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.NoSelectionLinkMovement;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.LoginActivity;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.util.Utils;
import com.cydanix.login.WikiaAccountManager;

import java.io.File;
import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements OnConnectionFailedListener because the fragment passes itself to the Google client
 * provider, so Google client connection failures end in the Google error toast.
 */
public class ConnectFragment extends DialogFragment implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = ConnectFragment.class.getSimpleName();

    private static final String NAME = "name";
    private static final String EMAIL = "email";
    private static final String KEY_CURRENT_VIEW = "current_view";
    private static final String KEY_FIELDS = "fields";
    private static final String KEY_ORIENTATION = "orientation";

    private static final String FB_CONNECTED = "fb_connected";
    private static final String GOOGLE_CONNECTED = "google_connected";
    private static final String KEY_WIKI_ID = "wikiId";

    /**
     * Passed straight to setDisplayedChild, so each value selects the ViewAnimator child at that
     * index: 0 content, 1 loading, 2 success.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_LOADING = 1;
    private static final int VIEW_SUCCESS = 2;

    /**
     * Time the success child stays on screen before the host activity is finished.
     */
    private static final int DELAY_MILLIS = 300;
    private static final int BLUR_RADIUS = 5;
    /**
     * Request codes split results in onActivityResult: GOOGLE_SIGN_IN_REQUEST is the Google
     * picker, LOGIN_REQUEST covers email and Facebook sign-up or sign-in, and GOOGLE_LOGIN_REQUEST
     * is Google sign-up, whose non-OK result also signs out of Google.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 1;
    private static final int LOGIN_REQUEST = 101;
    private static final int GOOGLE_LOGIN_REQUEST = 102;

    @Inject
    ImageProvider imageProvider;

    @Inject
    SchedulerProvider schedulerProvider;
    @Inject
    GoogleApiClientProvider googleApiClientProvider;

    private String wikiId;
    private ViewAnimator viewAnimator;
    private Handler handler;
    private CallbackManager callbackManager;
    private int orientation;
    private GoogleApiClient googleApiClient;

    private ImageView backgroundImage;
    private View backgroundImageOverlay;
    private View closeButton;

    /**
     * Holds the background image load and the Google token exchange so onDestroyView can stop both
     * before the view fields are nulled.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();



    /**
     * Keeps wikiId in the arguments bundle so it survives recreation; onCreate reads it back and
     * it is forwarded to every LoginActivity intent.
     */
    public static ConnectFragment newInstance(String wikiId) {
        ConnectFragment fragment = new ConnectFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WIKI_ID, wikiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run first, because googleApiClientProvider is used at the end of
        // onCreate.
        onCreateComponent();

        // The callback manager receives every activity result in onActivityResult and routes
        // Facebook results to the callback registered in onViewCreated.
        callbackManager = CallbackManager.Factory.create();
        handler = new Handler();
        // Captured once and put as an extra on each LoginActivity launch.
        orientation = Utils.getOrientation(getActivity());
        wikiId = getArguments().getString(KEY_WIKI_ID);
        googleApiClient = googleApiClientProvider.getGoogleApiClient(getActivity(), this);
    }

    private void onCreateComponent() {
        // The application hands out a builder keyed by this fragment class; it is cast to the
        // component builder and given a module built around this fragment.
        ConnectFragmentComponent component = (ConnectFragmentComponent) ((ConnectFragmentComponent.Builder) BaseApplication.get(getContext())
                .getFragmentComponentBuilder(ConnectFragment.class))
                .module(new ConnectFragmentComponent.ConnectFragmentModule(this))
                .build();
        component.injectMembers(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_connect_wrapper, container, false);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
        closeButton = view.findViewById(R.id.close_btn);
        // Closing tracks the event and finishes the whole host activity rather than only
        // dismissing the dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackerUtil.closeRegistrationLogin();
                getActivity().finish();
            }
        });
        backgroundImage = (ImageView) view.findViewById(R.id.background_image);
        backgroundImageOverlay = view.findViewById(R.id.background_image_overlay);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelling by back or an outside touch reaches onCancel, which only tracks, and then
        // onDismiss, which finishes the activity.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finishes the host only while Utils.isFragmentAdded reports the fragment as added, so
        // dismissing the dialog also ends the activity.
        if (Utils.isFragmentAdded(this)) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the child saved in onSaveInstanceState; if the loading child was showing before
        // recreation, it shows again.
        if (savedInstanceState != null) {
            showView(savedInstanceState.getInt(KEY_CURRENT_VIEW, VIEW_CONTENT));
        }

        // On cancel the dialog returns to content, on error it also shows a toast; both log out of
        // Facebook so a later tap starts from a logged-out state.
        final LoginManager lm = LoginManager.getInstance();
        lm.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                showView(VIEW_CONTENT);
                lm.logOut();
            }

            @Override
            public void onError(FacebookException error) {
                showFacebookError();
                lm.logOut();
            }
        });

        view.findViewById(R.id.connect_facebook).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The view switches to loading only when a network is present; without one the
                // toast appears and the content child stays.
                if(NetworkUtils.isNetworkConnected(getActivity())){
                    TrackerUtil.connectFacebook();
                    showView(VIEW_LOADING);
                    // Requests email and public profile; the outcome comes back through
                    // onActivityResult into the callback manager and then the registered callback.
                    lm.logInWithReadPermissions(ConnectFragment.this, Arrays.asList("email", "public_profile"));
                } else {
                    Toast.makeText(getActivity(), R.string.unable_to_reach_server, Toast.LENGTH_LONG).show();
                }
            }
        });

        view.findViewById(R.id.connect_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    TrackerUtil.connectGoogle();
                    showView(VIEW_LOADING);
                    openConnectWithGoogle();
                } else {
                    Toast.makeText(getActivity(), R.string.unable_to_reach_server, Toast.LENGTH_LONG).show();
                }
            }
        });

        setUpSignUpButton(view);
        setUpSignInButton(view);

        // The filter drops a false from isImageCached, so nothing is loaded when no image is
        // cached; the work runs on the io scheduler, results land on main, and errors leave the
        // background as it is.
        subscriptions.add(imageProvider.isImageCached()
                .filter(RxFunctions.isTrue())
                .flatMap(new Func1<Boolean, Observable<File>>() {
                    @Override
                    public Observable<File> call(final Boolean cached) {
                        return imageProvider.loadImage();
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(loadImage(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the background stays without the image
                    }
                }));
    }

    private void openConnectWithGoogle() {
        // The picker's result arrives in onActivityResult under GOOGLE_SIGN_IN_REQUEST.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST);
    }

    private Action1<File> loadImage() {
        return new Action1<File>() {
            @Override
            public void call(File file) {
                // The overlay is made visible only when this animation starts, and it starts only
                // from onResourceReady, so a failed image load never reveals the overlay.
                final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.long_fade_in);
                fadeIn.setAnimationListener(new WikiAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        backgroundImageOverlay.setVisibility(View.VISIBLE);
                    }
                });
                Glide.with(getContext())
                        .load(file)
                        .animate(R.anim.long_fade_in)
                        .listener(new RequestListener<File, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves Glide's default failure handling in
                                // place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                backgroundImageOverlay.startAnimation(fadeIn);
                                // Returning false lets Glide still put the drawable into the
                                // target with its own fade-in.
                                return false;
                            }
                        })
                        .bitmapTransform(new BlurTransformation(getContext(), BLUR_RADIUS))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(backgroundImage);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Stopping subscriptions and removing the delayed finish runnable comes before the view
        // fields are nulled, so no pending callback reaches a null view.
        subscriptions.unsubscribe();
        handler.removeCallbacksAndMessages(null);
        backgroundImage = null;
        backgroundImageOverlay = null;
        viewAnimator = null;
        closeButton = null;
        callbackManager = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When an account is already logged in and not mid-logout, for example after returning
        // from a sign-in screen, there is nothing left to do and the activity finishes.
        WikiaAccountManager wikiaAccountManager = WikiaAccountManager.get(getActivity());
        if (wikiaAccountManager.isLoggedIn() && !wikiaAccountManager.isLoggingOut()) {
            getActivity().finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only tracks; the activity itself is finished from onDismiss.
        TrackerUtil.closeRegistrationLogin();
    }

    private void setUpSignUpButton(View view) {
        view.findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TrackerUtil.signUpEmail();
                Intent intent = LoginActivity.getSignUpIntent(getActivity(), wikiId);
                // The dialog is hidden while the sign-up screen runs and shown again in
                // onActivityResult if that screen returns anything but RESULT_OK.
                intent.putExtra(KEY_ORIENTATION, orientation);
                startActivityForResult(intent, LOGIN_REQUEST);
                setDialogVisible(false);
            }
        });
    }

    private void setUpSignInButton(View view) {
        final TextView signText = (TextView) view.findViewById(R.id.sign_in);
        signText.setText(getSignInString());
        // This movement method lets the ClickableSpan in the text receive taps.
        signText.setMovementMethod(NoSelectionLinkMovement.getInstance());
    }

    @NonNull
    private SpannableString getSignInString() {
        // Builds the prompt, two spaces, then the upper-cased sign-in word; for "Have an account?"
        // and "Sign in" the text is "Have an account?  SIGN IN", the span starts at 16 + 2 = 18
        // and ends at 18 + 7 = 25.
        final String signIn = getString(R.string.sign_in).toUpperCase();
        final String signInString = getString(R.string.already_have_account) + "  " + signIn;
        ClickableSpan signInSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startLoginActivity();
                setDialogVisible(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link look so the sign-in word is white and not underlined.
                if (ds != null) {
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.white));
                    ds.setUnderlineText(false);
                }
            }
        };

        SpannableString ss = new SpannableString(signInString);
        // indexOf finds the first occurrence, so the span covers the sign-in word only when the
        // prompt text does not already contain it.
        final int startOffset = signInString.indexOf(signIn);
        final int endOffset = startOffset + signIn.length();
        ss.setSpan(signInSpan, startOffset, endOffset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), startOffset, endOffset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * The span click calls this and then hides the dialog; the result returns under LOGIN_REQUEST.
     */
    protected void startLoginActivity() {
        TrackerUtil.signinOpened();
        Intent intent = LoginActivity.getSignInIntent(getActivity(), wikiId);
        intent.putExtra(KEY_ORIENTATION, orientation);
        startActivityForResult(intent, LOGIN_REQUEST);
    }

    private void handleFacebookLoginResult(LoginResult loginResult) {
        // Only a freshly granted email permission justifies the Graph request; otherwise the
        // backend exchange runs with null email and name.
        if (loginResult.getRecentlyGrantedPermissions().contains(EMAIL)) {
            performEmailRequest(loginResult.getAccessToken());
        } else {
            performFacebookRequest(loginResult.getAccessToken(), null, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved child index is read back in onViewCreated.
        outState.putInt(KEY_CURRENT_VIEW, viewAnimator.getDisplayedChild());
    }

    private void showFacebookError() {
        showView(VIEW_CONTENT);
        Toast.makeText(getActivity(), R.string.facebook_error, Toast.LENGTH_LONG).show();
    }

    private void performEmailRequest(final AccessToken accessToken) {
        // Requests only the email and name fields; optString with a null default yields null for
        // any field missing from the response, and the backend exchange follows either way.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                String email = object.optString(EMAIL, null);
                String name = object.optString(NAME, null);
                performFacebookRequest(accessToken, email, name);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString(KEY_FIELDS, Joiner.on(",").join(EMAIL, NAME));
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void performFacebookRequest(AccessToken accessToken, final String email, final String name) {
        // The token exchange runs on the Bolts background executor and the continuation on the UI
        // thread; nothing happens once the fragment is no longer added.
        Task.call(new FbTokenRequest(accessToken.getToken()).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<AuthSession, Void>() {
                    @Override
                    public Void then(Task<AuthSession> task) throws Exception {
                        if (Utils.isFragmentAdded(ConnectFragment.this)) {
                            AuthSession result = task.getResult();
                            // Success needs a finished task, a successful session and no errors;
                            // every other outcome opens Facebook sign-up prefilled with whatever
                            // email and name are known.
                            if (BoltsUtils.isFinished(task) && result.isSuccess() && !result.hasErrors()) {
                                handleSuccessResponse(result);
                            } else {
                                startFbSignUpActivity(email, name);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void handleSuccessResponse(AuthSession authSession) {
        // A created account leads to tracking, the success child and a delayed finish; a failed
        // creation returns to content with the Facebook error toast.
        if (createWikiaAccount(authSession, FB_CONNECTED)) {

            TrackerUtil.signInFacebook();
            TrackerUtil.signInSuccess("facebook");

            showView(VIEW_SUCCESS);
            finishActivityWithDelay();
        } else {
            showFacebookError();
        }
    }

    /**
     * The second argument is the connection marker string, FB_CONNECTED or GOOGLE_CONNECTED,
     * stored with the backend user id and access token.
     */
    private boolean createWikiaAccount(AuthSession authSession, String token) {
        return WikiaAccountManager.get(getActivity())
                .createAccount(authSession.getUserId(), token, authSession.getAccessToken(), null);
    }

    private void startFbSignUpActivity(String email, String name) {
        Intent intent = LoginActivity.getFbSignUpIntent(getActivity(), email, name, wikiId);
        intent.putExtra(KEY_ORIENTATION, orientation);
        startActivityForResult(intent, LOGIN_REQUEST);
    }

    private void finishActivityWithDelay() {
        // The runnable is removed in onDestroyView, so a destroyed view never triggers this
        // finish.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, DELAY_MILLIS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Facebook first; the branches below handle only this
        // fragment's own request codes.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from any sign-in or sign-up screen ends the flow; any other result restores
        // the dialog and the content child.
        if (requestCode == LOGIN_REQUEST || requestCode == GOOGLE_LOGIN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            } else {
                if (requestCode == GOOGLE_LOGIN_REQUEST && googleApiClient.isConnected()) {
                    //user has cancelled sign up using google, sign out from google
                    Auth.GoogleSignInApi.signOut(googleApiClient);
                }
                setDialogVisible(true);
                showView(VIEW_CONTENT);
            }
        } else if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            // A failed or cancelled picker result returns to content with the Google error toast.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                handleGoogleSuccessfulResponse(result);
            } else {
                showGoogleError();
            }
        }
    }

    private void setDialogVisible(boolean visibility) {
        // Only tablet mode shows or hides the dialog window's decor view; elsewhere the call does
        // nothing.
        if (!TabletUtils.isInTabletMode(getActivity())) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int visibilityValue = visibility
                    ? View.VISIBLE
                    : View.GONE;
            dialog.getWindow().getDecorView().setVisibility(visibilityValue);
        }
    }

    private void showView(int view) {
        viewAnimator.setDisplayedChild(view);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        showGoogleError();
    }

    private void showGoogleError() {
        showView(VIEW_CONTENT);
        Toast.makeText(getActivity(), R.string.google_error, Toast.LENGTH_LONG).show();
    }

    private void handleGoogleSuccessfulResponse(GoogleSignInResult result) {
        // The account's ID token is exchanged with the backend on the io scheduler; here only
        // isSuccess is checked, unlike the Facebook path, which also checks hasErrors.
        final GoogleSignInAccount account = result.getSignInAccount();
        final String idToken = account.getIdToken();

        subscriptions.add(Observable.fromCallable(new GoogleTokenRequest(idToken).callable())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(new Action1<AuthSession>() {
                    @Override
                    public void call(AuthSession authSession) {
                        if (authSession.isSuccess()) {
                            createWikiaAccountFromGoogle(authSession);
                        } else {
                            String email = account.getEmail();
                            String name = account.getDisplayName();
                            // An unsuccessful session opens Google sign-up with the account's
                            // email, display name and the same ID token.
                            startGoogleSignUpActivity(email, name, idToken);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown exchange error returns to content with the Google error toast.
                        showGoogleError();
                    }
                }));
    }

    private void createWikiaAccountFromGoogle(AuthSession authSession) {
        // Same outcome handling as the Facebook path but marked GOOGLE_CONNECTED and tracked as a
        // Google sign-in.
        if (createWikiaAccount(authSession, GOOGLE_CONNECTED)) {

            TrackerUtil.signInGoogle();
            TrackerUtil.signInSuccess("google");

            showView(VIEW_SUCCESS);
            finishActivityWithDelay();
        } else {
            showGoogleError();
        }
    }

    private void startGoogleSignUpActivity(String email, String name, String idToken) {
        Intent intent = LoginActivity.getGoogleSignUpIntent(getActivity(), email, name, idToken, wikiId);
        intent.putExtra(KEY_ORIENTATION, orientation);
        // Uses GOOGLE_LOGIN_REQUEST so a non-OK result also signs out of Google when the client is
        // connected.
        startActivityForResult(intent, GOOGLE_LOGIN_REQUEST);
    }
}
