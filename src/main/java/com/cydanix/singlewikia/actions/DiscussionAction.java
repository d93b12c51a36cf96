/*
 * Base for discussion push actions, supplying the HomeWikiActivity fallback intent used when no
 * discussion domain or forum config is found.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.singlewikia.ui.HomeWikiActivity;

public abstract class DiscussionAction extends PushAction {

    protected Intent getErrorIntent(@NonNull Context context) {
        return new Intent(context, HomeWikiActivity.class);
    }
}
