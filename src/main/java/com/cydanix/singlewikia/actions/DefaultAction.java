/*
 * Catch-all push action: isPushAction accepts any string, and the intent opens HomeWikiActivity
 * limited to this app's package, whatever the action text says.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class DefaultAction extends PushAction {

    @Override
    public boolean isPushAction(@NonNull String action) {
        return true;
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String action) {
        return new Intent(context, HomeWikiActivity.class).setPackage(context.getPackageName());
    }

    @Override
    public String getType() {
        return "home";
    }
}
