/*
 * Shows a confirmation dialog before a post or a reply is reported, with message and button texts
 * chosen by isThread. Confirming records a tracking event and then calls the caller's listener;
 * cancelling only records a tracking event. Both events carry the tracking context and the type
 * "post" or "reply".
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

public class ReportConfirmationDialog {

    /**
     * Private so the class is used only through its static show method.
     */
    private ReportConfirmationDialog() {
    }

    public static void show(final Context context, final String trackingContext, final boolean isThread,
            final DialogInterface.OnClickListener confirmationClickListener) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_Wikia_Dialog_AppCompat);
        dialog.setMessage(isThread ? R.string.report_post_confirmation : R.string.report_reply_confirmation);
        dialog.setPositiveButton(isThread ? R.string.report_post : R.string.report_reply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tracking runs before the caller's listener, so the confirmation is recorded even
                // if the listener throws.
                DiscussionsTrackerUtil.reportConfirm(trackingContext, isThread ? "post" : "reply");
                confirmationClickListener.onClick(dialog, which);
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DiscussionsTrackerUtil.reportCancel(trackingContext, isThread ? "post" : "reply");
            }
        });
        dialog.show();
    }
}
