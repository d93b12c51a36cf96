/*
 * Builds one sign-up field (email, username, password or birthday) inside a RelativeLayout whose
 * child views must already exist, because setInputFieldType finds them by id and then wires a
 * validator, icons, input type and touch handling for that type. Text changes feed the
 * TextValidator, which calls back onInputEntered, onInputValidated or onServerErrorReported. Those
 * callbacks update mIsInputCurrentlyValid and the error line, then notify the
 * InputValidityListener. A birthday field opens a date picker on tap instead of the keyboard, and
 * onDateSet writes the chosen date back. setInputFieldType must run before most other methods, and
 * a listener must be set before any callback or restore reaches it.
 */
package com.cydanix.library.view;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.Utils;
import com.cydanix.library.validator.EmailValidator;
import com.cydanix.library.validator.InputValidator.InputValidationCallback;
import com.cydanix.library.validator.InputValidator.RejectMatchingInputProvider;
import com.cydanix.library.validator.InputValidator.Status;
import com.cydanix.library.validator.PasswordValidator;
import com.cydanix.library.validator.TextValidator;
import com.cydanix.library.validator.UsernameValidator;

import java.util.Calendar;
import java.util.Locale;

import static com.google.common.base.Strings.isNullOrEmpty;
import static com.cydanix.library.validator.InputValidator.Status.INVALID_INPUT;
import static com.cydanix.library.validator.InputValidator.Status.MATCHES_REJECT;
import static com.cydanix.library.validator.InputValidator.Status.VALID;
import static com.cydanix.library.view.LoginInput.InputFieldType.BIRTHDAY;
import static com.cydanix.library.view.LoginInput.InputFieldType.EMAIL;
import static com.cydanix.library.view.LoginInput.InputFieldType.PASSWORD;
import static com.cydanix.library.view.LoginInput.InputFieldType.USERNAME;

public class LoginInput extends RelativeLayout implements DatePickerDialog.OnDateSetListener,
        InputValidationCallback {

    /**
     * Bundle key bases. getUniqueKey appends the field type's ordinal so that fields of distinct
     * types can share one Bundle; for example, a USERNAME field stores its text under
     * "inputValue1".
     */
    public static final String KEY_INPUT_VALUE = "inputValue";
    public static final String KEY_INPUT_IS_VALID = "inputIsValid";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_CALENDAR_TIME = "calendarTime";
    public static final String KEY_VISIBLE_PASS = "visiblePass";

    /**
     * Set from the last validator result, date pick or server error. It is cleared on
     * INVALID_INPUT, MATCHES_REJECT and server errors.
     */
    private boolean mIsInputCurrentlyValid;
    private TextView mErrorMessage;
    /**
     * String resource id of the pending error text. A value of 0 means no error, and
     * showErrorMessageIfNeeded relies on that.
     */
    private int mErrorMessageResId;
    private int mRightIconId;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private EditText mEditText;
    private View mUnderline;
    private InputFieldType mInputType;
    private TextValidator mTextValidator;
    private Calendar mBirthDateCalendar;
    private FragmentManager mFragmentManager;
    private InputMethodManager mInputManager;
    private View mNextView;
    private boolean mIsPasswordVisible;
    private InputValidityListener mInputValidityListener;

    /**
     * Input type used while the password is shown in plain text, and also as the visible form of
     * the password field.
     */
    @VisibleForTesting
    public static final int TEXT_NORMAL = InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

    /**
     * Input type used while the password is masked; updatePasswordVisibility switches between this
     * and TEXT_NORMAL.
     */
    @VisibleForTesting
    public static final int TEXT_HIDDEN_PASSWORD = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
            InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;

    private static final int TEXT_EMAIL_INPUT = InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    private static final float ALPHA_FULL = 1f;
    private static final float ALPHA_HALF = 0.5f;
    /**
     * Maximum number of characters for username and password fields, enforced through a
     * LengthFilter in setMaxLength.
     */
    private static final int INPUT_CHAR_LIMIT = 50;

    public LoginInput(Context context) {
        super(context);
        init(context);
    }

    public LoginInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mInputManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Writes the text, validity and error id under type-suffixed keys. The calendar time is stored
     * only for a valid birthday, so restoreInstanceState checks for that key before reading it.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(getUniqueKey(KEY_INPUT_VALUE), getInput());
        outState.putBoolean(getUniqueKey(KEY_INPUT_IS_VALID), mIsInputCurrentlyValid);
        outState.putInt(getUniqueKey(KEY_ERROR_CODE), mErrorMessageResId);

        if (mInputType == BIRTHDAY && mIsInputCurrentlyValid) {
            outState.putLong(getUniqueKey(KEY_CALENDAR_TIME), getCalendarTime());
        } else if (mInputType == PASSWORD) {
            outState.putBoolean(getUniqueKey(KEY_VISIBLE_PASS), mIsPasswordVisible);
        }
    }

    /**
     * Relies on mInputType already being set, because every key depends on its ordinal. The error
     * is restored through setImmediateErrorMessage, so a saved id of 0 leaves the error line as it
     * is rather than hiding it. The method ends by notifying the listener so the host can re-read
     * validity.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        setInput(savedInstanceState.getString(getUniqueKey(KEY_INPUT_VALUE)));
        mIsInputCurrentlyValid = savedInstanceState.getBoolean(
                getUniqueKey(KEY_INPUT_IS_VALID), false);

        setImmediateErrorMessage(savedInstanceState.getInt(getUniqueKey(KEY_ERROR_CODE), 0));

        // A birthday field saved while invalid has no calendar key, so its calendar stays at the
        // value set during setup.
        String key = getUniqueKey(KEY_CALENDAR_TIME);
        if (mInputType == BIRTHDAY && savedInstanceState.containsKey(key)) {
            setCalendarTime(savedInstanceState.getLong(key));
        } else if (mInputType == PASSWORD) {
            mIsPasswordVisible = savedInstanceState.getBoolean(getUniqueKey(KEY_VISIBLE_PASS),
                    false);
            updatePasswordVisibility();
        }

        mInputValidityListener.validityUpdated();
    }

    /**
     * Example: base "errorCode" on a PASSWORD field (ordinal 2) gives "errorCode2".
     */
    private String getUniqueKey(String base) {
        return base + mInputType.ordinal();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Birthday fields skip this call; every other type cancels its validator's queued work
        // when the view detaches.
        if (mInputType != BIRTHDAY) {
            mTextValidator.cancelValidationQueue();
        }
    }

    /**
     * The month is zero-based, as Calendar expects, which matches showDatePickerDialog passing
     * Calendar.MONTH. A picked date is marked valid directly and the listener is notified.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        mBirthDateCalendar.set(year, month, day);
        setInput(Utils.getHumanReadableDateFrom(mBirthDateCalendar));

        mIsInputCurrentlyValid = true;
        mInputValidityListener.validityUpdated();
    }

    @Override
    public void onInputEntered() {
        removeErrorMessage();
    }

    /**
     * Each result carries the input it was computed for. It is applied only if that input still
     * equals the current text, so a result for text that has since changed is dropped.
     */
    @Override
    public void onInputValidated(Status status, Object input) {
        if (getInput().equals(input)) {
            if (status == VALID) {
                removeErrorMessage();
            } else if (status == INVALID_INPUT) {
                setInvalidError();
            } else if (status == MATCHES_REJECT) {
                setMatchingError();
            }
            // Any status other than VALID, including one not matched above, marks the input
            // invalid.
            mIsInputCurrentlyValid = (status == VALID);
            mInputValidityListener.validityUpdated();
        }
    }

    /**
     * serverErrorCode is used directly as a string resource id for the error line, and the result
     * is dropped if the text has changed since the check began.
     */
    @Override
    public void onServerErrorReported(int serverErrorCode, Object sourceInputValue) {
        if (getInput().equals(sourceInputValue)) {
            mIsInputCurrentlyValid = false;
            setImmediateErrorMessage(serverErrorCode);
            mInputValidityListener.validityUpdated();
        }
    }

    public void setRejectOnMatchingInputProvider(RejectMatchingInputProvider inputProvider) {
        mTextValidator.setRejectOnMatchingInputProvider(inputProvider);
    }

    public void setInputValidityListener(InputValidityListener inputValidityListener) {
        mInputValidityListener = inputValidityListener;
    }

    public boolean isInputCurrentlyValid() {
        return mIsInputCurrentlyValid;
    }

    public String getInput() {
        return mEditText.getText().toString();
    }

    /**
     * Moves the cursor to the end of the new text. Setting the text also fires the validator's
     * TextWatcher.
     */
    public void setInput(String input) {
        mEditText.setText(input);
        mEditText.setSelection(input.length());
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void hideKeyboard() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        mInputManager.showSoftInput(mEditText, 0);
    }

    /**
     * This view receives a simulated touch when the keyboard's Next action is pressed, so it must
     * be set for any field that uses mEditorActionListener.
     */
    public void setNextFocused(View nextInput) {
        mNextView = nextInput;
    }

    /**
     * Must be called after the layout's children are inflated, because setUpCommonResources looks
     * them up by id.
     */
    public void setInputFieldType(InputFieldType inputType) {
        mInputType = inputType;

        setUpCommonResources();
        setUpSpecializedResources(inputType);
    }

    public void enableServerCheck() {
        mTextValidator.enableServerCheck();
    }

    /**
     * An id of 0 records "no error" but does not hide an error that is already shown.
     */
    public void setImmediateErrorMessage(int errorMessageResId) {
        mErrorMessageResId = errorMessageResId;
        showErrorMessageIfNeeded();
    }

    /**
     * Enables the underline, which hideErrorMessage disables again.
     */
    public void showErrorMessage() {
        mErrorMessage.setText(mErrorMessageResId);
        mErrorMessage.setVisibility(VISIBLE);
        mUnderline.setEnabled(true);
    }

    public long getCalendarTime() {
        return mBirthDateCalendar.getTimeInMillis();
    }

    /**
     * Replaces the calendar with a new default-locale instance. The text is set directly, without
     * moving the cursor.
     */
    public void setCalendarTime(long calendarTime) {
        mBirthDateCalendar = Calendar.getInstance(Locale.getDefault());
        mBirthDateCalendar.setTimeInMillis(calendarTime);
        mEditText.setText(Utils.getHumanReadableDateFrom(mBirthDateCalendar));
    }

    public Calendar getCalendar() {
        return mBirthDateCalendar;
    }

    /**
     * The TextWatcher must be a TextValidator. It is stored for later validation calls and is also
     * registered to see every text change.
     */
    private void setInputValidator(TextWatcher inputValidator) {
        mTextValidator = (TextValidator) inputValidator;
        mEditText.addTextChangedListener(inputValidator);
    }

    /**
     * Replaces any existing input filters with a single length limit.
     */
    private void setMaxLength(int maxLength) {
        mEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    /**
     * For BIRTHDAY, no branch matches, so the previous id stays and is shown again if it is
     * nonzero.
     */
    private void setInvalidError() {
        if (mInputType == EMAIL) {
            mErrorMessageResId = R.string.email_invalid;
        } else if (mInputType == USERNAME) {
            mErrorMessageResId = getUsernameError(getInput());
        } else if (mInputType == PASSWORD) {
            mErrorMessageResId = R.string.invalid_password;
        }
        showErrorMessageIfNeeded();
    }

    /**
     * An empty username gets the generic message. A non-empty username that fails validation gets
     * the illegal-characters message.
     */
    private int getUsernameError(String username) {
        return isNullOrEmpty(username) ? R.string.invalid_username : R.string.username_illegal_characters;
    }

    /**
     * Only password fields show a reject-match message. For other types, onInputValidated still
     * marks the input invalid, but no message appears.
     */
    private void setMatchingError() {
        if (mInputType == PASSWORD) {
            mErrorMessageResId = R.string.password_equal_name;
            showErrorMessageIfNeeded();
        }
    }

    private void removeErrorMessage() {
        mErrorMessageResId = 0;
        hideErrorMessage();
    }

    /**
     * Active means full opacity with the active color, used while the password is visible.
     * Inactive means half opacity with the font color.
     */
    private void setRightIconActive(boolean isActive) {
        mRightIcon.setAlpha(isActive ? ALPHA_FULL : ALPHA_HALF);

        Drawable drawable = mRightIcon.getDrawable();
        if (isActive) {
            StyleUtils.setColorMask(getContext(), drawable, R.color.active_element);
        } else {
            StyleUtils.setColorMask(getContext(), mRightIcon.getDrawable(), R.color.general_font);
        }
    }

    private void showErrorMessageIfNeeded() {
        if (mErrorMessageResId != 0) {
            showErrorMessage();
        }
    }

    private void hideErrorMessage() {
        mErrorMessage.setText("");
        mErrorMessage.setVisibility(INVISIBLE);
        mUnderline.setEnabled(false);
    }

    /**
     * Touches go through mFocusabilityTouch until the first tap gives focus, and the editor's Next
     * action is forwarded to mNextView.
     */
    private void setUpFocusabilityHandling() {
        mEditText.setTag(this);
        mEditText.setOnTouchListener(mFocusabilityTouch);
        mEditText.setOnEditorActionListener(mEditorActionListener);
    }

    /**
     * Birthday text comes only from the date picker: the cursor is hidden and taps open the dialog
     * instead of editing the text.
     */
    private void setUpEditTextForDateHandling() {
        mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        mEditText.setCursorVisible(false);
        mEditText.setOnTouchListener(mDateTouchListener);
    }

    /**
     * The underline starts disabled, which matches the hidden error state.
     */
    private void setUpCommonResources() {
        mLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        mEditText = (EditText) findViewById(R.id.et_sign_up_input);
        mRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        mErrorMessage = (TextView) findViewById(R.id.tv_signup_error_message);
        mUnderline = findViewById(R.id.input_underline);

        mUnderline.setEnabled(false);
        mEditText.setOnFocusChangeListener(mEditTextFocusChangeListener);
    }

    /**
     * Detaches the focus, text and touch listeners. The editor-action listener and the password
     * click listener stay attached.
     */
    public void removeListeners() {
        mEditText.setOnFocusChangeListener(null);
        mEditText.removeTextChangedListener(mTextValidator);
        mEditText.setOnTouchListener(null);
    }

    /**
     * Validates the whole current text, the same call that runs when focus leaves the field.
     */
    public void performValidation() {
        mTextValidator.validateCompletedInput(getInput());
    }

    /**
     * Right-icon setup runs only for types whose right icon id is nonzero; among the enum values,
     * that is only PASSWORD.
     */
    private void setUpSpecializedResources(InputFieldType typeId) {
        mRightIconId = typeId.mRightIconId;

        mLeftIcon.setImageResource(typeId.mLeftIconId);
        StyleUtils.setColorMask(getContext(), mLeftIcon.getDrawable(), R.color.general_font);
        mEditText.setHint(typeId.mHintId);
        if (mRightIconId != 0) {
            setUpRightIcon();
            setRightIconActive(false);
        }

        if (typeId == EMAIL) {
            mEditText.setInputType(TEXT_EMAIL_INPUT);
            setUpFocusabilityHandling();

            setInputValidator(new EmailValidator(this));
        } else if (typeId == USERNAME) {
            setUpFocusabilityHandling();
            setMaxLength(INPUT_CHAR_LIMIT);

            setInputValidator(new UsernameValidator(getContext(), this));
        } else if (typeId == PASSWORD) {
            // The password field starts masked unless mIsPasswordVisible was already true.
            updatePasswordVisibility();
            mRightIcon.setOnClickListener(mShowPasswordClick);
            setUpFocusabilityHandling();
            setMaxLength(INPUT_CHAR_LIMIT);

            setInputValidator(new PasswordValidator(this));
        } else if (typeId == BIRTHDAY) {
            // The calendar starts at the current time, so the picker first opens on today's date.
            mBirthDateCalendar = Calendar.getInstance(Locale.getDefault());
            setUpEditTextForDateHandling();

            setInputValidator(new BirthdateValidator(this));
        }
    }

    /**
     * The default typeface is reapplied because switching to a password input type can change the
     * font to monospace. The cursor is then kept at the end of the text.
     */
    private void updatePasswordVisibility() {
        setRightIconActive(mIsPasswordVisible);
        mEditText.setInputType(mIsPasswordVisible ? TEXT_NORMAL : TEXT_HIDDEN_PASSWORD);
        mEditText.setTypeface(Typeface.DEFAULT);
        mEditText.setSelection(mEditText.getText().length());
    }

    private void setUpRightIcon() {
        mRightIcon.setVisibility(VISIBLE);
        mRightIcon.setImageResource(mRightIconId);
    }

    /**
     * Builds an ACTION_UP event at time 0 and position 0,0. Both touch listeners here act only on
     * ACTION_UP, so this event is enough to trigger them.
     */
    private MotionEvent getSimulatedTouchEvent() {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
    }

    /**
     * Reads the month in Calendar's zero-based form, and onDateSet passes it straight back to
     * Calendar.set.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener dateSetListener,
                                      Calendar initialDate) {
        int year = initialDate.get(Calendar.YEAR);
        int month = initialDate.get(Calendar.MONTH);
        int day = initialDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.newInstance(dateSetListener, year, month, day).show(mFragmentManager, null);
    }

    private OnClickListener mShowPasswordClick = new OnClickListener() {
        @Override
        public void onClick(View button) {
            // Flips the flag first, so both the redraw and the tracking call see the new
            // visibility.
            mIsPasswordVisible = !mIsPasswordVisible;
            updatePasswordVisibility();
            TrackerUtil.passwordEncrypt(mIsPasswordVisible);
        }
    };

    /**
     * On focus loss, the full text is validated and the touch listener is reinstalled, because
     * mFocusabilityTouch removes itself after the tap that gives focus. On focus gain, the error
     * text is hidden but mErrorMessageResId is kept, so the message can be shown again later.
     */
    private OnFocusChangeListener mEditTextFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                mTextValidator.validateCompletedInput(getInput());
                hideKeyboard();
                if (mInputType == BIRTHDAY) {
                    mEditText.setOnTouchListener(mDateTouchListener);
                } else {
                    mEditText.setOnTouchListener(mFocusabilityTouch);
                }
            } else {
                hideErrorMessage();
            }
        }
    };

    /**
     * Consumes every event so the EditText does not handle the first tap itself. On ACTION_UP it
     * lets the layout pass focus to its children, asks for focus and shows the keyboard. It then
     * removes itself so later touches reach the EditText normally.
     */
    private OnTouchListener mFocusabilityTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View aView, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                requestFocus();
                showKeyboard();
                mEditText.setOnTouchListener(null);
            }
            return true;
        }
    };


    /**
     * Handles only IME_ACTION_NEXT. Any other action returns false, so the EditText's default
     * handling runs.
     */
    private TextView.OnEditorActionListener mEditorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        MotionEvent motionEvent = getSimulatedTouchEvent();
                        mNextView.dispatchTouchEvent(motionEvent);
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Unlike mFocusabilityTouch, this listener stays attached and passes non-UP events through.
     * The keyboard is hidden so that only the date picker appears.
     */
    private OnTouchListener mDateTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                requestFocus();
                hideKeyboard();
                showDatePickerDialog(LoginInput.this, mBirthDateCalendar);
                return true;
            }
            return false;
        }
    };

    /**
     * Resources for each field type; a right icon id of 0 means no right icon. The declaration
     * order sets the ordinal used in saved-state keys, so reordering the values changes those
     * keys.
     */
    public enum InputFieldType {
        EMAIL(R.drawable.ic_signup_email, R.string.email_address, 0),
        USERNAME(R.drawable.ic_signup_username, R.string.username, 0),
        PASSWORD(R.drawable.ic_signup_password, R.string.password, R.drawable.ic_signup_showpassword),
        BIRTHDAY(R.drawable.ic_signup_birthday, R.string.birthday, 0);

        public final int mLeftIconId;
        public final int mHintId;
        public final int mRightIconId;

        InputFieldType(int leftIconId, int hintId, int rightIconId) {
            mLeftIconId = leftIconId;
            mHintId = hintId;
            mRightIconId = rightIconId;
        }
    }

    /**
     * Called after every change to the validity flag, so the host can re-read
     * isInputCurrentlyValid.
     */
    public interface InputValidityListener {
        void validityUpdated();
    }
}
