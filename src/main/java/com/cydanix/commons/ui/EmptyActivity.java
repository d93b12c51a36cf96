package com.cydanix.commons.ui;

import com.cydanix.commons.R;

/**
 * A screen with no toolbar: only the fragment container.
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_empty;
    }

    @Override
    public String getTrackingName() {
        // A fixed tracking name, kept apart from the class name.
        return "EmptyActivity";
    }
}
