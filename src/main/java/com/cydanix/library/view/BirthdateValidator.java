/*
 * Birthdate field validator that accepts any non-empty text and reports with no delay.
 */
package com.cydanix.library.view;

import android.text.Editable;

import com.google.common.base.Strings;
import com.cydanix.library.validator.TextValidator;

public class BirthdateValidator extends TextValidator {

    public BirthdateValidator(InputValidationCallback inputValidationCallback) {
        super(inputValidationCallback, LOCAL_TEXT_VALIDATION_DELAY_MS);
    }

    @Override
    protected boolean isInputValid(String s) {
        boolean isValid = (!Strings.isNullOrEmpty(s));
        return isValid;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike the base class, every edit is reported from the first one, including edits that
        // leave the field empty, which then report INVALID_INPUT.
        reportInputChange();
        queueValidationCheck(s.toString());
    }
}
