/*
 * Dagger subcomponent that holds the follow and moderation managers for one user session. The
 * session's user and site reach it through DiscussionSessionModule.
 */
package com.cydanix.discussions.session;

import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.helper.ModerationStateManager;

import dagger.Subcomponent;

@DiscussionSessionScope
@Subcomponent(modules = DiscussionSessionModule.class)
public interface DiscussionSessionComponent {

    /**
     * Scoped objects are shared within one component instance and not across sessions.
     */
    FollowManager followingManager();

    ModerationStateManager moderationStateManager();

    /**
     * Dagger requires sessionModule to be set before build, because the module has no no-argument
     * constructor.
     */
    @Subcomponent.Builder
    interface Builder {

        Builder sessionModule(DiscussionSessionModule sessionModule);

        DiscussionSessionComponent build();
    }
}
