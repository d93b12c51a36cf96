/*
 * Web view that can force its own action mode callback, replacing the one the caller passes
 * whenever an override has been set.
 */
package com.cydanix.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;

import com.cydanix.library.ponto.PontoWebView;

public class ActionModeWebView extends PontoWebView {

    private ActionMode.Callback callback;

    public ActionModeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void overrideActionModeCallback(ActionMode.Callback callback) {
        this.callback = callback;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(this.callback != null ? this.callback : callback);
    }

    @Override
    @TargetApi(23)
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // The requested type is ignored: every mode started through this overload is primary, with
        // the override callback when one is set.
        return super.startActionMode(this.callback != null ? this.callback : callback, ActionMode.TYPE_PRIMARY);
    }
}
