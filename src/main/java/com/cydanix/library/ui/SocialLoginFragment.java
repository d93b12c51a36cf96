/*
 * Base for the social login screens. It inflates its own layout with the activity's inflater and
 * binds the toolbar title and subtitle. The subtitle text comes from the subclass through
 * getSubtitleResId once the view exists. Birthday visibility follows gdprInfoProvider's check of
 * whether the user is in the EEA.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.library.R;

// Base class for social login fragments.
public abstract class SocialLoginFragment extends LoginFragment {

    protected TextView toolbarTitle;
    protected TextView toolbarSubtitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity's inflater is used, not the one passed in.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_social_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarSubtitle = (TextView) view.findViewById(R.id.toolbar_subtitle);
        // Runs on each view creation, so getSubtitleResId must return a valid string resource by
        // then.
        toolbarSubtitle.setText(getSubtitleResId());
    }

    @StringRes
    protected abstract int getSubtitleResId();

    protected boolean isBirthdayVisible() {
        return gdprInfoProvider.isUserInEea();
    }
}
