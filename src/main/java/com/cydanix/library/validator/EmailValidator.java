/*
 * Email field validator that accepts only non-empty text matching the platform email address
 * pattern, reporting after the default typing delay.
 */
package com.cydanix.library.validator;

import android.util.Patterns;

import com.google.common.base.Strings;

public class EmailValidator extends TextValidator {

    public EmailValidator(InputValidationCallback inputValidationCallback) {
        super(inputValidationCallback);
    }


    @Override
    public boolean isInputValid(String input) {
        return !Strings.isNullOrEmpty(input) && Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }

}
