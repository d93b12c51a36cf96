/*
 * Builds an alert dialog from five hooks that subclasses implement. In onCreate the dialog asks
 * them for the message, the button labels and the button listeners. Subclasses can use getString
 * to format resource text with the dialog's context.
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * A question with a positive and a negative answer; the subclasses give the texts and what each answer does.
 */
public abstract class QuestionDialog extends AlertDialog {

    protected QuestionDialog(Context context) {
        super(context);
    }

    /**
     * The message and buttons must be set before super.onCreate, because AlertDialog lays out its
     * content from them there. Set any later, they would not show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        setMessage(getMessage());
        setButton(BUTTON_POSITIVE, context.getString(getPositiveButtonLabel()), getPositiveButtonListener(context));
        setButton(BUTTON_NEGATIVE, context.getString(getNegativeButtonLabel()), getNegativeButtonListener(context));
        super.onCreate(savedInstanceState);
    }

    protected String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    protected abstract String getMessage();

    @StringRes
    protected abstract int getPositiveButtonLabel();

    @StringRes
    protected abstract int getNegativeButtonLabel();

    protected abstract DialogInterface.OnClickListener getPositiveButtonListener(Context context);

    protected abstract DialogInterface.OnClickListener getNegativeButtonListener(Context context);
}
