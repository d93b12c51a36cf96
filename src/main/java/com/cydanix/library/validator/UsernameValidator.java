/*
 * Username validator that adds an optional server availability check on top of local rules. Local
 * rules reject empty text, leading or trailing whitespace and runs of two or more space
 * characters; while typing only the run and blank rules apply. When the local result passes,
 * server checks are enabled and the network is up, the request runs on a background executor and
 * its result is reported on the UI thread; otherwise the local result is reported directly.
 */
package com.cydanix.library.validator;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Strings;
import com.cydanix.api.model.UsernameCheck;
import com.cydanix.api.request.UsernameCheckRequest;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.account.ErrorCodes;

public class UsernameValidator extends TextValidator {

    protected static final int USERNAME_VALIDATION_DELAY_MS = 400;

    private final Context mContext;

    public UsernameValidator(Context context, InputValidationCallback inputValidationCallback) {
        super(inputValidationCallback, USERNAME_VALIDATION_DELAY_MS);
        mContext = context;
    }

    @Override
    public boolean isInputValid(String input) {
        // The trim comparison rejects leading or trailing whitespace: " bob" trims to length 3
        // against 4.
        return !Strings.isNullOrEmpty(input) && (input.trim().length() == input.length()) && hasSingleSpaceOnly(input);
    }

    private boolean hasSingleSpaceOnly(String input) {
        char[] inputChars = input.toCharArray();

        int spacesCount = 0;
        // Counts consecutive space characters and resets on any other character, so "a b c" passes
        // while "a  b" fails at its second space.
        for (char inputChar : inputChars) {
            if (Character.isSpaceChar(inputChar)) {
                spacesCount++;
            } else {
                spacesCount = 0;
            }
            if (spacesCount > 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isInputValidWhileWriting(String input) {
        // Trailing whitespace is tolerated here, so "bob " passes while typing but fails
        // isInputValid; an all-blank field fails.
        return hasSingleSpaceOnly(input) && !TextUtils.isEmpty(input.trim());
    }

    @Override
    protected void reportLocalValidationResults(boolean result, String input) {
        // A failed local check, disabled server checks or no network fall back to the base
        // three-way report, so offline a valid name still ends as VALID or MATCHES_REJECT.
        if (result && mRequireAvailabilityCheck && NetworkUtils.isNetworkConnected(mContext)) {
            performAvailabilityCheck(true, input);
        } else {
            super.reportLocalValidationResults(result, input);
        }
    }

    private void performAvailabilityCheck(final boolean isLocallyValid, final String input) {
        Task
                .call(new UsernameCheckRequest(input).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<UsernameCheck, Object>() {
                    @Override
                    public Object then(Task<UsernameCheck> task) throws Exception {
                        if (BoltsUtils.isFinished(task)) {
                            UsernameCheck result = task.getResult();
                            updateErrorField(result.isAvailable(), result.getErrorDescription(), input);
                        } else {
                            // When BoltsUtils does not count the task as finished, the local
                            // verdict is reported instead; calling super skips this override, so
                            // no second request starts.
                            UsernameValidator.super.reportLocalValidationResults(isLocallyValid, input);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

    }

    private void updateErrorField(boolean isAvailable, String errorDescription, String input) {
        int errorResId = 0;
        // An available name, or an unavailable one with no description, leaves the id at 0, which
        // is reported as VALID.
        if (!isAvailable && !TextUtils.isEmpty(errorDescription)) {
            errorResId = ErrorCodes.getLocalizedErrorId(errorDescription);
        }
        reportServerValidationResults(errorResId, input);
    }
}
