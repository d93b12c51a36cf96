/*
 * Follow-up for users who said they do not like the app, offering to send feedback. Give feedback
 * tracks "send_feedback" and then starts the intent built by Utils.getFeedbackIntent. No thanks
 * only tracks "no_thanks".
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.Utils;

public class OpinionNegativeDialog extends QuestionDialog {

    public OpinionNegativeDialog(Context context) {
        super(context);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.opinion_negative);
    }

    @Override
    protected int getPositiveButtonLabel() {
        return R.string.give_feedback;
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
                // The event is tracked before startActivity, so it is recorded even if starting
                // the feedback screen fails.
                TrackerUtil.loveThisAppNo("send_feedback");
                Intent intent = Utils.getFeedbackIntent(context);
                context.startActivity(intent);
            }
        };
    }

    @Override
    protected DialogInterface.OnClickListener getNegativeButtonListener(Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The decline is tracked under the same loveThisAppNo event with its own label.
                TrackerUtil.loveThisAppNo("no_thanks");
            }
        };
    }
}
