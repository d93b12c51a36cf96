package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * A push action string is handled by the first subclass whose isPushAction accepts it.
 */
public abstract class PushAction {

    public abstract boolean isPushAction(@NonNull String action);

    public abstract Intent getPushActivityIntent(@NonNull Context context, @NonNull String action);

    public abstract String getType();

}
