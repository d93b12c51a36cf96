/*
 * Holds the deeplink actions and returns the activity intent of the first one that accepts a given
 * action string. The list is fixed at construction to a single ThreadListAction, built with a
 * fresh ModulesHelper for the given context and the supplied bridge and domain helper.
 */
package com.cydanix.singlewikia.actions.factory;

import android.content.Context;
import android.content.Intent;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.DeeplinkAction;
import com.cydanix.singlewikia.actions.ThreadListAction;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.module.ModulesHelper;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Works like {@link PushActionFactory} but it's for deeplink rules
 */
public class DeeplinkActionFactory {

    private List<? extends DeeplinkAction> actions;

    public DeeplinkActionFactory(Context context,
                                 InviteFriendsBridge inviteFriendsBridge,
                                 DomainHelper domainHelper) {
        ModulesHelper modulesHelper = new ModulesHelper(context);
        // Collections.singletonList cannot be changed later, so any new deeplink rule has to be
        // added here.
        actions = Collections.singletonList(
                new ThreadListAction(modulesHelper, inviteFriendsBridge, domainHelper)
        );
    }

    /**
     * Actions are asked in list order, and the first whose isDeeplinkAction accepts the string
     * builds the intent. The result is null when no action matches, so callers must handle null.
     */
    public Intent getDeeplinkActivityIntent(@NotNull Context context, @NotNull String action) {
        for (DeeplinkAction deeplinkAction : actions) {
            if (deeplinkAction.isDeeplinkAction(action)) {
                return deeplinkAction.getDeeplinkActivityIntent(context, action);
            }
        }
        return null;
    }
}
