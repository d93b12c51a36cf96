/*
 * Shows a yes/no alert titled with the tracking string. Yes calls restartApp with the application
 * context. No has a null listener, so it only dismisses the dialog. onDestroyView keeps a retained
 * dialog open across configuration changes.
 */
package com.cydanix.singlewikia.gdpr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.cydanix.singlewikia.R;

/**
 * Asks to restart the app after the tracking consent changed in Settings: trackers, Crashlytics and Branch
 * read the consent when the app starts.
 */
public class RestartDialogFragment extends AppCompatDialogFragment {

    private static final String MESSAGE = "The app needs to restart to apply your tracking choice. Restart now?";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tracking)
                .setMessage(MESSAGE)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is taken here, while the activity still exists,
                        // because restartApp outlives it.
                        restartApp(getActivity().getApplicationContext());
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // keeps a retained dialog from being dismissed when its view is destroyed
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Starts the app's launch activity in a fresh task, then kills its own process, so the app
     * starts again in a new process.
     */
    private static void restartApp(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            // NEW_TASK is required when starting an activity from a non-activity context, and
            // CLEAR_TASK drops the activities already in that task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launchIntent);
        }
        // The process is killed even when there is no launch intent, in which case nothing
        // restarts.
        Process.killProcess(Process.myPid());
    }
}
