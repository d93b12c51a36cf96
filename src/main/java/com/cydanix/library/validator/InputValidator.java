/*
 * Base for field validators: subclasses decide whether an input is well formed, and this class
 * turns that verdict into a status for a single callback. Local results are ranked in order:
 * invalid first, then a match against an optional rejected value, then valid. Server results
 * arrive as a resource id, where zero means no error.
 */
package com.cydanix.library.validator;

public abstract class InputValidator<T> {

   /**
    * Holds the value that isRejectedInputValue compares, so a subclass must store the input here
    * before it reports local results.
    */
   protected T mInput;
   private final InputValidationCallback mInputValidationCallback;
   private RejectMatchingInputProvider mRejectMatchingInputProvider;

    public InputValidator(InputValidationCallback inputValidationCallback) {
        this.mInputValidationCallback = inputValidationCallback;
    }

    public void setRejectOnMatchingInputProvider(RejectMatchingInputProvider rejectMatchingInputProvider) {
        this.mRejectMatchingInputProvider = rejectMatchingInputProvider;
    }

    protected void reportInputChange() {
        mInputValidationCallback.onInputEntered();
    }


    protected void reportLocalValidationResults(boolean result, T input) {
        if (!result) {
            mInputValidationCallback.onInputValidated(Status.INVALID_INPUT, input);
        } else if (isRejectedInputValue()) {
            mInputValidationCallback.onInputValidated(Status.MATCHES_REJECT, input);
        } else {
            mInputValidationCallback.onInputValidated(Status.VALID, input);
        }
    }

    protected void reportServerValidationResults(int errorResId, T input) {
        // A zero id means the server found no problem and is reported as VALID; any other id goes
        // to onServerErrorReported unchanged, and the rejected-value check is never consulted on
        // this path.
        if (errorResId == 0) {
            mInputValidationCallback.onInputValidated(Status.VALID, input);
        } else {
            mInputValidationCallback.onServerErrorReported(errorResId, input);
        }
    }

    protected boolean isRejectedInputValue() {
        // With no provider set, nothing counts as rejected; the provider's value is cast to T
        // unchecked before being handed to the subclass comparison.
        return mRejectMatchingInputProvider != null && isInputMatching(mInput, (T)mRejectMatchingInputProvider.getRejectedInputValue());
    }

    protected abstract boolean isInputMatching(T input, T compareTo);

    protected abstract boolean isInputValid(T input);

    public enum Status {
        VALID, INVALID_INPUT, MATCHES_REJECT
    }

    public interface RejectMatchingInputProvider<U> {
        U getRejectedInputValue();
    }

    /**
     * Single receiver for every report, called once per edit and once per finished local or server
     * check.
     */
    public interface InputValidationCallback {

        void onInputEntered();

        void onInputValidated(InputValidator.Status status, Object input);

        void onServerErrorReported(int countryErrorId, Object input);

    }
}
