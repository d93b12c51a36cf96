/*
 * Lets the logged-in user edit their own profile (avatar, bio and location) and submit the
 * changes. When the view is created, the stored profile fills the fields. Text watchers and avatar
 * results then recompute whether the toolbar save button is enabled, which needs some change and
 * the editable form, not the spinner, on screen. A new avatar comes from camera or gallery, behind
 * a storage-permission check on newer devices, and goes through a crop activity whose output file
 * becomes avatarFile. Saving sets isLoading, shows the spinner and hands the new profile to
 * ProfileManager, whose listener callbacks either finish the activity or bring the form back.
 */
package com.cydanix.singlewikia.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.common.base.Strings;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.commons.ui.dialog.OnCloseDialogClickedListener;
import com.cydanix.commons.utils.FileProviderUtils;
import com.cydanix.commons.utils.KeyboardUtils;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.utils.WikiTextWatcher;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.commons.view.WikiaAutoCompleteTextView;
import com.cydanix.library.callback.OnBackButtonPressedListener;
import com.cydanix.library.profile.OnProfileUpdatedListener;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.tracker.TrackerHelper;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.LocationAdapter;
import com.cydanix.singlewikia.app.SingleWikiaApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileEditFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, OnCloseDialogClickedListener,
        OnBackButtonPressedListener, OnProfileUpdatedListener {

    /**
     * Both names are appended to the public Pictures directory path. The camera writes to the
     * first, and the crop step is given the second as its output name, which onActivityResult
     * reads back as the new avatar.
     */
    private static final String CAMERA_TEMP = "/cameraPhoto.jpg";
    private static final String AVATAR_FILENAME = "/wikiaAvatar.jpg";
    /**
     * Request codes that onActivityResult uses to tell the three image results apart; they must
     * stay distinct from each other.
     */
    private static final int AVATAR_CAMERA_REQUEST = 89;
    private static final int AVATAR_GALLERY_REQUEST = 101;
    private static final int AVATAR_CROP_REQUEST = 87;

    /**
     * KEY_USER_ID is used both for the fragment arguments and for saved instance state.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ANIMATOR_CHILD = "animatorChild";
    private static final String KEY_IS_LOADING = "isLoading";
    private static final String KEY_PHOTO_SOURCE_PICKER = "photoSourcePicker";
    private static final String KEY_AVATAR_FILE_PATH = "avatarFilePath";
    private static final String KEY_LOCATION_DATA = "location_data";
    private static final String KEY_LOCATION_HAS_POPUP = "location_popup";

    /**
     * Request code for the combined read/write storage permission request, matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CONTACT = 1;
    /**
     * Child indices of profileEditAnimator: 0 is the editable form and 1 the progress spinner.
     * isSaveEnabled allows saving only while child 0 is displayed.
     */
    private static final int VA_EDIT_VIEW = 0;
    private static final int VA_SPINNER = 1;

    /**
     * Set in onViewCreated only when a user is logged in; onResume finishes the activity while it
     * is still null.
     */
    private WikiaAccount account;

    /**
     * Cast in onAttach, so the host must be a ProfileEditActivity or attaching throws
     * ClassCastException.
     */
    private ProfileEditActivity activity;

    private TextView saveProfileButton;

    private ViewAnimator profileEditAnimator;

    private AlertDialog photoSourcePicker;

    private AvatarView avatar;

    private EditText bioEditText;

    private WikiaAutoCompleteTextView locationEditText;

    private ProfileManager profileManager;

    private LocationAdapter locationAdapter;

    /**
     * Stored profile read when the view is created; it is the baseline that bioChanged and
     * locationChanged compare against.
     */
    private UserProfile userProfile;

    /**
     * Non-null only after a successful crop or when restored from saved state. A non-null value
     * alone enables saving, and it is passed to updateProfile as the new avatar.
     */
    private File avatarFile;

    /**
     * Autocomplete suggestions restored from saved state, held until the Places client is
     * connected and locationAdapter exists.
     */
    private List<String> savedLocations;

    private String userId;

    private GoogleApiClient googleApiClient;

    /**
     * True from updateAccount until an error callback clears it; it blocks back and close, and
     * tells onResume and onDataUpdated that a save is pending.
     */
    private boolean isLoading = false;
    /**
     * Last enabled state seen by refreshSaveButton, used to skip redundant button updates.
     */
    private boolean isSaveEnabled = false;

    /**
     * The user id travels in the arguments; onResume compares it to the logged-in account and
     * finishes unless they match.
     */
    public static ProfileEditFragment newInstance(String userId) {
        ProfileEditFragment fragment = new ProfileEditFragment();

        Bundle arguments = new Bundle();
        arguments.putString(KEY_USER_ID, userId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        this.userId = getArguments().getString(KEY_USER_ID);

        // onCreate runs after onAttach, so activity is already set; connection results arrive in
        // onConnected.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (ProfileEditActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // The save button belongs to the activity's toolbar, not the fragment layout, so it is
        // looked up on the activity.
        saveProfileButton = (TextView) activity.findViewById(R.id.toolbar_save_profile);

        profileEditAnimator = (ViewAnimator) view.findViewById(R.id.profile_edit_animator);
        bioEditText = (EditText) view.findViewById(R.id.bio);
        locationEditText = (WikiaAutoCompleteTextView) view.findViewById(R.id.location);

        avatar = (AvatarView) view.findViewById(R.id.avatar);
        avatar.setUpAvatarSize(AvatarView.AvatarSize.LARGE_64, true);
        avatar.setPressState(true);

        ViewGroup avatarLayout = (ViewGroup) view.findViewById(R.id.avatar_layout);
        TextView usernameText = (TextView) view.findViewById(R.id.avatar_label);

        bioEditText.addTextChangedListener(new WikiTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                refreshSaveButton();
            }
        });
        locationEditText.addTextChangedListener(locationTextWatcher);

        WikiaAccountManager wikiaAccountManager = WikiaAccountManager.get(activity);
        // Without a logged-in user the host is closed and the fields are never filled; onResume
        // also finishes when account is null.
        if (wikiaAccountManager.isLoggedIn()) {
            account = wikiaAccountManager.getAccountForLoggedUser();
        } else {
            activity.finish();
            return;
        }

        userProfile = new ProfileStorage().getUserProfile(account);

        usernameText.setText(userProfile.getUsername());
        bioEditText.setText(userProfile.getBio());
        // These setText calls fire both watchers, but the values equal the baseline, so save stays
        // disabled unless stored values carry surrounding spaces.
        locationEditText.setText(userProfile.getLocation());

        // A saved avatar path means a crop had already succeeded before recreation, so that local
        // file is shown instead of the remote avatar URL.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_AVATAR_FILE_PATH)) {
            String avatarFilePath = savedInstanceState.getString(KEY_AVATAR_FILE_PATH, null);
            if (avatarFilePath != null) {
                avatarFile = new File(avatarFilePath);
                avatar.loadAvatar(avatarFile, false);
            }
        } else {
            String avatarUrl = userProfile.getAvatarUrl();
            avatar.loadAvatar(avatarUrl, false);
        }

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.avatarTapped();
                showPhotoPickerDialog();
            }
        });

        // Restored after the fields are filled, so the saved animator child, picker and popup
        // state apply on top of them.
        if (savedInstanceState != null) {
            restoreView(savedInstanceState);
        }

        // Runs last so the save button's enabled state reflects everything set above.
        initToolbar();
    }

    @Override
    public void onDestroyView() {
        // The fragment instance outlives its view, so references to the destroyed views are
        // released and the old text view is detached from its adapter.
        profileEditAnimator = null;
        photoSourcePicker = null;
        locationEditText.setAdapter(null);
        locationEditText = null;
        bioEditText = null;
        avatar = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting in onStart and disconnecting in onStop keep the Places client paired with the
        // visible lifetime.
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera temp file is deleted whether or not cropping succeeded. On success the
        // cropped image at Pictures plus AVATAR_FILENAME becomes avatarFile and the save button is
        // re-evaluated.
        if (requestCode == AVATAR_CROP_REQUEST) {
            deleteTempFile();
            if (resultCode == Activity.RESULT_OK) {
                avatarFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + AVATAR_FILENAME);
                avatar.loadAvatar(avatarFile, false);
                invalidateMenu();
            }
        } else if ((requestCode == AVATAR_GALLERY_REQUEST || requestCode == AVATAR_CAMERA_REQUEST)
                && resultCode == Activity.RESULT_OK) {
            // A gallery result carries a content URI in data; a camera result is read from the
            // temp file the camera was told to write. Either one goes on to cropping.
            startCropAction(
                    requestCode == AVATAR_GALLERY_REQUEST ? data.getData() :
                            Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                    + CAMERA_TEMP)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the account's own profile may be edited: the argument userId must equal the
        // logged-in user id.
        if (account != null && userId.equals(account.getUserId())) {
            profileManager = SingleWikiaApplication.get(getContext()).appComponent().profileManager();

            // A save that completed while paused, when the listener was unregistered, is detected
            // here and ends the screen the same way onDataUpdated does.
            if (isLoading && profileManager.isProfileUpdated()) {
                Toast.makeText(activity, R.string.success_saving_user_profile, Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }

            // Registered in onResume and unregistered in onPause, so ProfileManager callbacks
            // arrive only while resumed.
            profileManager.registerAccountUpdateListener(this);
            activity.setOnBackButtonPressedListener(this);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (profileManager != null) {
            profileManager.unregisterAccountUpdateListener(this);
        }
        activity.setOnBackButtonPressedListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_USER_ID, userId);
        outState.putInt(KEY_ANIMATOR_CHILD, profileEditAnimator.getDisplayedChild());
        outState.putBoolean(KEY_IS_LOADING, isLoading);

        boolean isPickerShowing = photoSourcePicker != null && photoSourcePicker.isShowing();
        outState.putBoolean(KEY_PHOTO_SOURCE_PICKER, isPickerShowing);

        // If suggestions are open, they are stored (an empty list when no adapter exists yet) and
        // the dropdown is dismissed; restoreView feeds them back after reconnecting.
        if (locationEditText.isPopupShowing()) {
            locationEditText.dismissDropDown();
            outState.putStringArrayList(KEY_LOCATION_DATA, locationAdapter == null ? new ArrayList<String>()
                    : locationAdapter.getItems());
            outState.putBoolean(KEY_LOCATION_HAS_POPUP, true);
        }

        // Dismissed only after its showing state was recorded, so restoreView reopens it.
        if (isPickerShowing) {
            photoSourcePicker.dismiss();
        }

        if (avatarFile != null) {
            outState.putString(KEY_AVATAR_FILE_PATH, avatarFile.getAbsolutePath());
        }
    }

    @Override
    public boolean allowBackPressed() {
        // Returning false while a save is in flight keeps the back press from closing the screen.
        if (!isLoading) {
            TrackerUtil.profileEditClose();
            KeyboardUtils.hideKeyboard(activity);
            return true;
        }
        return false;
    }

    /**
     * Touches the button only when the computed state differs from the cached flag. Example: cache
     * false and bio edited gives true, so the button is enabled and the cache becomes true;
     * further edits that keep it true skip invalidateMenu.
     */
    private void refreshSaveButton() {
        boolean isSaveEnabled = isSaveEnabled();

        if (isSaveEnabled != this.isSaveEnabled) {
            invalidateMenu();
            this.isSaveEnabled = !this.isSaveEnabled;
        }
    }

    /**
     * Also overwrites userId with the saved value. Saved locations are applied now only if the
     * client is already connected; otherwise onConnected applies them.
     */
    private void restoreView(Bundle savedInstanceState) {
        showView(savedInstanceState.getInt(KEY_ANIMATOR_CHILD));
        isLoading = savedInstanceState.getBoolean(KEY_IS_LOADING);
        userId = savedInstanceState.getString(KEY_USER_ID);

        if (savedInstanceState.getBoolean(KEY_PHOTO_SOURCE_PICKER)) {
            showPhotoPickerDialog();
        }

        if (savedInstanceState.getBoolean(KEY_LOCATION_HAS_POPUP, false)) {
            savedLocations = savedInstanceState.getStringArrayList(KEY_LOCATION_DATA);

            if (googleApiClient.isConnected()) {
                replaceLocations();
            }
        }
    }

    private void initToolbar() {
        if (TabletUtils.isInTabletMode(activity)) {
            TextView toolbarTitle = (TextView) activity.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.edit_profile);
        }

        // On save: track which parts changed, hide the keyboard, switch to the spinner (which
        // disables save through showView), then send the update.
        saveProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.profileEditSave(TrackerHelper.getProfileUpdateType(avatarFile != null, bioChanged(), locationChanged()));
                KeyboardUtils.hideKeyboard(activity);
                showView(VA_SPINNER);
                updateAccount();
            }
        });

        invalidateMenu();
    }

    private void invalidateMenu() {
        saveProfileButton.setEnabled(isSaveEnabled());
    }

    /**
     * Example: avatar unchanged, bio unchanged, location "Paris" against stored "Berlin" with the
     * form shown gives true; the same edit while the spinner is shown gives false.
     */
    private boolean isSaveEnabled() {
        return (avatarFile != null || bioChanged() || locationChanged())
                && profileEditAnimator.getDisplayedChild() == VA_EDIT_VIEW;
    }

    private boolean bioChanged() {
        // A null stored bio counts as empty and the typed text is trimmed, so whitespace-only
        // input against a null bio is no change.
        return !Strings.nullToEmpty(userProfile.getBio()).equals(bioEditText.getText().toString().trim());
    }

    private boolean locationChanged() {
        return !Strings.nullToEmpty(userProfile.getLocation()).equals(locationEditText.getText().toString().trim());
    }

    /**
     * The new profile keeps the stored username and avatar URL with the trimmed form fields. The
     * avatar file, possibly null, is passed separately. The local variable shadows the field,
     * which stays as the baseline.
     */
    private void updateAccount() {
        isLoading = true;
        UserProfile userProfile = new UserProfile(this.userProfile.getUsername(), this.userProfile.getAvatarUrl(),
                locationEditText.getText().toString().trim(), bioEditText.getText().toString().trim());
        profileManager.updateProfile(userId, userProfile, avatarFile);
    }

    private void showPhotoPickerDialog() {
        // Runtime permission checks exist from API 23; on older versions the permissions are
        // granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askForStoragePermission();
        } else {
            showPhotoSourcePicker();
        }
    }

    private void askForStoragePermission() {
        // Both read and write must be granted; if either is missing, both are requested together.
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {
            showPhotoSourcePicker();
        } else {
            this.requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CONTACT:
                // Continues only when both results are granted. A denial, or an empty result array
                // from a cancelled request, shows a toast instead.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoSourcePicker();
                } else {
                    Toast.makeText(getActivity(), R.string.permission_action_required, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showPhotoSourcePicker() {
        View pickerView = View.inflate(activity, R.layout.dialog_photo_picker, null);
        // The camera option is hidden when no installed activity handles ACTION_IMAGE_CAPTURE.
        if ((new Intent(MediaStore.ACTION_IMAGE_CAPTURE)).resolveActivity(activity.getPackageManager()) != null) {
            pickerView.findViewById(R.id.take_photo_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSourcePicker.dismiss();
                    openCamera();
                }
            });
        } else {
            pickerView.findViewById(R.id.take_photo_button).setVisibility(View.GONE);
        }

        pickerView.findViewById(R.id.choose_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSourcePicker.dismiss();
                openGallery();
            }
        });

        // Kept in a field so the button handlers can dismiss it and onSaveInstanceState can check
        // whether it is showing.
        photoSourcePicker = new AlertDialog.Builder(activity)
                .setView(pickerView)
                .create();

        photoSourcePicker.show();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, AVATAR_GALLERY_REQUEST);
    }

    private void openCamera() {
        // The camera gets a content URI for the shared temp path, plus URI read and write grants,
        // so it can write the full photo there. onActivityResult rebuilds the same path
        // afterwards.
        File tempFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + CAMERA_TEMP);
        Uri tempFileUri = FileProviderUtils.getUri(getContext(), tempFile);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        FileProviderUtils.grantPermissions(getContext(), openCameraIntent, tempFileUri);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
        startActivityForResult(openCameraIntent, AVATAR_CAMERA_REQUEST);
    }

    private void startCropAction(Uri fileUri) {
        // The crop intent receives the source URI and AVATAR_FILENAME; its result comes back with
        // AVATAR_CROP_REQUEST.
        Intent intent = IntentActions.getImageCropIntent(activity, fileUri, AVATAR_FILENAME);
        startActivityForResult(intent, AVATAR_CROP_REQUEST);
    }

    private void deleteTempFile() {
        File fileToDelete = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + CAMERA_TEMP);

        if (fileToDelete.exists()) {
            fileToDelete.delete();
        }
    }

    @Override
    public void onDataUpdated() {
        // Acts only when this fragment started the save, so unrelated profile updates are ignored.
        if (isLoading) {
            Toast.makeText(activity, R.string.success_saving_user_profile, Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onDataUpdateError() {
        // Clearing isLoading and returning to the form re-enables save and back navigation so the
        // user can retry.
        isLoading = false;
        Toast.makeText(activity, R.string.error_saving_user_profile, Toast.LENGTH_SHORT).show();
        showView(VA_EDIT_VIEW);
    }

    @Override
    public void onAuthorizationError() {
        // A rejected session logs the user out and opens the login screen, leaving the form
        // editable underneath.
        isLoading = false;
        WikiaAccountManager.get(getActivity()).logOut();
        startActivity(WikiaLoginIntent.getLoginIntent(getActivity()));
        showView(VA_EDIT_VIEW);
        Toast.makeText(getActivity(), R.string.toast_unauthorized, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is a field initializer, so the watcher exists before onViewCreated registers it. When
     * the cleaned text differs, setText fires the watcher again; the second pass finds no change,
     * so it stops, and the cursor moves to the end.
     */
    private final WikiTextWatcher locationTextWatcher = new WikiTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String sentence = locationEditText.getText().toString();
            String text = StringUtils.removeWhitespacesButNotSpaces(sentence);
            if (!text.equals(sentence)) {
                locationEditText.setText(text);
                locationEditText.setSelection(text.length());
            }
            refreshSaveButton();
        }
    };

    /**
     * Every switch between form and spinner re-evaluates the save button.
     */
    private void showView(int viewAnimatorChild) {
        profileEditAnimator.setDisplayedChild(viewAnimatorChild);
        invalidateMenu();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The adapter needs the connected client, so it is created here on each connection.
        // Pending restored suggestions are applied afterwards.
        locationAdapter = new LocationAdapter(activity, googleApiClient);
        locationEditText.setDropDownVerticalOffset(3);
        locationEditText.setAdapter(locationAdapter);

        replaceLocations();
    }

    /**
     * Restored suggestions are used once, then cleared so a later reconnect does not reapply them.
     * locationAdapter must already exist.
     */
    private void replaceLocations() {
        if (savedLocations != null && !savedLocations.isEmpty()) {
            locationAdapter.replace(savedLocations);
            savedLocations = null;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onCloseDialogClicked() {
        // Closing is ignored while a save is in flight.
        if (!isLoading) {
            TrackerUtil.profileEditClose();
            KeyboardUtils.hideKeyboard(activity);
            activity.finish();
        }
    }
}
