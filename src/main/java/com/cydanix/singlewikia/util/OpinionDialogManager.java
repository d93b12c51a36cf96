/*
 * Opens an opinion dialog when the launch counter reads exactly 2, then follows the user's answer
 * with a positive or negative follow-up dialog. checkForOpinionDialog either restores whichever
 * dialog was showing before the activity was recreated, or opens the first dialog on a fresh
 * start. The host must call saveStateAndDismissDialogs when saving state, which records and
 * dismisses the visible dialogs. It must then pass that Bundle to the next manager. As the first
 * dialog's listener, this class opens the matching follow-up.
 */
package com.cydanix.singlewikia.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.cydanix.library.dialog.OpinionDialog;
import com.cydanix.library.dialog.OpinionNegativeDialog;
import com.cydanix.library.dialog.OpinionPositiveDialog;
import com.cydanix.singlewikia.R;

public class OpinionDialogManager implements OpinionDialog.OpinionDialogListener {

    /**
     * A counter that starts at 0 reaches 2 after two increments, which is when the first dialog is
     * offered.
     */
    private static final int THIRD_INDEX = 2;

    private static final String OPINION_DIALOG_VISIBLE = "opinion_dialog_visible";

    private static final String OPINION_POSITIVE_DIALOG_VISIBLE = "opinion_positive_dialog_visible";

    private static final String OPINION_NEGATIVE_DIALOG_VISIBLE = "opinion_negative_dialog_visible";

    private static final String GAMING_HUB = "gaming";

    @NonNull
    private final Activity activity;

    @NonNull
    private final LaunchCounter launchCounter;

    @Nullable
    private final Bundle savedInstanceState;

    private OpinionDialog opinionDialog;

    private OpinionPositiveDialog opinionPositiveDialog;

    private OpinionNegativeDialog opinionNegativeDialog;

    public OpinionDialogManager(@NonNull Activity activity, @NonNull LaunchCounter counter,
                                @Nullable Bundle savedInstanceState) {
        this.activity = Preconditions.checkNotNull(activity);
        this.launchCounter = Preconditions.checkNotNull(counter);
        this.savedInstanceState = savedInstanceState;
    }

    public void checkForOpinionDialog() {
        // Any non-null saved state takes the restore path even if no dialog was visible, so a
        // recreated activity never reopens the first dialog from the counter.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else if (launchCounter.getLaunchCounter() == THIRD_INDEX) {
            openOpinionDialog();
        }
    }

    public void saveStateAndDismissDialogs(Bundle outState) {
        // Dialogs that were never created are skipped and leave no flag, which Bundle.getBoolean
        // reads back as false on restore.
        if (opinionDialog != null) {
            outState.putBoolean(OPINION_DIALOG_VISIBLE, opinionDialog.isShowing());
            // Dismissing before recreation keeps the dialog from staying attached to the old
            // activity's window.
            opinionDialog.dismiss();
        }
        if (opinionPositiveDialog != null) {
            outState.putBoolean(OPINION_POSITIVE_DIALOG_VISIBLE, opinionPositiveDialog.isShowing());
            opinionPositiveDialog.dismiss();
        }
        if (opinionNegativeDialog != null) {
            outState.putBoolean(OPINION_NEGATIVE_DIALOG_VISIBLE, opinionNegativeDialog.isShowing());
            opinionNegativeDialog.dismiss();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // At most one dialog is reopened, checked in the order first, positive, negative; the
        // follow-ups reopen through the same callbacks the first dialog triggers.
        if (savedInstanceState.getBoolean(OPINION_DIALOG_VISIBLE)) {
            openOpinionDialog();
        } else if (savedInstanceState.getBoolean(OPINION_POSITIVE_DIALOG_VISIBLE)) {
            onOpinionPositiveDialogClicked();
        } else if (savedInstanceState.getBoolean(OPINION_NEGATIVE_DIALOG_VISIBLE)) {
            onOpinionNegativeDialogClicked();
        }
    }

    private void openOpinionDialog() {
        // Passing this as the listener routes the user's choice to onOpinionPositiveDialogClicked
        // or onOpinionNegativeDialogClicked.
        opinionDialog = new OpinionDialog(activity, this, isGamingApp());
        opinionDialog.show();
    }

    private void openPositiveOpinionDialog() {
        opinionPositiveDialog = new OpinionPositiveDialog(activity, isGamingApp());
        opinionPositiveDialog.show();
    }

    private void openNegativeOpinionDialog() {
        opinionNegativeDialog = new OpinionNegativeDialog(activity);
        opinionNegativeDialog.show();
    }

    private boolean isGamingApp() {
        // Compares the hub string resource with "gaming" ignoring case, so "Gaming" also counts as
        // a gaming app.
        return GAMING_HUB.equalsIgnoreCase(activity.getString(R.string.hub));
    }

    @Override
    public void onOpinionPositiveDialogClicked() {
        openPositiveOpinionDialog();
    }

    @Override
    public void onOpinionNegativeDialogClicked() {
        openNegativeOpinionDialog();
    }
}
