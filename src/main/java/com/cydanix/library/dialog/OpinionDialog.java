/*
 * First question of the opinion flow. It asks whether the user likes the app, with wording chosen
 * by isGamingApp, and reports the answer to OpinionDialogListener. Each button only calls the
 * listener, and the context passed to the listener getters is not used.
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.cydanix.library.R;

public class OpinionDialog extends QuestionDialog {

    private final OpinionDialogListener listener;
    private final boolean isGamingApp;

    public OpinionDialog(Context context, OpinionDialogListener listener, boolean isGamingApp) {
        super(context);
        this.listener = listener;
        this.isGamingApp = isGamingApp;
    }

    @Override
    protected String getMessage() {
        // Gaming apps get a different question string from other apps.
        return getString(isGamingApp ? R.string.opinion_question : R.string.opinion_question_app);
    }

    @Override
    protected int getPositiveButtonLabel() {
        return R.string.yes;
    }

    @Override
    protected int getNegativeButtonLabel() {
        return R.string.no;
    }

    @Override
    protected DialogInterface.OnClickListener getPositiveButtonListener(final Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog does not track this answer; tracking and any follow-up are left to
                // the listener.
                listener.onOpinionPositiveDialogClicked();
            }
        };
    }

    @Override
    protected DialogInterface.OnClickListener getNegativeButtonListener(final Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOpinionNegativeDialogClicked();
            }
        };
    }

    /**
     * Receives the answer; one of the two methods is called for each button press.
     */
    public interface OpinionDialogListener
    {
        void onOpinionPositiveDialogClicked();
        void onOpinionNegativeDialogClicked();
    }
}
