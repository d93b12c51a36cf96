/*
 * Hosts a dialog-styled screen for editing the profile of the user whose id arrives in the intent
 * extras. It adds a ProfileEditFragment with a fade-in only on first creation. Back presses are
 * accepted only after a listener has been registered and allows them; the screen then closes with
 * a fade-out.
 */
package com.cydanix.singlewikia.ui.profile;

import android.os.Bundle;

import com.cydanix.commons.ui.BaseDialogActivity;
import com.cydanix.library.callback.OnBackButtonPressedListener;
import com.cydanix.singlewikia.R;

public class ProfileEditActivity extends BaseDialogActivity {

    public static final String KEY_USER_ID = "userId";
    private OnBackButtonPressedListener onBackButtonPressedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment is restored by the system, so adding it again would
        // duplicate it.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            String userId = extras.getString(KEY_USER_ID);

            overridePendingTransition(R.anim.abc_fade_in, 0);

            addFragment(ProfileEditFragment.newInstance(userId));
        }
    }

    public void setOnBackButtonPressedListener(OnBackButtonPressedListener onBackButtonPressedListener) {
        this.onBackButtonPressedListener
                = onBackButtonPressedListener;
    }

    @Override
    public void onBackPressed() {
        // With no listener registered, or one that returns false, the back press is ignored
        // entirely and the screen stays open.
        if (onBackButtonPressedListener != null && onBackButtonPressedListener.allowBackPressed()) {
            super.onBackPressed();
            // Overriding right after finishing replaces the default exit animation with a fade-out
            // that mirrors the fade-in from onCreate.
            overridePendingTransition(0, R.anim.abc_fade_out);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_profile_edit;
    }

    @Override
    protected int getCloseButtonColor() {
        return R.color.white;
    }

    @Override
    public String getTrackingName() {
        return "ProfileEditActivity";
    }

}
