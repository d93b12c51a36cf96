/*
 * Validator for text fields that listens to edits, keeps the latest text and validates it only
 * after typing pauses. Each edit cancels the pending check on one Handler and reposts it with the
 * configured delay, so only the last text of a burst of edits is validated. validateCompletedInput
 * skips the wait and uses the full rule instead of the while-typing rule.
 */
package com.cydanix.library.validator;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextValidator extends InputValidator<String> implements TextWatcher {

    protected static final int DEFAULT_TEXT_VALIDATION_DELAY_MS = 1500;
    protected static final int LOCAL_TEXT_VALIDATION_DELAY_MS = 0;
    private final Handler handler;
    private final int validationDelayInMills;
    /**
     * Stays false until the field first holds text, so an untouched empty field never reports; it
     * is never reset, so clearing the field later is still reported.
     */
    private boolean wasInputEntered = false;
    private Runnable mValidationRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads mInput when it runs, so it validates the text stored by the latest
            // queueValidationCheck rather than the text at posting time.
            final boolean validationResult = isInputValidWhileWriting(mInput);
            reportLocalValidationResults(validationResult, mInput);
        }
    };


    protected boolean mRequireAvailabilityCheck;
    public TextValidator(InputValidationCallback inputValidationCallback) {
        this(inputValidationCallback, DEFAULT_TEXT_VALIDATION_DELAY_MS);
    }

    public TextValidator(InputValidationCallback inputValidationCallback, int validationDelayInMills) {
        super(inputValidationCallback);
        this.validationDelayInMills = validationDelayInMills;
        // A Handler built without a looper binds to the constructing thread's looper, so the
        // validator must be created on a thread that has one, such as the UI thread.
        handler = new Handler();
    }

    public void enableServerCheck() {
        mRequireAvailabilityCheck = true;
    }

    protected void queueValidationCheck(String input) {
        // Removing first means a delayed run from an earlier edit can never fire; with the 1500 ms
        // default, edits 1 s apart keep pushing the check back.
        handler.removeCallbacks(mValidationRunnable);
        mInput = input;
        handler.postDelayed(mValidationRunnable, validationDelayInMills);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!wasInputEntered && s.length() > 0) {
            wasInputEntered = true;
        }
        if (wasInputEntered) {
            reportInputChange();
            queueValidationCheck(s.toString());
        }
    }

    public void validateCompletedInput(String mInput) {
        // Drops any pending delayed check so it cannot report again after this immediate result.
        cancelValidationQueue();
        this.mInput = mInput;
        final boolean validationResult = isInputValid(mInput);
        reportLocalValidationResults(validationResult, mInput);
    }

    @Override
    protected boolean isInputMatching(String input, String compareTo) {
        // Comparison ignores case, so an input of "Abc" matches a rejected value of "abc".
        return input.equalsIgnoreCase(compareTo);
    }

    public void cancelValidationQueue() {
        handler.removeCallbacks(mValidationRunnable, null);
    }

    protected boolean isInputValidWhileWriting(String input) {
        return isInputValid(input);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected abstract boolean isInputValid(String input);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
