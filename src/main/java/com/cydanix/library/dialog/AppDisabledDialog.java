/*
 * Question dialog telling the user that the named app is disabled. Its positive button opens the
 * system details screen for the given package through PackageManagerUtils, and no listener is
 * attached to the negative button. Text, labels and listeners reach the base QuestionDialog
 * through its overridden hooks.
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.library.R;

public class AppDisabledDialog extends QuestionDialog {

    private final String appName;
    private final String packageName;

    public AppDisabledDialog(Context context, String appName, String packageName) {
        super(context);
        this.appName = appName;
        this.packageName = packageName;
    }

    @Override
    protected String getMessage() {
        // The app name fills the placeholder of the localized message.
        return getString(R.string.invite_friends_app_disabled, appName);
    }

    @Override
    protected int getPositiveButtonLabel() {
        return R.string.ok;
    }

    @Override
    protected int getNegativeButtonLabel() {
        return R.string.no_thanks;
    }

    @Override
    protected DialogInterface.OnClickListener getPositiveButtonListener(final Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Uses the package name given to the constructor, so the details screen shown is
                // for the disabled app rather than this one.
                PackageManagerUtils.startApplicationDetailsActivity(context, packageName);
            }
        };
    }

    @Override
    protected DialogInterface.OnClickListener getNegativeButtonListener(Context context) {
        return null;
    }

}
