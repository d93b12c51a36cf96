/*
 * Shows one web page inside a WebView and swaps a ViewAnimator between the page and a tap-to-retry
 * offline view, depending on connectivity. newInstance puts the URL, title and two flags into the
 * arguments. onViewCreated then either restores the saved WebView history or loads the argument
 * URL, and after that installs the clients and settings. The WebViewClient passes URLs that
 * IntentUtils turns into an intent to a new activity, and the chrome client drives the progress
 * bar. Views and the handler exist only between onCreateView and onDestroyView, so the public
 * navigation methods check for a null WebView.
 */
package com.cydanix.commons.ui.webfragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.R;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.commons.utils.YoutubeUrlHelper;
import com.cydanix.commons.video.YoutubePlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A fragment used for loading web pages within the application.
 */
public class WebFragment extends Fragment {

	public static final String TAG = WebFragment.class.getSimpleName();

	/**
	 * KEY_URL and KEY_TITLE go into both the creation arguments and the saved state, but on
	 * restore only the title and the WebView bundle are read from saved state.
	 */
	private static final String KEY_URL = "url";
	private static final String KEY_WEBVIEW_STATE = "webview_state";
	private static final String KEY_TITLE = "title";
	private static final String KEY_LOAD_PAGE_TITLE = "page_title";
	private static final String KEY_KEEP_ACTIVITY = "keep_activity";

	/**
	 * WebChromeClient progress runs from 0 to 100: any value below this shows the bar, and
	 * reaching it schedules the hide.
	 */
	private static final int FULLY_LOADED_PROGRESS = 100;

	/**
	 * Child indexes of the ViewAnimator, so they depend on the child order in the fragment_webview
	 * layout.
	 */
	private static final int VIEW_CONTENT = 0;
	private static final int VIEW_NETWORK_ERROR = 1;

	/**
	 * Once loading reaches 100 the full bar stays visible for 350 ms before it is set to GONE.
	 */
	private static final int VIEW_HIDE_DELAY_MS = 350;

	private WebView webView;
	private ViewAnimator viewAnimator;
	private ProgressBar progressBar;
	/**
	 * Main-looper handler that carries the delayed progress-bar hide, and onDestroyView clears its
	 * queue.
	 */
	private Handler uiHandler;

	// url passed as an argument
	private String url;
	// current title obtained from bundle or this fragment arguments
	private String title;

	/**
	 * Passes keepActivity as false, so the host activity finishes after a link is handed to
	 * another activity.
	 */
	public static WebFragment newInstance(@NotNull final String url,
										  @Nullable final String title,
										  final boolean loadPageTitle) {
		return newInstance(url, title, loadPageTitle, false);
	}

	/**
	 * The url goes through Preconditions.checkNotEmpty before it is stored, and title may be null.
	 * With loadPageTitle set, each finished page replaces the title with the page's own, and
	 * keepActivity keeps the host open when a link starts another activity.
	 */
	public static WebFragment newInstance(@NotNull final String url,
										  @Nullable final String title,
										  final boolean loadPageTitle,
										  final boolean keepActivity) {
		final WebFragment webFragment = new WebFragment();
		final Bundle arguments = new Bundle();

		arguments.putString(KEY_URL, Preconditions.checkNotEmpty(url));
		arguments.putString(KEY_TITLE, title);
		arguments.putBoolean(KEY_LOAD_PAGE_TITLE, loadPageTitle);
		arguments.putBoolean(KEY_KEEP_ACTIVITY, keepActivity);
		webFragment.setArguments(arguments);
		return webFragment;
	}

	@Override
	public View onCreateView(
			final LayoutInflater layoutInflater,
			final ViewGroup viewGroup,
			final Bundle savedInstanceState) {
		final View fragmentView = layoutInflater.inflate(R.layout.fragment_webview, viewGroup, false);
		webView = (WebView) fragmentView.findViewById(R.id.webview);
		viewAnimator = (ViewAnimator) fragmentView.findViewById(R.id.view_animator);
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress_bar);
		uiHandler = new Handler(Looper.getMainLooper());
		// Retry reads getUrl(), which falls back to the stored url field when the WebView has no
		// URL of its own yet.
		fragmentView
				.findViewById(R.id.no_network)
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								loadUrlIfConnected(getUrl());
							}
						}
				);
		return fragmentView;
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final Bundle arguments = getArguments();
		String urlToLoad;

		// Saved state holds the WebView bundle only when saveState produced data. Otherwise this
		// branch is skipped and the argument URL is loaded from scratch.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_WEBVIEW_STATE)) {
			title = savedInstanceState.getString(KEY_TITLE);
			webView.restoreState(savedInstanceState.getBundle(KEY_WEBVIEW_STATE));
		} else {
			urlToLoad = arguments.getString(KEY_URL);
			title = arguments.getString(KEY_TITLE);
			// loadUrl may start the video player and finish the activity instead of loading
			// anything.
			loadUrl(urlToLoad);
		}
		getActivity().setTitle(title);

		// Both flags always come from the arguments, so they survive recreation without being
		// saved.
		boolean loadPageTitle = arguments.getBoolean(KEY_LOAD_PAGE_TITLE, false);
		boolean keepActivity = arguments.getBoolean(KEY_KEEP_ACTIVITY, false);
		setWebViewClient(webView, loadPageTitle, keepActivity);
		setWebSettings(webView.getSettings());
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onDestroyView() {
		// Removing both clients stops callbacks through them before the view fields become null.
		// The null webView then sends getUrl, canGoBack and goBack down their fallback paths.
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView = null;
		viewAnimator = null;
		// Drops a pending hide runnable, which would otherwise read progressBar after it is nulled
		// below.
		uiHandler.removeCallbacksAndMessages(null);
		progressBar = null;
		super.onDestroyView();
	}

	private void setWebViewClient(final WebView webView, final boolean loadPageTitle, boolean keepActivity) {
		webView.setWebViewClient(new OverrideUrlWebViewClient(loadPageTitle, keepActivity));
		webView.setWebChromeClient(
			new WebChromeClient() {
				@Override
				public void onProgressChanged(final WebView view, final int newProgress) {
					progressBar.setProgress(newProgress);
					// Example: progress 40 makes the bar visible; progress 100 posts a runnable
					// that sets it to GONE 350 ms later.
					if (newProgress < FULLY_LOADED_PROGRESS) {
						progressBar.setVisibility(View.VISIBLE);
					} else {
						// hide progress with a delay
						uiHandler.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
								}
							},
							VIEW_HIDE_DELAY_MS
						);
					}
				}
			}
		);
		// Exposes WebTrackingInterface to page JavaScript as the global object "MobileTracking",
		// which only works because setWebSettings enables JavaScript.
		webView.addJavascriptInterface(new WebTrackingInterface(), WebTrackingInterface.JS_INTERFACE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebSettings(final WebSettings webSettings) {
		// Zoom is done by pinch gestures without on-screen buttons. Wide viewport plus overview
		// mode fits the page width to the screen.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDomStorageEnabled(true);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		final Bundle webViewState = new Bundle();

		if (webView != null) {
			webView.saveState(webViewState);
		}
		// Storing the bundle only when it is non-empty is what makes the containsKey check in
		// onViewCreated choose between restoring and a fresh load.
		if (!webViewState.isEmpty()) {
			outState.putBundle(KEY_WEBVIEW_STATE, webViewState);
		}
		// getUrl() prefers the WebView's current URL, so this records the page being viewed rather
		// than the first one.
		outState.putString(KEY_URL, getUrl());
		outState.putString(KEY_TITLE, title);
	}

	private void loadUrl(String urlToLoad) {
		// youtube links are played in YoutubePlayer instead of the webView
		if (YoutubeUrlHelper.isYoutubeUrl(urlToLoad)) {
			new YoutubePlayer(getActivity(), urlToLoad).startVideo();
			getActivity().finish();
		} else {
			url = urlToLoad;
			loadUrlIfConnected(url);
		}
	}

	private void loadUrlIfConnected(String urlToLoad) {
		// Connectivity is checked before every load, and when offline the error child is shown and
		// no request is made.
		if (NetworkUtils.isNetworkConnected(getContext())) {
			webView.loadUrl(urlToLoad);
			showView(VIEW_CONTENT);
		} else {
			showView(VIEW_NETWORK_ERROR);
		}
	}

	private void showView(int viewAnimatorIndex) {
		viewAnimator.setDisplayedChild(viewAnimatorIndex);
	}

	/**
	 * Returns the url currently displayed. If webView is not available
	 * the argument passed to this fragment's bundle is returned.
	 * @return The current url.
	 */
	public String getUrl() {
		// A null or empty WebView URL, seen before the first load starts or after onDestroyView,
		// falls back to the field set by loadUrl.
		if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
			return url;
		} else {
			return webView.getUrl();
		}
	}

	public boolean canGoBack() {
		// Returns false once onDestroyView has cleared the WebView.
		return webView != null && webView.canGoBack();
	}

	public void goBack() {
		if (webView != null) {
			webView.goBack();
		}
	}

	/**
	 * Rechecks connectivity at each page start, can copy the page title into the activity, and
	 * hands URLs that map to an intent to another activity.
	 */
	private class OverrideUrlWebViewClient extends WebViewClient {

		private final boolean loadPageTitle;
		private final boolean shouldKeepActivity;

		private OverrideUrlWebViewClient(final boolean loadPageTitle, final boolean shouldKeepActivity) {
			this.loadPageTitle = loadPageTitle;
			this.shouldKeepActivity = shouldKeepActivity;
		}

		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs for in-page navigation as well, so losing the network mid-browsing switches to
			// the error view.
			showView(
					NetworkUtils.isNetworkConnected(getContext()) ? VIEW_CONTENT : VIEW_NETWORK_ERROR
			);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			if (loadPageTitle) {
				// Storing the title in the field means onSaveInstanceState saves the page's title,
				// not the argument title.
				title = view.getTitle();
				getActivity().setTitle(title);
			}
		}

		/**
		 * Android N and later call this overload with a request, older versions call the String
		 * overload, and both end in the same check.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
			return overrideUrlLoadingIfNecessary(request.getUrl().toString());
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			return overrideUrlLoadingIfNecessary(url);
		}

		private boolean overrideUrlLoadingIfNecessary(final String url) {
			// A null intent means the URL has no activity mapping and stays in the WebView.
			final Intent wikiIntent = IntentUtils.getWikiIntent(getContext(), url, true);

			if (wikiIntent != null) {
				startActivity(wikiIntent);
				// Returning true cancels the WebView's own load, and false lets the WebView load
				// the URL itself.
				if (!shouldKeepActivity) {
					getActivity().finish();
				}
				return true;
			} else {
				return false;
			}
		}
	}

}
