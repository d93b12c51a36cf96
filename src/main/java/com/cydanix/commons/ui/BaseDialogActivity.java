/*
 * Builds a dialog-styled screen on BaseActivity. Its layout is activity_base_dialog and it leaves
 * the status bar colour alone. onCreate tints and wires the close button once that layout is set.
 * Subclasses place their single fragment with addFragment(fragment) and may move its container
 * with setDialogContainerGravity. The close click finds the fragment by FRAGMENT_TAG, so only a
 * fragment added that way can take over closing.
 */
package com.cydanix.commons.ui;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydanix.commons.R;
import com.cydanix.commons.ui.dialog.OnCloseDialogClickedListener;
import com.cydanix.commons.utils.StyleUtils;

/**
 * A screen shown as a dialog: one fragment in a container placed by ContainerGravity, and a close button
 * that the fragment handles when it is an OnCloseDialogClickedListener (otherwise the screen closes).
 */
public abstract class BaseDialogActivity extends BaseActivity {

    /**
     * Each constant carries the FrameLayout gravity applied to R.id.container; all of them keep
     * the container centred horizontally.
     */
    public enum ContainerGravity {
        TOP(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
        CENTER_VERTICAL(Gravity.CENTER),
        BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        private final int gravity;

        ContainerGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    private static final String FRAGMENT_TAG = "dialog-fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout from getLayoutResource, which is why the close button can
        // be found right after.
        super.onCreate(savedInstanceState);
        ImageView closeButton = (ImageView) findViewById(R.id.dialog_close_button);
        StyleUtils.setColorMask(this, closeButton.getDrawable(), getCloseButtonColor());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each click, so a fragment that replaced an earlier one still
                // receives it.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                if (fragment instanceof OnCloseDialogClickedListener) {
                    ((OnCloseDialogClickedListener) fragment).onCloseDialogClicked();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_base_dialog;
    }

    @Override
    protected boolean shouldSetStatusBarColor() {
        return false;
    }

    @ColorRes
    protected int getCloseButtonColor() {
        return R.color.default_states_and_icons;
    }

    /**
     * The container's parent must be a FrameLayout, since its layout params are cast; call only
     * after onCreate has set the layout.
     */
    protected void setDialogContainerGravity(ContainerGravity containerGravity) {
        View container = findViewById(R.id.container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.gravity = containerGravity.gravity;
        container.setLayoutParams(params);
    }

    /**
     * Unlike BaseActivity.addFragment, adds no back-stack entry, so back (goBack with zero
     * entries) closes the screen instead of popping this fragment.
     */
    protected void addFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, FRAGMENT_TAG)
                .commit();
    }
}
