/*
 * Dialog for reading settings (font size, typeface, alignment, skin mode) and screen brightness.
 * Each control updates ArticleSettingsHelper at once, reports to TrackerUtil and notifies the
 * OnOptionsChangeListener, so changes can be previewed. Brightness is previewed only through the
 * brightness attribute of the window passed in. Set saves the settings and, when the brightness
 * moved and writing settings is allowed, stores it as system brightness. Any cancel hands the
 * helper to onCancelChanges and removes the window brightness override.
 */
package com.cydanix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.cydanix.commons.utils.ArticleSettingsHelper;
import com.cydanix.commons.utils.PermissionUtils;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.Utils;

public class DisplayOptionsDialog extends Dialog {
    /**
     * Top of the seek bar range, and the divisor that maps a 0..255 value onto the window's 0..1
     * brightness.
     */
    private static final int MAX_BRIGHTNESS = 255;
    /**
     * Values at or below this are given to the window unchanged; larger values are treated as
     * 0..255 and scaled down.
     */
    private static final int MAX_WINDOW_BRIGHTNESS = 1;
    /**
     * Seek bar values of 5 or less are ignored, so the preview never drops below 6 of 255.
     */
    private static final int MIN_PROGRESS = 5;
    /**
     * Window whose brightness attribute carries the preview; it comes from the caller rather than
     * from the dialog's own getWindow().
     */
    private final Window window;
    private final Context context;
    private final ArticleSettingsHelper settings;
    private final DisplayOptionsDialog.OnOptionsChangeListener optionsChangeListener;
    /**
     * System brightness read once in the constructor. Set compares it with adjustedBrightness to
     * decide whether a system write, and so a permission check, is needed.
     */
    private final int originalSystemBrightness;
    /**
     * Last seek bar value above MIN_PROGRESS; this is the value written to the system on Set.
     */
    private int adjustedBrightness;

    // <editor-fold desc="Public api">
    public DisplayOptionsDialog(Context context, Window window,
                                DisplayOptionsDialog.OnOptionsChangeListener optionsChangeListener) {
        super(context, R.style.Theme_Wikia_Dialog);
        this.context = context;
        this.window = window;
        this.optionsChangeListener = optionsChangeListener;
        settings = new ArticleSettingsHelper(context);
        // Both start equal, so pressing Set without moving the slider skips the permission check.
        originalSystemBrightness = adjustedBrightness = Utils.getSystemBrightness(context);
    }

    /**
     * Each callback fires after the settings helper has already changed. onCancelChanges receives
     * that helper so the listener can read its current state.
     */
    public interface OnOptionsChangeListener {

        void onChangeFontSize(int increaseStepsNumber);

        void onToggleFont();

        void onToggleSkinMode();

        void onToggleFontAlignment();

        void onCancelChanges(ArticleSettingsHelper settingsHelper);
    }
    // </editor-fold>

    // <editor-fold desc="UI initialization">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_display_settings);

        final View mSetBtn = findViewById(R.id.set);
        initSetButton(mSetBtn);

        final View mCancelBtn = findViewById(R.id.cancel);
        initCancelButton(mCancelBtn);
        // Routes every cancel, from the cancel button or the back key, through one listener.
        initCancelListener();

        final ImageButton mFontSizeDownButton = (ImageButton) findViewById(R.id.font_size_down);
        initFontSizeDownButton(mFontSizeDownButton);

        final ImageButton mFontSizeUpButton = (ImageButton) findViewById(R.id.font_size_up);
        initFontSizeUpButton(mFontSizeUpButton);

        final ImageButton mFontTypeToggleBtn = (ImageButton) findViewById(R.id.font_type_toggle);
        initFontTypeToggleButton(mFontTypeToggleBtn);

        final ImageButton mFontAlignmentToggleBtn = (ImageButton) findViewById(R.id.font_alignment_toggle);
        initFontAlignmentToggleButton(mFontAlignmentToggleBtn);

        final ImageButton mSkinModeToggleBtn = (ImageButton) findViewById(R.id.skin_toggle_mode);
        initSkinModeToggleButton(mSkinModeToggleBtn);

        final SeekBar mBrightnessSeekBar = (SeekBar) findViewById(R.id.brightness);
        initSeekBar(mBrightnessSeekBar);
    }

    private void initCancelButton(View mCancelBtn) {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() rather than dismiss() so that the cancel listener runs and the preview
                // is undone.
                cancel();
            }
        });
    }

    private void initSetButton(View mSetBtn) {
        mSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSetSettingsClicked();
            }
        });
    }

    private void initCancelListener() {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                optionsChangeListener.onCancelChanges(settings);
                // Drops the preview so the window follows the unchanged system brightness again.
                resetWindowBrightness();
            }
        });
    }

    private void initFontSizeDownButton(ImageButton mFontSizeDownButton) {
        setButtonLeftDrawable(mFontSizeDownButton, R.drawable.ic_font_smaller);
        mFontSizeDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.fontSizeDecreased();
                // The value returned by the helper is passed on unchanged as the font size step
                // count.
                optionsChangeListener.onChangeFontSize(settings.decreaseFontSize());
            }
        });
    }

    private void initFontSizeUpButton(ImageButton mFontSizeUpButton) {
        setButtonLeftDrawable(mFontSizeUpButton, R.drawable.ic_font_larger);
        mFontSizeUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.fontSizeIncreased();
                optionsChangeListener.onChangeFontSize(settings.increaseFontSize());
            }
        });
    }

    private void initFontTypeToggleButton(final ImageButton mFontTypeToggleBtn) {
        // The starting icon reflects the stored state when the dialog opens.
        setButtonLeftDrawable(mFontTypeToggleBtn, getFontTypeIconId(settings.isFontTypeToggled()));
        mFontTypeToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.typefaceChanged();
                // toggleFontType returns the new state, so the icon always shows the state after
                // the click; the same pattern is used for alignment and skin mode.
                int iconId = getFontTypeIconId(settings.toggleFontType());
                setButtonLeftDrawable(mFontTypeToggleBtn, iconId);
                optionsChangeListener.onToggleFont();
            }
        });
    }

    private void initFontAlignmentToggleButton(final ImageButton mFontAlignmentToggleBtn) {
        setButtonLeftDrawable(mFontAlignmentToggleBtn, getFontAlignmentIconId(settings.isAlignmentToggled()));
        mFontAlignmentToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.textAlignmentChanged();
                int iconId = getFontAlignmentIconId(settings.toggleFontAlignment());
                setButtonLeftDrawable(mFontAlignmentToggleBtn, iconId);
                optionsChangeListener.onToggleFontAlignment();
            }
        });
    }

    private void initSkinModeToggleButton(final ImageButton mSkinModeToggleBtn) {
        setButtonLeftDrawable(mSkinModeToggleBtn, getSkinModeIconId(settings.isSkinModeToggled()));
        mSkinModeToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.articleThemeChanged();
                int iconId = getSkinModeIconId(settings.toggleSkinMode());
                setButtonLeftDrawable(mSkinModeToggleBtn, iconId);
                optionsChangeListener.onToggleSkinMode();
            }
        });
    }

    private void initSeekBar(SeekBar mBrightnessSeekBar) {
        // Only devices older than Lollipop get a tinted custom thumb.
        setThumbDrawableForOlderThanLollipop(mBrightnessSeekBar);
        mBrightnessSeekBar.setMax(MAX_BRIGHTNESS);
        // Progress is set before the listener is attached, so this initial value does not trigger
        // a preview.
        mBrightnessSeekBar.setProgress(originalSystemBrightness);

        mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked. For example, progress 3 is ignored and
                // adjustedBrightness keeps its last accepted value, while progress 128 is stored
                // and previewed.
                if (progress > MIN_PROGRESS) {
                    adjustedBrightness = progress;
                    adjustWindowBrightness(adjustedBrightness);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setThumbDrawableForOlderThanLollipop(SeekBar seekBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable thumb = ContextCompat.getDrawable(context, R.drawable.seek_thumb_pressed);

            // Tints the thumb with the active element color before it is installed.
            StyleUtils.setColorMask(context, thumb, R.color.active_element);
            seekBar.setThumb(thumb);
        }
    }
    // </editor-fold>

    // <editor-fold desc="Functional logic">
    private void onSetSettingsClicked() {
        // If the brightness was not changed, the settings are saved with no need for the
        // write-settings permission.
        if (originalSystemBrightness == adjustedBrightness) {
            saveSettingsAndDismiss();
        } else {
            // When this check fails, nothing is saved and the dialog stays open with the preview
            // in place, so Set can be pressed again.
            if (PermissionUtils.checkCanWriteSettings(context)) {
                saveBrightness();
                saveSettingsAndDismiss();
            }
        }
    }

    private void saveSettingsAndDismiss() {
        settings.saveSettings();
        DisplayOptionsDialog.this.dismiss();
    }

    private void resetWindowBrightness() {
        // BRIGHTNESS_OVERRIDE_NONE is negative, so adjustWindowBrightness passes it through
        // unscaled and the window goes back to following the system setting.
        adjustWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private void adjustWindowBrightness(float windowBrightness) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, 128 is above 1 and becomes 128/255 ≈ 0.50, while -1 passes through
        // unchanged. The slider never delivers 1 itself because of MIN_PROGRESS.
        boolean scaleBrightness = windowBrightness > MAX_WINDOW_BRIGHTNESS;
        layoutParams.screenBrightness = scaleBrightness ? windowBrightness / MAX_BRIGHTNESS : windowBrightness;
        window.setAttributes(layoutParams);
    }

    @RequiresPermission(value = "android.permission.WRITE_SETTINGS")
    private void saveBrightness() {
        // The system value is written first and the window override is removed afterwards, so the
        // window ends at the newly stored brightness.
        Utils.setSystemBrightness(context, adjustedBrightness);
        resetWindowBrightness();
        TrackerUtil.brightnessChanged();
    }

    @DrawableRes
    private int getSkinModeIconId(boolean skinModeToggled) {
        return (skinModeToggled ?
                R.drawable.ic_skin_light :
                R.drawable.ic_skin_dark);
    }

    @DrawableRes
    private int getFontTypeIconId(boolean isFontTypeSerif) {
        return (isFontTypeSerif ?
                R.drawable.ic_font_serif :
                R.drawable.ic_font_sansserif);
    }

    @DrawableRes
    private int getFontAlignmentIconId(boolean isAlignmentJustified) {
        return (isAlignmentJustified ?
                R.drawable.ic_font_justified :
                R.drawable.ic_font_unjustified);
    }
    // </editor-fold>

    private void setButtonLeftDrawable(ImageButton button, @DrawableRes int drawableResId) {
        button.setImageResource(drawableResId);
        // The mask is applied after setImageResource because that call replaces the drawable the
        // mask must act on.
        StyleUtils.setContextMenuIconMask(context, button.getDrawable());
    }
}
