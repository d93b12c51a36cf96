/*
 * Shows a one-button dialog telling the user they are blocked, by whom, why, and until when.
 * newInstance stores the three values in the fragment arguments, so they survive when the fragment
 * is re-created. onCreateDialog reads them back, renders the reason from HTML and formats the
 * expiry as local time, then fills the body string resource with all three.
 */
package com.cydanix.discussions.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;

import com.cydanix.commons.utils.DialogUtils;
import com.cydanix.discussions.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BlockUserDialogFragment extends DialogFragment {

    public static final String TAG = "BlockUserDialogFragment";

    private static final String KEY_BLOCKED_BY = "key_blocked_by";
    private static final String KEY_REASON = "key_reason";
    private static final String KEY_EXPIRATION_TIME = "expiration_time";

    /**
     * expirationTime is read by new Date(long) below, so it must be milliseconds since the epoch.
     */
    public static BlockUserDialogFragment newInstance(String blockedBy, String reason, long expirationTime) {
        BlockUserDialogFragment dialog = new BlockUserDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BLOCKED_BY, blockedBy);
        args.putString(KEY_REASON, reason);
        args.putLong(KEY_EXPIRATION_TIME, expirationTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String blockedBy = getArguments().getString(KEY_BLOCKED_BY);
        final Spanned reason = fromHtml(getArguments().getString(KEY_REASON));
        final long expirationTime = getArguments().getLong(KEY_EXPIRATION_TIME);
        // The pattern gives 24-hour time followed by day/month/year, in the device's default time
        // zone and locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        final String expirationDate = dateFormat.format(new Date(expirationTime));
        final String message = getString(R.string.user_blocked_body, blockedBy, reason, expirationDate);

        return DialogUtils.getSingleButtonDialog(getContext(),
                getString(R.string.user_blocked_title),
                message,
                getString(android.R.string.ok));
    }

    /**
     * Html.fromHtml(String) is deprecated from API 24 (N), so newer devices use the flagged
     * overload with legacy mode to get the same rendering.
     */
    private Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }
}
