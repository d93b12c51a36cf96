/*
 * Follow-up for users who said they like the app, asking them to rate it, with wording chosen by
 * isGamingApp. Yes, rate tracks "yes_rate" and opens the store page for the running app's package.
 * No thanks only tracks "no_thanks". Both choices report through loveThisAppYes.
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.Utils;

public class OpinionPositiveDialog extends QuestionDialog {

    private final boolean isGamingApp;

    public OpinionPositiveDialog(Context context, boolean isGamingApp) {
        super(context);
        this.isGamingApp = isGamingApp;
    }

    @Override
    protected String getMessage() {
        return getString(isGamingApp ? R.string.opinion_positive : R.string.opinion_positive_app);
    }

    @Override
    protected int getPositiveButtonLabel() {
        return R.string.yes_rate;
    }

    @Override
    protected int getNegativeButtonLabel() {
        return R.string.no_thanks;
    }

    @Override
    protected DialogInterface.OnClickListener getPositiveButtonListener(final Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TrackerUtil.loveThisAppYes("yes_rate");
                // Uses the package name of the context, so the page opened is the one for
                // whichever app package runs this code.
                Utils.openGooglePlayApp(context, context.getPackageName());
            }
        };
    }

    @Override
    protected DialogInterface.OnClickListener getNegativeButtonListener(Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TrackerUtil.loveThisAppYes("no_thanks");
            }
        };
    }

}
