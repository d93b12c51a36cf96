package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Contract for handlers of deeplink URLs: test whether a URL is handled, then build its intent.
 */
public interface DeeplinkAction {
    boolean isDeeplinkAction(@NonNull String deeplinkUrl);

    Intent getDeeplinkActivityIntent(@NonNull Context context, @NonNull String deeplinkUrl);
}
