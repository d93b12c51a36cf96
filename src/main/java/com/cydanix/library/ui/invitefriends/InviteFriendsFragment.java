/*
 * Shows the invite-friends dialog. The activity passes a source context and a label as arguments,
 * and onCreate injects a link generator and a scheduler provider. onViewCreated fills in the
 * title, the content and a generic share button, then registers with InviteFriendsPresenter. The
 * presenter calls back through PresenterUiListener to add one grid button per app and to close the
 * activity, and through PresenterLibraryWrapper to check which apps are installed and to track
 * events. Tapping an app generates a link off the main thread, shows a progress view if that takes
 * over 200 ms, then starts a share intent or shows an error toast. onDestroyView clears every
 * subscription.
 */
package com.cydanix.library.ui.invitefriends;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.common.base.Strings;
import com.cydanix.api.RxUtil;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.commons.ui.dialog.OnCloseDialogClickedListener;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.R;
import com.cydanix.library.dialog.AppDisabledDialog;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity.InviteLabel;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragmentComponent.InviteFriendsFragmentModule;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter.InviteApp;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter.SourceContext;
import com.cydanix.library.util.PackageNameUtils;
import com.cydanix.library.util.ShareAppsUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class InviteFriendsFragment extends DialogFragment
		implements OnCloseDialogClickedListener, OnAppClickedListener {

	private static final String SOURCE_CONTEXT = "source_context";
	private static final String INVITE_LABEL = "invite_label";
	/**
	 * These are child indices in the ViewAnimator: 0 is the content, 1 the progress indicator.
	 */
	private static final int VIEW_CONTENT = 0;
	private static final int VIEW_PROGRESS = 1;

	/**
	 * Created along with the fragment, but registered in onViewCreated and unregistered in
	 * onDestroyView, so it follows the view lifecycle.
	 */
	private final InviteFriendsPresenter presenter = new InviteFriendsPresenter();
	/**
	 * Holds the click and link subscriptions. clear in onDestroyView unsubscribes them and keeps
	 * the container usable if a new view is created.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * Assigned by the members injector during onCreate, before any view or click handler exists.
	 */
	@Inject
	InviteFriendsLinkGenerator linksGenerator;

	@Inject
	SchedulerProvider schedulerProvider;

	private SourceContext sourceContext;
	private InviteLabel inviteLabel;

	private ViewAnimator viewAnimator;
	private GridLayout gridLayout;

	/**
	 * Both values travel as serializable arguments, so they come back when the framework recreates
	 * the fragment.
	 */
	public static InviteFriendsFragment newInstance(SourceContext sourceContext,
			InviteLabel inviteLabel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(SOURCE_CONTEXT, sourceContext);
		bundle.putSerializable(INVITE_LABEL, inviteLabel);

		InviteFriendsFragment fragment = new InviteFriendsFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection runs before anything else, because the click handlers later rely on
		// linksGenerator and schedulerProvider.
		onCreateComponent();
		Bundle args = getArguments();
		this.sourceContext = (SourceContext) args.getSerializable(SOURCE_CONTEXT);
		this.inviteLabel = (InviteLabel) args.getSerializable(INVITE_LABEL);
	}

	/**
	 * The application returns a builder looked up by this fragment's class. It is cast to this
	 * fragment's Builder, given a module wrapping this instance, and then built.
	 */
	private void onCreateComponent() {
		// Build the fragment component
		InviteFriendsFragmentComponent component =
				((InviteFriendsFragmentComponent.Builder) BaseApplication.get(getContext())
						.getFragmentComponentBuilder(
								InviteFriendsFragment.class))
						.module(new InviteFriendsFragmentModule(this))
						.build();

		// Inject dependencies
		component.injectMembers(this);
	}

	@Override
	@Nullable
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		// Inflates through the activity's inflater instead of the one passed in; the container is
		// given but not attached to, since attachToRoot is false.
		return getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_invite_friends, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);
		gridLayout = (GridLayout) view.findViewById(R.id.invite_friends_gridlayout);

		TextView titleView = (TextView) view.findViewById(R.id.invite_friends_title);
		TextView contentView = (TextView) view.findViewById(R.id.invite_friends_content);

		// inviteLabel must be non-null here; the activity's intent factories enforce that with
		// checkNotNull.
		titleView.setText(inviteLabel.getTitle(getResources()));

		// STANDARD's content string is formatted with the app name as its argument; every other
		// label shows its content string as it is.
		if (inviteLabel == InviteLabel.STANDARD) {
			contentView.setText(getString(R.string.invite_friends_content, getString(
					R.string.app_name)));
		}
		else {
			contentView.setText(inviteLabel.getContent(getResources()));
		}

		TextView shareWithAnotherAppButton =
				(TextView) view.findViewById(R.id.invite_friends_share_with_another_app_button);

		// The generic button skips the presenter's app list and always shares through
		// InviteApp.OTHER.
		subscriptions.add(
				RxUiUtil.clicks(shareWithAnotherAppButton).subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						TrackerUtil.inviteTapped(InviteApp.OTHER.getAppName());
						generateBranchLinkAndShare(InviteApp.OTHER);
					}
				}));

		// Registering last means the grid and the animator exist before the presenter can call
		// addInviteApps.
		presenter.register(sourceContext, new PresenterUiListener(), new PresenterLibraryWrapper());
	}

	@Override
	public void onDestroyView() {
		// Unsubscribing here keeps pending timer or link callbacks from reaching views that are
		// being torn down.
		subscriptions.clear();
		gridLayout = null;
		presenter.unregister();
		super.onDestroyView();
	}

	@NonNull
	private ViewGroup createInviteAppButton(LayoutInflater inflater, InviteApp inviteApp) {
		InviteFriendsShareButton shareButton;

		switch (inviteApp) {
			case FACEBOOK:
			case FACEBOOK_WEB:
				shareButton = new InviteFriendsShareButton(inviteApp,
						R.string.invite_friends_app_facebook, R.drawable.ic_facebook, R.color
						.facebook_blue_icon);
				break;
			case WHATS_APP:
				shareButton = new InviteFriendsShareButton(inviteApp,
						R.string.invite_friends_app_whats_app, R.drawable.ic_whatspp, R.color
						.whats_app_green);
				break;
			case FACEBOOK_MESSENGER:
				shareButton =
						new InviteFriendsShareButton(inviteApp,
								R.string.invite_friends_app_facebook_messenger, R.drawable
								.ic_fbmessenger, R.color.facebook_messenger_blue_icon);
				break;

			case LINE:
				shareButton = new InviteFriendsShareButton(inviteApp,
						R.string.invite_friends_app_line, R.drawable.ic_line, R.color.line_green);
				break;

			case SMS:
				shareButton =
						new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_text,
								R.drawable.ic_text, R.color.active_element);
				break;
			case EMAIL:
				shareButton =
						new InviteFriendsShareButton(inviteApp, R.string.invite_friends_app_email,
								R.drawable.ic_email, R.color.active_element);
				break;

			default:
				throw new IllegalStateException("Unknown invite app type");
		}

		shareButton.setOnAppClickedListener(this);
		// Returns the inflated button; addInviteApps then adds it to gridLayout.
		return shareButton.inflateShareButton(getContext(), inflater, gridLayout);
	}

	private String getInviteMessage(String link) {
		final String appName = getString(R.string.app_name);
		// The share text is formatted with the app name first and the link second.
		return getString(R.string.invite_friends_share_message, appName, link);
	}

	private String getEmailSubject() {
		final String appName = getString(R.string.app_name);
		return getString(R.string.invite_friends_share_email_subject, appName);
	}

	@Override
	public void onCloseDialogClicked() {
		presenter.close();
	}

	@Override
	public void onAppClicked(final InviteApp inviteApp) {
		TrackerUtil.inviteTapped(inviteApp.getAppName());
		generateBranchLinkAndShare(inviteApp);
	}

	private void generateBranchLinkAndShare(final InviteApp inviteApp) {
		// The progress view appears only after 200 ms on the computation scheduler, so a fast link
		// result never flashes it; the link callback cancels this timer.
		final Subscription progressSubscription = Observable.timer(200, TimeUnit.MILLISECONDS,
				schedulerProvider.computation()).observeOn(schedulerProvider.main())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						viewAnimator.setDisplayedChild(VIEW_PROGRESS);
					}
				});

		subscriptions.add(progressSubscription);

		// Link generation runs on the io scheduler and delivers on main. errorToNull turns a
		// failure into null, and nullToDefaultLink replaces null or empty with a store link, so
		// the callback gets a value even when generation fails.
		subscriptions.add(linksGenerator.generateLink(
				"invite_friends/" + inviteApp.getAppName(),
				getString(R.string.app_name),
				inviteApp.getAppName(),
				"invite"
		)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.main())
				.compose(RxUtil.<String>errorToNull())
				.map(nullToDefaultLink())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String link) {
						// Cancels the progress timer if it is still pending; if it already fired,
						// the setDisplayedChild call below brings the content view back.
						if (!progressSubscription.isUnsubscribed()) {
							progressSubscription.unsubscribe();
						}

						if (!Strings.isNullOrEmpty(link)) {
							startShareIntent(inviteApp, link);
						}
						else {
							displayError();
						}

						viewAnimator.setDisplayedChild(VIEW_CONTENT);
					}
				}));
	}

	/**
	 * Fallback link: a null or empty generated link becomes the Play Store details page for the
	 * base package name, which PackageNameUtils derives from this app's package name.
	 */
	private Func1<String, String> nullToDefaultLink() {
		return new Func1<String, String>() {
			@Override
			public String call(String branchLink) {
				if (Strings.isNullOrEmpty(branchLink)) {
					return "https://play.google.com/store/apps/details?id=" +
							PackageNameUtils.convertToBasePackageName(
							getContext().getPackageName());
				}
				else {
					return branchLink;
				}
			}
		};
	}

	private void startShareIntent(InviteApp inviteApp, String link) {
		Context context = getContext();
		Intent shareIntent = getInviteIntent(inviteApp, link);
		final PackageManager packageManager = context.getPackageManager();

		// There are three outcomes. An intent that resolves opens a chooser built by
		// PackageManagerUtils. An intent whose target package is disabled shows AppDisabledDialog.
		// Anything else, including a null intent, shows the failure toast.
		if (shareIntent != null && shareIntent.resolveActivity(packageManager) != null) {
			Intent chooserIntent = PackageManagerUtils.getPickerWithoutWikiaApps(
					context,
					shareIntent,
					getString(R.string.share)
			);

			context.startActivity(chooserIntent);
		}
		else if (shareIntent != null
				&& !PackageManagerUtils.isAppEnabled(context, shareIntent.getPackage())) {
			showAppDisabledDialog(inviteApp, shareIntent);
		}
		else {
			displayError();
		}
	}

	private void displayError() {
		Toast.makeText(getContext(), getContext().getString(R.string
				.invite_friends_share_failed), Toast.LENGTH_LONG).show();
	}

	/**
	 * The Facebook variants share only the bare link. The others send the formatted invite
	 * message, and EMAIL and OTHER also pass the email subject.
	 */
	private Intent getInviteIntent(InviteApp inviteApp, String link) {
		final String inviteMessage = getInviteMessage(link);

		switch (inviteApp) {
			case FACEBOOK:
				return ShareAppsUtils.shareViaFacebook(getContext(), link);
			case FACEBOOK_WEB:
				return ShareAppsUtils.shareViaFacebookWeb(link);
			case WHATS_APP:
				return ShareAppsUtils.shareViaWhatsApp(inviteMessage);
			case FACEBOOK_MESSENGER:
				return ShareAppsUtils.shareViaFacebookMessenger(inviteMessage);
			case LINE:
				return ShareAppsUtils.shareViaLine(getContext(), inviteMessage);
			case SMS:
				return ShareAppsUtils.shareViaSms(inviteMessage);
			case EMAIL:
				return ShareAppsUtils.shareViaEmail(getEmailSubject(), inviteMessage);
			case OTHER:
				return ShareAppsUtils.shareViaAnotherApp(inviteMessage, getEmailSubject());
			default:
				throw new IllegalStateException("Unknown invite app type");
		}
	}

	private void showAppDisabledDialog(InviteApp inviteApp, Intent intent) {
		new AppDisabledDialog(
				getContext(),
				inviteApp.getAppName(),
				intent.getPackage()
		).show();
	}

	private class PresenterUiListener implements InviteFriendsPresenter.UiListener {

		@Override
		public void addInviteApps(final List<InviteApp> appsToDisplay) {
			// Adds one button per app, in the order of the list the presenter supplies.
			final LayoutInflater layoutInflater = getActivity().getLayoutInflater();

			for (InviteApp recommendedApp : appsToDisplay) {
				ViewGroup button = createInviteAppButton(layoutInflater, recommendedApp);
				gridLayout.addView(button);
			}
		}

		@Override
		public void slideDownModal() {
			FragmentActivity fragmentActivity = getActivity();
			// finish is called before overridePendingTransition so that the slide-down replaces
			// the default exit animation.
			fragmentActivity.finish();
			fragmentActivity.overridePendingTransition(0, R.anim.exit_transition_slide_down);
		}
	}

	private class PresenterLibraryWrapper implements InviteFriendsPresenter.LibraryWrapper {

		@Override
		public boolean checkAppAvailability(final InviteApp app) {
			Context context = getContext();

			switch (app) {
				case FACEBOOK:
					return ShareAppsUtils.isFacebookInstalled(context);
				case WHATS_APP:
					return ShareAppsUtils.isWhatsUpInstalled(context);
				case FACEBOOK_MESSENGER:
					return ShareAppsUtils.isFacebookMessengerInstalled(context);
				case LINE:
					return (ShareAppsUtils.isLineInstalled(context)
							|| ShareAppsUtils.isLineLiteInstalled(context));
				default:
					throw new IllegalArgumentException("Unknown invite app");
			}
		}

		@Override
		public void trackInviteOpenedEvent(final String displayOrder) {
			TrackerUtil.inviteDialogOpened(displayOrder);
		}

		@Override
		public void trackInviteClosedEvent(final String displayOrder) {
			TrackerUtil.inviteDialogClosed();
		}
	}
}
