/*
 * Chooses the push action handler for an action string from a fixed, ordered list, and falls back
 * to DefaultAction. The constructor builds the shared helpers once (modules, config, preferences,
 * and a DomainHelper from ConfigHandler) and passes them to the actions that need them.
 * createAction returns the first match, so list order decides priority when more than one action
 * would accept the same string.
 */
package com.cydanix.singlewikia.actions.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.util.WikiDomainConverter;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.ArticleAction;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.FollowingTabAction;
import com.cydanix.singlewikia.actions.PostDetailAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.actions.ThreadListAction;
import com.cydanix.singlewikia.actions.VideoAction;
import com.cydanix.singlewikia.actions.WebAction;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ModulesHelper;

import java.util.List;

public class PushActionFactory {
    private List<PushAction> actions;

    public PushActionFactory(Context context, InviteFriendsBridge inviteFriendsBridge) {
        ModulesHelper modulesHelper = new ModulesHelper(context);
        ConfigHelper configHelper = new ConfigHelper(context);
        WikiPreferences wikiPreferences = new WikiPreferences(context);
        DomainHelper domainHelper = new DomainHelper(ConfigHandler.get(context), new WikiDomainConverter());
        // Order matters here: video and web actions are tried before the article and discussion
        // actions. A new action placed after one that also accepts its strings would never be
        // chosen. ImmutableList rejects null elements and cannot be changed afterwards.
        actions = ImmutableList.of(
                new VideoAction(),
                new WebAction(),
                new ArticleAction(domainHelper),
                new ReplyAction(modulesHelper, inviteFriendsBridge),
                new ThreadListAction(modulesHelper, inviteFriendsBridge, domainHelper),
                new PostDetailAction(modulesHelper, inviteFriendsBridge),
                new FollowingTabAction(configHelper, wikiPreferences));
    }

    /**
     * Returns the shared instance from the list, not a new one, so repeated matches give the same
     * object. A new DefaultAction is made whenever nothing matches, so the result is never null.
     */
    public PushAction createAction(@NonNull String action) {
        for (PushAction pushAction : actions) {
            if (pushAction.isPushAction(action)) {
                return pushAction;
            }
        }
        return new DefaultAction();
    }
}
