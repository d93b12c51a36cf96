/*
 * Password field validator that accepts any input of at least one character and reports with no
 * typing delay.
 */
package com.cydanix.library.validator;

public class PasswordValidator extends TextValidator {

    private static final int MIN_CHARS = 1;

    public PasswordValidator(InputValidationCallback inputValidationCallback) {
        super(inputValidationCallback, LOCAL_TEXT_VALIDATION_DELAY_MS);
    }

    @Override
    public boolean isInputValid(String input) {
        return input.length() >= MIN_CHARS;
    }

}
